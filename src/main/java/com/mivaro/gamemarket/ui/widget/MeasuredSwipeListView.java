/*
 * SwipeListView subclass whose height is measured to fit all rows rather than being limited by the
 * height its parent offers.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview.SwipeListView;

/**
 * 自适应高度显示的SwipeListView控件。
 */
public class MeasuredSwipeListView extends SwipeListView {

    public MeasuredSwipeListView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public MeasuredSwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored and only the parent's width spec passes through
        // unchanged; AT_MOST with Integer.MAX_VALUE >> 2 keeps the bound inside a MeasureSpec's
        // size bits.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
