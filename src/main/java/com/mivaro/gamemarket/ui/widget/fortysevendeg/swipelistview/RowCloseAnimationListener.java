/*
 * Finishes a row-close animation by letting the list scroll again and then clearing the
 * controller's animation state, in that order, without touching any row's data.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 动画结束时重置列表滚动状态和动画状态
 */
final class RowCloseAnimationListener extends AnimatorListenerAdapter {
    final SwipeController controller;

    RowCloseAnimationListener(SwipeController controller) {
        this.controller = controller;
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
        controller.swipeListView.resetScrolling();
        controller.resetAnimationState();
    }
}
