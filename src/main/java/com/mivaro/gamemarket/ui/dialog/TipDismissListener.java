/*
 * The default button listener for TipDialog; dismissing also clears the dialog's shared showing
 * flag.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.view.View;

final class TipDismissListener implements View.OnClickListener {
	final TipDialog dialog;

	TipDismissListener(TipDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View arg0) {
		dialog.dismiss();
	}
}
