/*
 * Keeps PagerSlidingTabStrip in step with its ViewPager, then forwards each event to the strip's
 * own pageChangeListener if one is set. During a drag, onPageScrolled records the position and
 * fraction and scrolls the strip. When scrolling settles, the strip snaps to the current item and
 * its text tabs are recoloured.
 */
package com.mivaro.gamemarket.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener
{
	final PagerSlidingTabStrip tabStrip;

	private PagerPageChangeListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
		this.tabStrip = pagerSlidingTabStrip;
	}

	/**
	 * The byte argument is ignored; this constructor only reaches the private one.
	 */
	PagerPageChangeListener(PagerSlidingTabStrip pagerSlidingTabStrip, byte b) {
		this(pagerSlidingTabStrip);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// State 0 is ViewPager's idle state, so the snap happens once per settled scroll.
		if (state == 0) {
			this.tabStrip.scrollToChild(this.tabStrip.viewPager.getCurrentItem(), 0);
		}
		if (this.tabStrip.pageChangeListener != null) {
			this.tabStrip.pageChangeListener.onPageScrollStateChanged(state);
		}
		for (int i = 0; i < this.tabStrip.tabCount; i++) {
			View tabView = this.tabStrip.tabsContainer.getChildAt(i);
			if (tabView instanceof TextView) {
				TextView view = (TextView) tabView;
				if (i == this.tabStrip.currentPosition) {
					view.setTextColor(this.tabStrip.selectedTextColor);
				} else {
					view.setTextColor(this.tabStrip.textColor);
				}
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.tabStrip.currentPosition = position;
		this.tabStrip.positionOffset = positionOffset;
		// The scroll follows the drag: for a 120-pixel tab at offset 0.5, the strip scrolls 60
		// pixels past that tab.
		this.tabStrip.scrollToChild(position, (int) (this.tabStrip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
		this.tabStrip.invalidate();
		if (this.tabStrip.pageChangeListener != null) {
			this.tabStrip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		if (this.tabStrip.pageChangeListener != null) {
			this.tabStrip.pageChangeListener.onPageSelected(position);
		}
	}
}
