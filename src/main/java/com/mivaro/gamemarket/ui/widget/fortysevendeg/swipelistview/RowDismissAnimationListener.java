/*
 * Finishes a row-dismiss animation. When animate is set, it closes any opened rows and asks the
 * controller to dismiss the stored view at the stored position. In every case it then clears the
 * controller's animation state.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 监听消失
 */
final class RowDismissAnimationListener extends AnimatorListenerAdapter {
    final SwipeController controller;
    final boolean animate;
    final View view;
    final int position;

    RowDismissAnimationListener(SwipeController controller, boolean animate,
            View view, int position) {
        this.controller = controller;
        this.animate = animate;
        this.view = view;
        this.position = position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nineoldandroids.animation.AnimatorListenerAdapter#onAnimationEnd(com
     * .nineoldandroids.animation.Animator)
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        // With animate false the row is not dismissed; only the animation state is cleared.
        if (animate) {
            // Reset view presentation
            controller.closeOpenedItems();
            controller.performDismiss(view, position);
        }
        controller.resetAnimationState();
    }
}
