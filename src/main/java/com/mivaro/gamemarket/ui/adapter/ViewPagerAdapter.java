/*
 * Supplies prebuilt page views to a ViewPager, showing at most the first four. Each page is added
 * to the container when instantiated and removed by position when destroyed, and the view itself
 * serves as the page key.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    /**
     * @param pages pages of viewpager
     */
    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        // Caps the pager at four pages; a list of 6 views still pages through only the first 4.
        if (this.pages.size() <= 4 ) {
            return this.pages.size();
        } else {
            return 4;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is added and returned as the key object, so isViewFromObject can compare
        // by identity.
        View view = pages.get(position);
        container.addView(view);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check only works because instantiateItem returns the page view itself.
        return view == object;
    }
}
