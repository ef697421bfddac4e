/*
 * Empty click handler set on the loading view, so taps there do nothing.
 */
package com.mivaro.gamemarket.util;

import android.view.View;

final class LoadingClickListener implements View.OnClickListener {
	final LoadStatusView owner;

	LoadingClickListener(LoadStatusView loadstatusview) {
		owner = loadstatusview;
	}

	@Override
	public final void onClick(View view) {
	}
}
