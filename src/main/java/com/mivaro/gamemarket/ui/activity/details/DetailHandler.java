/*
 * Applies detail load results to DetailActivity on the handler's thread. Message 4097 carries the
 * response JSON: it is parsed into apkDetails, wrapped in a Bundle for new introduction and
 * evaluation fragments, and those fragments feed a fresh pager adapter and tab strip. Message 4098
 * carries a reason code, and for 4099 it shows an error view with retry or just hides the loading
 * view. ReloadRetryCallback reaches the activity through this handler.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;

final class DetailHandler extends Handler {
        
        final DetailActivity activity;
        
        DetailHandler(DetailActivity activity) {
                this.activity = activity;
        }
        
        @Override
        public final void handleMessage(Message msg) {
                switch (msg.what) {
                        case 4097:
                                // Hidden before parsing so the spinner goes away whether the JSON
                                // parses, is empty or fails.
                                activity.loader.hideLoadingView();
                                // 解析json数据
                                try {
                                        // A parse exception is only logged. apkDetails then keeps
                                        // its previous value, because the assignment never
                                        // happens.
                                        Gson gson = new Gson();
                                        activity.apkDetails =
                                                gson.fromJson((String) msg.obj,
                                                                new ApkDetailsTypeToken(activity).getType());
                                } catch (Exception ex) {
                                        Log.d(DetailActivity.TAG, "dealWithJsonResult: json解析异常");
                                }
                                // Gson.fromJson returns null for null or empty input. That takes
                                // this branch and shows the no-data message instead of tabs.
                                if (activity.apkDetails == null) {
                                        activity.loader.showNoData(activity.getString(R.string.app_no_data));
                                        return;
                                }
                                // 将Detail bean放入Bundle传给Fragment
                                Bundle data = new Bundle();
                                // Both fragments get this one Bundle, with the model stored under
                                // the key "apkinfo".
                                data.putSerializable("apkinfo", activity.apkDetails);
                                // 初始化Fragment
                                activity.introFragment = new AppIntroductionFragment();
                                activity.introFragment.setArguments(data);
                                activity.assessFragment = new AppEvaluationFragment(activity.context);
                                activity.assessFragment.setArguments(data);
                                // 添加至Fragment列表
                                activity.fragments.clear();
                                activity.fragments.add(activity.introFragment);
                                activity.fragments.add(activity.assessFragment);
                                // A new adapter is made for each success. Its count comes from its
                                // two title ids, which matches the two fragments just added.
                                activity.pagerAdapter =
                                        new DetailPagerAdapter(activity,
                                                        activity.getSupportFragmentManager());
                                activity.viewPager.setAdapter(activity.pagerAdapter);
                                // Styling is applied before setViewPager, which binds the strip to
                                // the pager and its page titles.
                                activity.tabStrip.enableExpandTabs();
                                activity.tabStrip.setTextColorResource();
                                activity.tabStrip.setSelectedTextColorResource();
                                activity.tabStrip.setIndicatorColorResource();
                                activity.tabStrip.setTabTextSize(activity.context.getResources()
                                                .getDimensionPixelSize(R.dimen.text_size_strip_tab));
                                activity.tabStrip.setViewPager(activity.viewPager);
                                break;
                        case 4098:
                                // msg.obj must be an Integer here. DetailLoadCallback sends 4099
                                // when a first load fails.
                                switch ((Integer) msg.obj) {
                                        case 4099:
                                                // onCreate sets apkDetails to an empty model, so a
                                                // failed first load takes this branch and offers
                                                // retry.
                                                if (activity.apkDetails != null) {
                                                        activity.loader
                                                                        .setRetryCallback(new ReloadRetryCallback(this));
                                                        activity.loader.showErrorView(App.getInstance()
                                                                        .getString(R.string.networkerror));
                                                } else {
                                                        activity.loader.hideLoadingView();
                                                }
                                                break;
                                }
                                break;
                }

        }
}
