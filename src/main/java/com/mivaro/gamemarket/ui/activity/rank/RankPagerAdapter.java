/*
 * Feeds the ranking ViewPager from the parent fragment's list and supplies tab titles from string
 * resources.
 */
package com.mivaro.gamemarket.ui.activity.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivaro.gamemarket.R;

public final class RankPagerAdapter extends FragmentPagerAdapter {

	private final int[] titles = { R.string.all_rank, R.string.new_rank,
			R.string.praise_rank };

	final RankListFragment parent;

	public RankPagerAdapter(RankListFragment p, FragmentManager fm) {
		super(fm);
		parent = p;
	}

	@Override
	public int getCount() {
		// Page count follows titles, so parent.fragments must hold at least three entries or
		// getItem will go out of range.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return parent.fragments.get(position);
	}


	@Override
	public CharSequence getPageTitle(int position) {

		return parent.getResources().getString(titles[position]);
	}
}
