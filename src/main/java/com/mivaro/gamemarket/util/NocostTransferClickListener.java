/*
 * Click handler for the error view's nocost transfer text; its onClick is empty.
 */
package com.mivaro.gamemarket.util;

import android.view.View;

final class NocostTransferClickListener implements View.OnClickListener {
	final LoadStatusView owner;

	NocostTransferClickListener(LoadStatusView loadstatusview) {
		owner = loadstatusview;
	}

	@Override
	public final void onClick(View view) {
	}
}
