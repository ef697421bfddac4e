/*
 * Supplies the pages of GiftActivity's ViewPager. The page count and titles come from two string
 * resources, and each page is taken by position from the activity's fragment list.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;

public final class GiftPagerAdapter extends FragmentPagerAdapter {

	final GiftActivity activity;

	private final String[] titles = {
			App.getInstance().getString(R.string.gift_hall),
			App.getInstance().getString(R.string.my_gift) };

	public GiftPagerAdapter(GiftActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// This returns two pages, so the fragment list must hold at least two entries or getItem
		// fails.
		return titles.length;
	}

	@Override
	public final Fragment getItem(final int position) {
		return activity.fragments.get(position);
	}

	@Override
	public final CharSequence getPageTitle(final int position) {
		return titles[position];
	}

}
