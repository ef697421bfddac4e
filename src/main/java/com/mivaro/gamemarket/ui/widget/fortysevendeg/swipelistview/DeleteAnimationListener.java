package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 删除监听
 */
final class DeleteAnimationListener extends AnimatorListenerAdapter {
    final SwipeController controller;

    final int rowHeight;

    DeleteAnimationListener(SwipeController controller, int rowHeight) {
        this.controller = controller;
        this.rowHeight = rowHeight;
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
        // animatingCount counts running delete animations; only the last one to end passes the
        // pending dismisses on, with the layout height the rows get back.
        controller.animatingCount--;
        if (controller.animatingCount == 0) {
            controller.handlePendingDismisses(rowHeight);
        }
    }
}
