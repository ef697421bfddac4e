/*
 * Tap handler on the server-error layout. It hides the error view and calls the owner's
 * RetryCallback, which must be set.
 */
package com.mivaro.gamemarket.util;

import android.view.View;

final class ServerErrorRetryClickListener implements View.OnClickListener {
	final LoadStatusView owner;

	ServerErrorRetryClickListener(LoadStatusView loadstatusview) {
		owner = loadstatusview;
	}

	@Override
	public final void onClick(View view) {
		owner.hideErrorView();
		owner.retryCallback.onRetry();
	}
}
