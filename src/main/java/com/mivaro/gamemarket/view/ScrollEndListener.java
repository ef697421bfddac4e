package com.mivaro.gamemarket.view;

/**
 * Told by ControlableScrollView when its content has been scrolled to the bottom.
 */
public interface ScrollEndListener {

	void onScrollEnd();
}
