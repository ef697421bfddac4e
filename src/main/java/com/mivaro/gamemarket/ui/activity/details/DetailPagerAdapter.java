/*
 * Serves DetailActivity's fragment list as pager pages and labels each tab from a fixed pair of
 * string ids.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivaro.gamemarket.R;

public final class DetailPagerAdapter extends FragmentPagerAdapter {

        final DetailActivity activity;
        /**
         * Index 0 is the introduction tab and index 1 the evaluation tab, the same order in which
         * DetailHandler adds the fragments.
         */
        private final int[] titleIds =
                new int[] { R.string.app_detail_introduction,
                        R.string.app_detail_evaluation };

        public DetailPagerAdapter(DetailActivity activity, FragmentManager fm) {
                super(fm);
                this.activity = activity;
        }

        @Override
        public final int getCount() {
                // The count comes from the titles, not from the fragment list. The list must
                // therefore hold two fragments before the pager asks for items.
                return titleIds.length;
        }

        @Override
        public final Fragment getItem(int position) {
                return this.activity.fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
                return this.activity.getString(titleIds[position]);
        }

}
