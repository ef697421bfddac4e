/*
 * List view that draws one pinned section header over its rows. The adapter must implement
 * PinnedSectionAdapter. Its getHeaderState decides on each layout whether the header is hidden,
 * fixed at the top, or pushed up by the next section. onMeasure sizes the header, onLayout places
 * it, and dispatchDraw paints it after the rows so it sits on top.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView{

    private PinnedSectionAdapter pinnedAdapter;
    private View headerView;
    private boolean headerShown;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PinnedHeaderListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the list's children so it covers the first rows.
        super.dispatchDraw(canvas);
        if (headerShown)
            drawChild(canvas, headerView, getDrawingTime());
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            getFirstVisiblePosition();
            if (pinnedAdapter != null) {
                // State 0 hides the header, state 1 pins it at the top, and state 2 slides it up
                // as the first visible row scrolls away.
                switch (pinnedAdapter.getHeaderState()) {
                    case 0:
                        headerShown = false;
                        break;
                    case 1:
                        PinnedSectionAdapter pinnedSectionAdapter = pinnedAdapter;
                        View view = headerView;
                        int currentY = headerView.getTop();
                        if (currentY != 0)
                            headerView.layout(0, 0, headerWidth, headerHeight);
                        headerShown = true;
                        break;
                    case 2:
                        // This needs at least one visible child. The value is that child's bottom
                        // edge in pixels.
                        int visibleChestNum = getChildAt(0).getBottom();
                        int headerHeight = headerView.getHeight();
                        // Example: first row bottom 30 and header height 50 give top -20, so the
                        // header spans -20 to 30 and looks pushed up. Once the bottom is at least
                        // 50, the top stays at 0.
                        int top2 = visibleChestNum >= headerHeight ? 0 : visibleChestNum - headerHeight;
                        PinnedSectionAdapter sectionAdapter = pinnedAdapter;
                        View view1 = headerView;
                        int currentTop = headerView.getTop();
                        if (currentTop != top2)
                            headerView.layout(0, top2, headerWidth, this.headerHeight + top2);
                        headerShown = true;
                        break;
                }
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured with the list's own specs, and its size is stored for use in
            // onLayout.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    public void setHeaderView(View view) {
        headerView = view;
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Triggers measure and layout so the new header gets a size and position.
        requestLayout();
    }

    public void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        // Any adapter that does not implement PinnedSectionAdapter throws a ClassCastException
        // here.
        pinnedAdapter = (PinnedSectionAdapter) listAdapter;
    }
}
