package com.mivaro.gamemarket.ui.widget.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;

/**
 * 轮播用画廊：可跳到或滑到指定位置，放在列表里时先于列表接住横向拖动。
 */
public class OptimizedGallery extends EcoGallery {

	private BaseAdapter galleryAdapter;
	/** Set for a gallery inside a vertically scrolling list, see setParentType. */
	private boolean claimHorizontalDrags;
	private float downX;
	private float downY;
	private final int touchSlop;

	public OptimizedGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setGalleryAdapter(BaseAdapter adapter) {
		galleryAdapter = adapter;
		setAdapter(adapter);
	}

	/**
	 * Starts the gallery over on its adapter's current data: views are made again and the
	 * selection goes back to the first item.
	 */
	public void reset() {
		setAdapter(galleryAdapter);
	}

	/**
	 * Shows the item at position at once, without animation.
	 */
	public void setCurrentPosition(int position) {
		setSelection(position, false);
	}

	/**
	 * Slides to the item next to the current one; any other position is shown at once.
	 */
	public void scrollToPosition(int position) {
		setSelection(position, true);
	}

	/**
	 * Names the scrolling container the gallery sits in. In a "ListView" the gallery takes a drag
	 * that is more horizontal than vertical before the list can claim it for scrolling.
	 */
	public void setParentType(String type) {
		claimHorizontalDrags = "ListView".equals(type);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (claimHorizontalDrags && getParent() != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				float dx = Math.abs(ev.getX() - downX);
				if (dx > touchSlop / 2f && dx > Math.abs(ev.getY() - downY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
