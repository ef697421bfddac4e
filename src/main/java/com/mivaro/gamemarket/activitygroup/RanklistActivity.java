/*
 * Shows a game ranking screen with two tabs, each hosting a SoftWareListActivity child started
 * with its own query appended to AppConfig.SOFT_LIST_URL_PREFIX (ord=1 or ord=3, both with cid=4).
 * onCreate calls initView to find the tab host and then initData to build the tabs, so initData
 * relies on tabHost already being set. A fast horizontal fling steps to the neighbouring tab, and
 * tab changes are passed to a RanklistTabListener bound to this activity.
 */
package com.mivaro.gamemarket.activitygroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.activity.SoftWareListActivity;
import com.mivaro.gamemarket.config.AppConfig;
import com.mivaro.gamemarket.util.Refreshable;
import com.mivaro.gamemarket.view.ImprovedTabHost;
import com.mivaro.gamemarket.view.TabChangeListener;
import com.mivaro.gamemarket.view.TabSpec;

/**
 * 游戏排行榜界面
 */

public class RanklistActivity extends BaseActivityGroup {
    private ImprovedTabHost tabHost;
    private TabChangeListener tabChangeListener = new RanklistTabListener(this);

    // 设置TAB指示器
    private void setTabIndicator(TabSpec spec, String label) {
        final View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        ((TextView) view.findViewById(R.id.tab_indicator_label)).setText(label);
        view.setBackgroundResource(R.drawable.bg_toptab_selected);
        spec.setIndicator(view);
    }

    // 刷新子ACTIVITY
    private void refreshLocalActivity(String localActivityID) {
        // The child is looked up by the same tag given to newTabSpec; nothing happens if it is
        // absent or does not implement Refreshable.
        Activity childActivity = getLocalActivityManager().getActivity(localActivityID);
        if (childActivity instanceof Refreshable) {
            ((Refreshable) childActivity).refresh();
        }
    }

    @Override
    protected final boolean onFlingVelocity(float velocityX) {
        // Only flings faster than 1500 switch tabs: a positive velocity such as 2000 moves one tab
        // back, a negative one such as -2000 moves one tab forward, and returning true marks the
        // fling as consumed.
        if (Math.abs(velocityX) > 1500.0f) {
            tabHost.setCurrentTab(tabHost.getCurrentTab() + (velocityX > 0 ? -1 : 1));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final void initView() {
        setContentView(R.layout.ranklist_activity_layout);
        tabHost = (ImprovedTabHost) findViewById(android.R.id.tabhost);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    @Override
    protected final void initData() {
        // 最新发布
        Intent fastToDownloadIntent = new Intent(RanklistActivity.this, SoftWareListActivity.class);
        fastToDownloadIntent.putExtra("webPathprefix", AppConfig.SOFT_LIST_URL_PREFIX + "ord=1&cid=4&");
        fastToDownloadIntent.putExtra("list_type", 1004);

        // 下载排行
        Intent downloadRankIntent = new Intent(RanklistActivity.this, SoftWareListActivity.class);
        downloadRankIntent.putExtra("webPathprefix", AppConfig.SOFT_LIST_URL_PREFIX + "ord=3&cid=4&");
        downloadRankIntent.putExtra("list_type", 1004);

        // setup with the LocalActivityManager has to come before addTab, because each tab's
        // content is an Intent run as a child activity.
        tabHost.setup(this.getLocalActivityManager());
        TabSpec spec = tabHost.newTabSpec("SoftWareListActivity1");
        setTabIndicator(spec, "最新发布");
        tabHost.addTab(spec.setContent(fastToDownloadIntent));
        TabSpec spec1 = tabHost.newTabSpec("SoftWareListActivity2");
        setTabIndicator(spec1, "下载排行");
        tabHost.addTab(spec1.setContent(downloadRankIntent));
        tabHost.setOnTabChangeListener(tabChangeListener);
        // Uses the first tab's tag so the list shown at start gets refresh() as soon as the tabs
        // exist.
        refreshLocalActivity("SoftWareListActivity1");
    }

    /**
     * Left empty: this screen acts on no messages.
     */
    @Override
    protected final void handleMessage(Message msg) {

    }

}
