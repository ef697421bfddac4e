/*
 * Main screen built on a four-tab FragmentTabHost: home recommendations, categories, rankings and
 * user center. onCreate runs an update check, builds an indicator view for each tab, adds the tabs
 * in index order and registers a receiver for app-update and download-enqueue broadcasts, which
 * onDestroy unregisters. onNewIntent can switch tabs through a "tabIndex" extra. Back must be
 * pressed twice within three seconds to exit, and the static isForeground flag is true from
 * onCreate until onDestroy.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.broadcast.DownloadActions;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.ui.activity.category.CategoryFragment;
import com.mivaro.gamemarket.ui.activity.rank.RankListFragment;
import com.mivaro.gamemarket.ui.activity.userCenter.UserCenterFragment;
import com.mivaro.gamemarket.ui.widget.Topbar;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.UpdateChecker;

public class MainActivity extends FinalFragmentActivity {

    @ViewInject(id = android.R.id.tabhost)
    private FragmentTabHost tabHost;

    /**
     * Tab tags in index order; addTab uses them as the spec tags.
     */
    String[] tabTitles = new String[4];
    @ViewInject(id = R.id.top_bar)
    Topbar topBar;
    /**
     * Indicator views, one per tab, in the same order as tabTitles.
     */
    private RelativeLayout[] tabViews = new RelativeLayout[4];

    /**
     * Zero means no back press is pending; otherwise it holds the time, in milliseconds, of the
     * press that showed the exit prompt.
     */
    private long lastBackPressTime = 0;

    private BroadcastReceiver receiver = new RefreshReceiver(this);

    @Override
    public void onBackPressed() {

        // 计算两次按返回键的间隔，间隔不超过3秒则退出程序
        long time;
        // Example: a first press at 10,000 ms shows the prompt. A press at 12,500 ms (2,500 ms
        // later) exits, while a press at 14,000 ms (4,000 ms later) only restarts the window and
        // shows the prompt again.
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", 3000).show();
        } else {
            time = System.currentTimeMillis();
            if (time - lastBackPressTime > 3000) {
                lastBackPressTime = time;
                Toast.makeText(this, "再按一次退出程序",
                        3000).show();
            } else {
                NotificationManager notification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                notification.cancel(BroadcastActions.capacity);
                finish();

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isForeground = true;

        UpdateChecker checker = new UpdateChecker();
        checker.disableRecordCheckTime();
        checker.init(this);
        int[] tabIcons = {
                R.drawable.bg_tab_home,
                R.drawable.bg_tab_category,
                R.drawable.bg_tab_ranklist,
                R.drawable.bg_tab_usercenter};

        for (int i = 0; i < 4; i++) {
            // Index 3, the user center tab, is inflated from its own layout; the other tabs are
            // built here as a centered icon inside a RelativeLayout.
            if (i == 3) {
                View userCenterTabView = LayoutInflater.from(this).inflate(
                        R.layout.view_tab_user_center, null);
                tabViews[3] = (RelativeLayout) userCenterTabView;
                userCenterTabView.findViewById(R.id.tab_icon).setLayoutParams(
                        new RelativeLayout.LayoutParams(CommonUtils.scaleForScreen(62, 1),
                                CommonUtils.scaleForScreen(83, 1)));
            } else {
                ImageView tabIcon = new ImageView(this);
                tabIcon.setImageDrawable(getResources().getDrawable(tabIcons[i]));
                tabViews[i] = new RelativeLayout(this);
                tabViews[i].setGravity(Gravity.CENTER);
                tabViews[i].addView(tabIcon);
                tabIcon.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtils.scaleForScreen(62, 1),
                        CommonUtils.scaleForScreen(83, 1)));
                tabIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        CommonUtils.setViewSize(tabHost, ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.scaleForScreen(115, 1));
        // setup must come before addTab, because FragmentTabHost needs the fragment manager and
        // container first.
        tabHost.setup(this, getSupportFragmentManager(), R.id.tabhost_container);

        tabTitles[0] = getString(R.string.homepage);
        // Tabs are added in order 0 to 3, so the indices used by onNewIntent map to home,
        // category, ranking and user center.
        tabHost.addTab(tabHost.newTabSpec(tabTitles[0]).setIndicator(tabViews[0]), RecommendFragment.class, null);
        tabTitles[1] = getString(R.string.category);
        tabHost.addTab(tabHost.newTabSpec(tabTitles[1]).setIndicator(tabViews[1]), CategoryFragment.class, null);
        tabTitles[2] = getString(R.string.ranklist);
        tabHost.addTab(tabHost.newTabSpec(tabTitles[2]).setIndicator(tabViews[2]), RankListFragment.class, null);
        tabTitles[3] = getString(R.string.user_center);
        tabHost.addTab(tabHost.newTabSpec(tabTitles[3]).setIndicator(tabViews[3]), UserCenterFragment.class, null);

        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.actionNewAppUpdate);
        filter.addAction(DownloadActions.actionEnqueue);
        this.registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {

        // The call is wrapped because the platform throws IllegalArgumentException for a receiver
        // that is not registered; that case is ignored.
        if (receiver != null) {
            try {
                this.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
        }
        isForeground = false;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // A missing extra gives -1. Only 0 to 3 switch tabs, so any other value leaves the current
        // tab as it is.
        int tabIndex = intent.getIntExtra("tabIndex", -1);
        if (tabIndex < 4 && tabIndex >= 0) {
            tabHost.setCurrentTab(tabIndex);
        }

    }

    /**
     * Set in onCreate and cleared in onDestroy, so it reports whether this activity exists, not
     * whether it is visible.
     */
    public static boolean isForeground = false;

}
