/*
 * Once an animation ends, turns the children of the given view back on through
 * SwipeController.setChildrenEnabled with true.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 动画结束后重新启用子视图
 */
final class LayoutAnimationListener extends AnimatorListenerAdapter {
    final SwipeController controller;

    final View view;

    LayoutAnimationListener(SwipeController controller, View view) {
        this.controller = controller;
        this.view = view;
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
        // The cast means the stored view must be a ViewGroup; any other view throws
        // ClassCastException when the animation ends.
        SwipeController.setChildrenEnabled((ViewGroup) view, true);
    }
}
