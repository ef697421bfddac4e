/*
 * Settings-link handler on the no-network error view. It opens the system Settings screen through
 * the owning status view's context.
 */
package com.mivaro.gamemarket.util;

import android.content.Intent;
import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {
	final LoadStatusView owner;

	OpenSettingsClickListener(LoadStatusView loadstatusview) {
		owner = loadstatusview;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("android.settings.SETTINGS");
		owner.context.startActivity(intent);
	}
}
