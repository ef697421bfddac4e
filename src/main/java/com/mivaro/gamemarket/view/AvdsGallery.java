/*
 * Turns each fling into one left or right D-pad key press, so a fling moves the gallery by a
 * single item; returning true keeps Gallery's own fling handling from running.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告页横向滚动
 */
public class AvdsGallery extends Gallery {

	public AvdsGallery(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kEvent;
		if (isScrollingLeft(e1, e2)) { // check if scrolling left
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else { // otherwise scrolling right
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kEvent, null);
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// A finger moving right, for example from x 100 to x 300, returns true.
		return e2.getX() > e1.getX();
	}

}
