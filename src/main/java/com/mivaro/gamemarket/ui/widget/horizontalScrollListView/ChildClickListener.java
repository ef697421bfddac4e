/*
 * Forwards a click on a child view to the layout's item click listener, passing the child's index.
 * The listener is read at click time, so a null listener makes the click do nothing.
 */
package com.mivaro.gamemarket.ui.widget.horizontalScrollListView;

import android.view.View;

/**
 * 子单击
 */
final class ChildClickListener implements View.OnClickListener {
    final CustomerLinearLayout layout;
    final int position;

    ChildClickListener(CustomerLinearLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (layout.itemClickListener != null) {
            layout.itemClickListener.onItemClick(position);
        }
    }

}
