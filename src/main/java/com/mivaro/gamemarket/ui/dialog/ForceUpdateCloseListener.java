/*
 * Closes the force update activity on click; that activity's onDestroy then ends the whole
 * process.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.view.View;

final class ForceUpdateCloseListener implements View.OnClickListener {
	final ForceUpdateDialog dialog;

	ForceUpdateCloseListener(ForceUpdateDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View arg0) {
		dialog.finish();
	}
}
