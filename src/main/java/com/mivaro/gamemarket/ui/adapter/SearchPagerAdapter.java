/*
 * Supplies a single search results page: one AppSearchFragment is created in the constructor and
 * returned for every position, while getCount fixes the page count at 1.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivaro.gamemarket.ui.activity.search.AppSearchFragment;
import com.mivaro.gamemarket.ui.activity.search.SearchBaseActivity;

/**
 * description：搜索结果的 PagerAdapter(显示页 Fragment)
 */
public final class SearchPagerAdapter extends FragmentPagerAdapter {
    private SearchBaseActivity searchFragment;

    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
        searchFragment = new AppSearchFragment();
    }

    @Override
    public Fragment getItem(int position) {
        return searchFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

}
