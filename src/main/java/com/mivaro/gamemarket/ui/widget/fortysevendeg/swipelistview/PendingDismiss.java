/*
 * Holds a row position and its view for a dismiss the controller carries out later, and orders
 * such entries by position.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import android.view.View;

/**
 * 当前消失
 */
final class PendingDismiss implements Comparable<PendingDismiss> {
    final SwipeController controller;

    public int position;

    public View view;

    public PendingDismiss(SwipeController controller, int position, View view) {
        this.controller = controller;
        this.position = position;
        this.view = view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public final int compareTo(PendingDismiss other) {
        // Subtracting this position from the other's gives descending order, so sorting puts
        // position 5 before position 2.
        return other.position - position;
    }
}
