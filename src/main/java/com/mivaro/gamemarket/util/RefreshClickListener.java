/*
 * Refresh-link handler, installed only when a RetryCallback is set. It hides the error view, then
 * calls onRetry.
 */
package com.mivaro.gamemarket.util;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final LoadStatusView owner;

	RefreshClickListener(LoadStatusView loadstatusview) {
		owner = loadstatusview;
	}

	@Override
	public final void onClick(View view) {
		owner.hideErrorView();
		owner.retryCallback.onRetry();
	}
}
