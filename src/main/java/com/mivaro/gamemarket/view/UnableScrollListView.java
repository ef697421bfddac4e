/*
 * List view that measures all of its rows, letting it sit inside a scroll view without scrolling
 * on its own.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class UnableScrollListView extends ListView {
    public UnableScrollListView(Context context) {
        super(context);
    }

    public UnableScrollListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public UnableScrollListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 536870911 equals Integer.MAX_VALUE >> 2. With AT_MOST the list grows tall enough to hold
        // every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

}
