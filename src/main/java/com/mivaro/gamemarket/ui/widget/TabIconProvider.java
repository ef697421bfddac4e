package com.mivaro.gamemarket.ui.widget;

/**
 * 由 ViewPager 的适配器实现时，PagerSlidingTabStrip 以图标代替标题显示各个 Tab。
 */
public interface TabIconProvider {

	/**
	 * @return the drawable shown on the tabs
	 */
	int getTabIconResId();
}
