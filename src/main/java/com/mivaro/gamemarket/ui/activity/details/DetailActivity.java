/*
 * Shows one game's details in two tabs, introduction and evaluation. onCreate reads the apk id,
 * package name, search flag and notify flag from the intent, shows a loading view and calls
 * loadData. DetailLoadCallback then either posts the JSON to DetailHandler, which builds the
 * fragments, pager and tab strip, or, when the reloading flag is set, reparses and only updates
 * the scores. Most fields are package-visible because the handler, callback and pager adapter read
 * and write them directly.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.model.ApkDetailsModel;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.widget.PagerSlidingTabStrip;
import com.mivaro.gamemarket.ui.widget.TitleBar;
import com.mivaro.gamemarket.util.LoadStatusView;

import java.util.ArrayList;
import java.util.List;

/**
*
*
* <br>类描述: 游戏详情类
*/
public class DetailActivity extends FinalFragmentActivity {
        /**
         * Starts as an empty model from onCreate. It is replaced by the parsed response in
         * DetailHandler or DetailLoadCallback.
         */
        ApkDetailsModel apkDetails;
        private ViewGroup layout;
        LoadStatusView loader;
        DetailPagerAdapter pagerAdapter;
        PagerSlidingTabStrip tabStrip;
        ViewPager viewPager;
        /**
         * DetailHandler fills this in tab order, introduction then evaluation, and
         * DetailPagerAdapter.getItem indexes it by tab position.
         */
        List<Fragment> fragments = new ArrayList<Fragment>();
        Context context;
        DetailCallback callback; // 回调接口  
        private String apkId = "";
        private String packageName = "";
        private String fromSearch = "0";
        private boolean fromNotify = false;
        AppIntroductionFragment introFragment;
        AppEvaluationFragment assessFragment;
        /**
         * Set from the class's simple name in onCreate, and used as the log tag by the handler and
         * the callback.
         */
        static String TAG;

        /**
         * 从网络加载数据的方法
         */
        final void loadData() {
                // The url carries the apk id, package name and search flag, all taken from the
                // intent extras.
                String url =
                        ApiUrls.softInfoUrl(this.apkId, this.packageName,
                                        this.fromSearch);
                // The callback branches on the reloading flag. Set that flag before calling this
                // when only the scores should refresh.
                this.config.get(url, new DetailLoadCallback(this));
        }
        /**
         * True only between an accepted review and the next callback, which clears it on both
         * success and failure.
         */
        boolean reloading = false;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Request 256 returning OK opens MyAssessActivity for this apk under request code
                // 273.
                if ((resultCode == Activity.RESULT_OK)
                                && (requestCode == 256)) {
                        Intent intent = new Intent(context, MyAssessActivity.class);
                        intent.putExtra("apkId", apkDetails.getApkId());
                        startActivityForResult(intent,
                                        273);
                }
                if ((resultCode == Activity.RESULT_OK)
                                && (requestCode == 273)) {
                        // Set before loadData so the callback takes the score-only path instead of
                        // rebuilding the tabs. assessFragment is assigned only by a successful
                        // first load.
                        reloading = true;
                        loadData();
                        assessFragment.refreshComments();
                }
        }

        @Override
        public void onBackPressed() {
                // When the screen was opened from a notification, back also starts MainActivity
                // after finishing this screen.
                finish();
                if (fromNotify) {
                        Intent intent1 = new Intent(this, MainActivity.class);
                        startActivity(intent1);
                }
        }
        private TitleBar titleBar;
        /**
         * Field initialisation runs before onCreate, so the client is ready when onCreate calls
         * loadData.
         */
        protected RequestClient config = App.getInstance().getSessionManager();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_app_detail);
                context = this;
                TAG = this.getClass().getSimpleName();
                Intent intent = getIntent();
                Bundle data = intent.getExtras();
                this.apkId = data.getString("apkid");
                this.packageName = data.getString("packageName");
                // Bundle.getString returns null for an absent key. In that case these lines
                // replace the defaults "" and "0" with null.
                this.fromSearch = data.getString("isfromsearch");
                this.fromNotify = data.getBoolean("isFromNotify");
                titleBar = (TitleBar) findViewById(R.id.app_detail_title);
                layout = (ViewGroup) findViewById(R.id.app_detail_layout);
                tabStrip = (PagerSlidingTabStrip) findViewById(R.id.app_detail_tabs);
                viewPager = (ViewPager) findViewById(R.id.app_detail_pager);
                if (fromNotify) {
                        titleBar.lockTitle();
                }
                apkDetails = new ApkDetailsModel();
                if (null != loader) {
                        loader.hideLoadingView();
                        loader.hideErrorView();
                }
                loader = new LoadStatusView(DetailActivity.this, layout);
                // Success and failure both reach the views through the handler's message queue. So
                // the loading view shown next is handled by DetailHandler even when the request
                // completes quickly.
                this.loadData();
                loader.showLoadingView();
        }

        @SuppressLint("HandlerLeak")
        protected Handler handler = new DetailHandler(this);
}
