package com.mivaro.gamemarket.ui.widget.wheel;

/**
 * 滚轮当前项变化监听
 */
public interface WheelChangedListener {

	/**
	 * Called each time the wheel's current item changes, also while it is still scrolling.
	 */
	void onChanged();
}
