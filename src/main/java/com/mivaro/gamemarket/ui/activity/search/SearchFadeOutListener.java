package com.mivaro.gamemarket.ui.activity.search;

import android.view.animation.Animation;

/**
 * 淡出activity动画监听器
 */
final class SearchFadeOutListener implements Animation.AnimationListener {
    final SearchActivity activity;

    SearchFadeOutListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    /**
     * When the animation ends, the top bar focuses its search box; repeat and start events do nothing.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.topBar.focusSearchInput();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
