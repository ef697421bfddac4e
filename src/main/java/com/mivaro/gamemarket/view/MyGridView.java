/*
 * Compound layout that inflates a header container and a grid inside a scroll view. A touch
 * listener is attached to the scroll view, and the real display density is kept so dp distances
 * can be turned into pixels.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mivaro.gamemarket.R;

public class MyGridView extends LinearLayout {
    private Context context;

    GridScrollCallback scrollCallback;

    private LayoutInflater inflater;
    LinearLayout headView;
    GridView gridView;
    /**
     * 1.5 is only the starting value. The constructor replaces it with the display's density.
     */
    float density = 1.5F;
    ScrollView scrollView = null;

    public MyGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        inflater.inflate(R.layout.my_gridview_layout, this);
        headView = (LinearLayout) findViewById(R.id.headview_container);
        gridView = (GridView) findViewById(R.id.gridview);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setOnTouchListener(new GridTouchListener(this));
        density = this.context.getResources().getDisplayMetrics().density;
    }

    // True when the visible area reaches within 100dp of the content's bottom.
    boolean isNearBottom(int scrollY) {
        // Example at density 2: scroll view 800, header 200 and grid 1000 give a threshold of 1200
        // - 200 = 1000. This is true once scrollY is at least 200.
        return scrollView.getHeight() + scrollY >= headView.getHeight() + gridView.getHeight() - 100.0F * density;
    }

}
