/*
 * Grid view that measures its full height so a parent scroll view can hold it without the grid
 * scrolling itself.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UnableScrollGridView extends GridView {

	public UnableScrollGridView(Context context) {
		super(context);
	}
	
	public UnableScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnableScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, a bound with AT_MOST mode large enough that every
        // row fits in the measured height.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
        		Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }

}
