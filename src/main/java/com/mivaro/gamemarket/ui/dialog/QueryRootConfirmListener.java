/*
 * Starts the root check only when auto install is off and the device reports root; otherwise the
 * click is ignored.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.view.View;

import com.mivaro.gamemarket.util.SettingUtils;

final class QueryRootConfirmListener implements View.OnClickListener {
	final QueryRootRequestDialog dialog;

	QueryRootConfirmListener(QueryRootRequestDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View arg0) {
		if (!SettingUtils.isAutoInstall()) {
			if (SettingUtils.isDeviceRooted()) {
				Thread checkRoot = new RootCheckThread(dialog);
				checkRoot.start();
				// Stays disabled until RootCheckHandler handles the thread's message, so repeated
				// clicks cannot start a second check.
				dialog.confirmButton.setClickable(false);
			}
		}
	}
}
