package com.mivaro.gamemarket.ui.widget.ecogallery;

/**
 * 画廊条目点击监听
 */
public interface GalleryItemClickListener {

	/**
	 * @param position the adapter position tapped, which may be a virtual one on a looping adapter
	 */
	void onItemClick(int position);
}
