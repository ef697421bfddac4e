/*
 * Runs when a row's choice animation ends. It lets the list scroll again, then flips that row's
 * entry in the controller's checkedStates list and reports the new state to the list view, but
 * only if animate is set. Last, it clears the controller's animation state so the next swipe can
 * start.
 */
package com.mivaro.gamemarket.ui.widget.fortysevendeg.swipelistview;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 选择监听
 */
final class ChoiceAnimationListener extends AnimatorListenerAdapter {
    final SwipeController controller;
    final boolean animate;
    final int position;
    final boolean checked;

    ChoiceAnimationListener(SwipeController controller, boolean animate,
            int position, boolean checked) {
        this.controller = controller;
        this.animate = animate;
        this.position = position;
        this.checked = checked;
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
        // When animate is false, only the scroll reset and the animation reset happen, and the
        // checked state stays as it was.
        if (animate) {
            // 切换该条目的选中状态
            boolean newState = !controller.checkedStates.get(position);
            controller.checkedStates.set(position, newState);
            if (newState) {
                controller.swipeListView.onChoiceChecked(position);
                // choiceStates is written only when the row becomes checked, so an uncheck keeps
                // the last stored value.
                controller.choiceStates.set(position, checked);
            } else {
                controller.swipeListView.onChoiceUnchecked(position);
            }
        }
        controller.resetAnimationState();
    }
}
