package com.mivaro.gamemarket.ui.widget.ecogallery;

/**
 * 画廊翻页监听
 */
public interface GalleryPageListener {

	/**
	 * @param position the adapter position now in the middle of the gallery
	 */
	void onPageSelected(int position);
}
