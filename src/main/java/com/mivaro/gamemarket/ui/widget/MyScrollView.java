/*
 * ScrollView that never intercepts touch events, so gestures are always dispatched to its children
 * first.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 不拦截子View触摸事件的ScrollView。
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means it scrolls only on events its children leave unconsumed, which
        // then reach its own onTouchEvent.
        return false;
    }

}
