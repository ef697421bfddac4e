/*
 * Holds a caption and an image resource id for one cover-flow entry, both fixed at construction.
 */
package com.mivaro.gamemarket.ui.widget.fancycoverflow;

/**
 * 封面流中的一项：标题和图片资源
 */
public class CoverFlowItem {

	private final String title;
	private final int imageResId;

	public CoverFlowItem(String title, int imageResId) {
		this.title = title;
		this.imageResId = imageResId;
	}

	public String getTitle() {
		return title;
	}

	public int getImageResId() {
		return imageResId;
	}
}
