/*
 * Tells a ScrollEndListener, set through setListener, when scrolling reaches the bottom of the
 * content.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ControlableScrollView extends ScrollView {

	private ScrollEndListener listener;

	public ControlableScrollView(Context context) {
		super(context);
	}

	public ControlableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setListener(ScrollEndListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The bottom is reached when the view height plus the scroll offset covers the full range,
		// e.g. 800 + 1200 >= 2000; the listener fires on every scroll change that ends there.
		if (listener != null && getHeight() + getScrollY() >= computeVerticalScrollRange()) {
			listener.onScrollEnd();
		}
	}

}
