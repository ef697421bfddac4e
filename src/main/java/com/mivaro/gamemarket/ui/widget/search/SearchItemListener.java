package com.mivaro.gamemarket.ui.widget.search;

/**
 * 热词点击监听
 */
public interface SearchItemListener {

	/**
	 * @param position the adapter position of the tapped hot word
	 */
	void onItemClick(int position);
}
