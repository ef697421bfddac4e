/*
 * Click handler that reports a row click to the list view, using the controller's current
 * swipePosition; the clicked view v is ignored.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import android.view.View;

/**
 * 父单击监听
 */
final class SwipeItemClickListener implements View.OnClickListener {
    final SwipeController controller;

    SwipeItemClickListener(SwipeController controller) {
        this.controller = controller;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        controller.swipeListView.onRowClicked(controller.swipePosition);
    }
}
