/*
 * Forwards a click on the gift's operation view to GiftDetailActivity.exchangeGift, which sends
 * the exchange request.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.view.View;

final class ExchangeClickListener implements View.OnClickListener {

	final GiftDetailActivity activity;

	ExchangeClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.exchangeGift();
	}

}
