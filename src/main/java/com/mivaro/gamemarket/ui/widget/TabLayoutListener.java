/*
 * A one-shot layout callback that aligns the tab strip with the pager once its tabs are laid out.
 */
package com.mivaro.gamemarket.ui.widget;

import android.view.ViewTreeObserver;

/**
 * Tab 布局完成后执行一次：取 ViewPager 的当前页为选中 Tab，并把它滚动到可见处。
 */
final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerSlidingTabStrip tabStrip;

	TabLayoutListener(PagerSlidingTabStrip tabStrip) {
		this.tabStrip = tabStrip;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed first so later layout passes do not scroll the strip back to the pager's page
		// again.
		tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		tabStrip.currentPosition = tabStrip.viewPager.getCurrentItem();
		tabStrip.scrollToChild(tabStrip.currentPosition, 0);
	}
}
