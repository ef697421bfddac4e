/*
 * Forwards submit-button clicks to FeedBackActivity.onClickView, which switches on the view id to
 * pick the action.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

final class FeedBackClickListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackClickListener(FeedBackActivity feedBackActivity) {
		this.activity = feedBackActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.onClickView(v);
	}
}
