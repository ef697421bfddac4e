/*
 * RelativeLayout subclass that only passes its two XML inflation constructors to the parent and
 * adds no behavior of its own.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SlidingLayout extends RelativeLayout {
    public SlidingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SlidingLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

}
