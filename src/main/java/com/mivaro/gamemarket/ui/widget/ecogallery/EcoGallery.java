/*
 * Applies four Gallery properties from the app's own styleable attributes, each only when set in
 * XML, and keeps the spacing readable to subclasses.
 */
package com.mivaro.gamemarket.ui.widget.ecogallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Gallery;

import com.mivaro.gamemarket.StyleableIds;

/**
 * 横向画廊：在 Gallery 之上读取自身的 gravity、animationDuration、unselectedAlpha、spacing 属性。
 */
public class EcoGallery extends Gallery {

	/** Gap between items in pixels, as last set (Gallery's constructor sets it first). */
	int spacing;

	public EcoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.EcoGallery);
		// Unset attributes are skipped, so Gallery's own defaults stand and these fallback values
		// go unused.
		if (a.hasValue(StyleableIds.EcoGallery_gravity)) {
			setGravity(a.getInt(StyleableIds.EcoGallery_gravity, 0));
		}
		if (a.hasValue(StyleableIds.EcoGallery_animationDuration)) {
			setAnimationDuration(a.getInt(StyleableIds.EcoGallery_animationDuration, 0));
		}
		if (a.hasValue(StyleableIds.EcoGallery_unselectedAlpha)) {
			setUnselectedAlpha(a.getFloat(StyleableIds.EcoGallery_unselectedAlpha, 1f));
		}
		if (a.hasValue(StyleableIds.EcoGallery_spacing)) {
			setSpacing(a.getDimensionPixelOffset(StyleableIds.EcoGallery_spacing, 0));
		}
		// The TypedArray is pooled and must be returned after reading.
		a.recycle();
	}

	@Override
	public void setSpacing(int spacing) {
		// Kept here for subclasses: OptimizedGallery adds it to an item's width to get one page's
		// fling distance.
		this.spacing = spacing;
		super.setSpacing(spacing);
	}

	/**
	 * Layout parameters of the gallery's item views.
	 */
	public static class LayoutParams extends Gallery.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
