/*
 * Closes the search activity once the fade-out animation it is attached to ends; start and repeat
 * callbacks are ignored, so finish runs only after the animation completes.
 */
package com.mivaro.gamemarket.ui.activity.search;

import android.view.animation.Animation;

/**
 * 淡出搜索框动画结束的监听器
 */
final class FinishAnimationListener implements Animation.AnimationListener {
    final SearchActivity activity;

    FinishAnimationListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
