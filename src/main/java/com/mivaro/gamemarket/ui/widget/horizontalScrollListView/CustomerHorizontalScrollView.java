/*
 * Horizontal scroll view that, on each touch it dispatches, climbs its ancestors to find one whose
 * class simple name equals parentSimpleName and adjusts that ancestor's touch interception.
 */
package com.mivaro.gamemarket.ui.widget.horizontalScrollListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

public class CustomerHorizontalScrollView extends HorizontalScrollView {

	private String parentSimpleName;

	public CustomerHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerHorizontalScrollView(Context context) {
		super(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		while (parent != null
				&& !parent.getClass().getSimpleName()
						.equals(parentSimpleName)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// On down, the ancestor may intercept again; on up or cancel, it is asked not to
				// intercept. In all cases the event then goes to the scroll view as usual.
				parent.requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				parent.requestDisallowInterceptTouchEvent(true);
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

}
