/*
 * Retry hook for the loading view: it calls GiftDetailActivity.loadGiftDetail, which sends a new
 * request while no gift info is held.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.mivaro.gamemarket.util.RetryCallback;

final class GiftDetailRefreshListener implements RetryCallback {

	final GiftDetailActivity activity;

	GiftDetailRefreshListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRetry() {
		activity.loadGiftDetail();
	}

}
