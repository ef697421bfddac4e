/*
 * Behaves the same as PagerTabClickListener: clicking the tab makes the stored position the
 * ViewPager's current page.
 */
package com.mivaro.gamemarket.ui.widget;

import android.view.View;

final class PagerTabSelectListener implements View.OnClickListener
{
	final PagerSlidingTabStrip strip;
	final int position;

	PagerTabSelectListener(PagerSlidingTabStrip pagerSlidingTabStrip, int i) {
		this.strip = pagerSlidingTabStrip;
		this.position = i;
	}

	@Override
	public final void onClick(View v) {
		this.strip.viewPager.setCurrentItem(this.position);
	}
}
