/*
 * Stores the rating bar's value in MyAssessActivity.score, rounded up to a whole star and capped
 * at 5.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.widget.RatingBar;

/**
 * 评分变化监听
 */
final class ScoreChangeListener implements RatingBar.OnRatingBarChangeListener {

	final MyAssessActivity activity;

	ScoreChangeListener(MyAssessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRatingChanged(RatingBar ratingbar,
			float curProgress, boolean fromUser) {

		// 要上浮小数
		activity.score = (float) Math.ceil(curProgress);
		// For example, 3.5 becomes 4 and 4.1 becomes 5, and anything that rounds above 5 is
		// clamped to 5.
		if (activity.score >= 5) {
			activity.score = 5;
		}
	}
}
