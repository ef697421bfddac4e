/*
 * View group holding one opaque black FrameLayout that fills it. A Scroller drives the scroll
 * offset: computeScroll, called by the framework while drawing, moves the view to the Scroller's
 * current position and asks for another frame until the scroll ends. Drawing caches are turned on
 * at measure time and turned off once no scroll is running.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SlidingView extends ViewGroup {
    private FrameLayout contentLayout;
    private boolean isScrolling = false;
    private int scrollDuration = 500;
    private Scroller scroller;

    public SlidingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLayout();
    }

    public SlidingView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initLayout();
    }

    private void initLayout() {
        contentLayout = new FrameLayout(getContext());
        contentLayout.setBackgroundColor(0xff000000);
        scroller = new Scroller(getContext());
        // super.addView places the frame as child 0. onLayout sizes only this frame.
        super.addView(contentLayout);
    }

    private void disableChildrenDrawingCache() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
            getChildAt(i).setDrawingCacheEnabled(false);

    }

    public void computeScroll() {
        // The drawing cache is disabled both when the Scroller has finished and when it has no new
        // offset to report.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                if (oldX != x || oldY != y)
                    scrollTo(x, y);
                // invalidate schedules another draw, which calls computeScroll again for the next
                // step.
                invalidate();
            } else {
                disableChildrenDrawingCache();
            }
        } else {
            disableChildrenDrawingCache();
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, so the frame fills it from 0,0 to its width and
        // height.
        contentLayout.layout(0, 0, r - l, b - t);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
            getChildAt(i).setDrawingCacheEnabled(true);

    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // postInvalidate requests a redraw even when scrollTo is called from another thread.
        postInvalidate();
    }

}
