package com.mivaro.gamemarket.ui.widget.wheel;

/**
 * 滚轮滚动开始/结束监听
 */
public interface WheelScrollListener {

	/** Called when the user starts dragging the wheel. */
	void onScrollingStarted();

	/** Called when the wheel has come to rest on an item. */
	void onScrollingFinished();
}
