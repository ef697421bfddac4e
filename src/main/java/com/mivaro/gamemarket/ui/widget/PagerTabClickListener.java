/*
 * Click handler for one tab: it selects that tab's page in the strip's ViewPager, whose page
 * callbacks then update the strip.
 */
package com.mivaro.gamemarket.ui.widget;

import android.view.View;

final class PagerTabClickListener implements View.OnClickListener
{
	final PagerSlidingTabStrip strip;
	final int position;

	PagerTabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int i) {
		this.strip = pagerSlidingTabStrip;
		this.position = i;
	}

    @Override
    public final void onClick(View v) {
		this.strip.viewPager.setCurrentItem(this.position);
	}
}
