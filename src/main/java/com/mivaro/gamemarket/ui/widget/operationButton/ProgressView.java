package com.mivaro.gamemarket.ui.widget.operationButton;

/**
 * 下载进度显示控件接口
 */
public interface ProgressView {

	/**
	 * 设置进度显示
	 * 
	 * @param percent
	 *            进度
	 */
	void setProgress(int percent);
}
