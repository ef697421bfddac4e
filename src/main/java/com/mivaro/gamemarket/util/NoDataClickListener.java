/*
 * Empty click handler on the no-data view, so taps there do nothing.
 */
package com.mivaro.gamemarket.util;

import android.view.View;

final class NoDataClickListener implements View.OnClickListener {
	final LoadStatusView owner;

	NoDataClickListener(LoadStatusView loadstatusview) {
		owner = loadstatusview;
	}

	@Override
	public final void onClick(View view) {
	}
}
