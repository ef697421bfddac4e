/*
 * Page-change listener for the results pager whose three callbacks have empty bodies, so scrolling
 * or selecting a page does nothing in SearchResultActivity through this class.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.support.v4.view.ViewPager;

/**
 * 搜索结果页面切换监听
 */
final class SearchResultPageListener implements ViewPager.OnPageChangeListener {
    final SearchResultActivity activity;

    SearchResultPageListener(SearchResultActivity searchresultactivity) {
        activity = searchresultactivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
    }
}
