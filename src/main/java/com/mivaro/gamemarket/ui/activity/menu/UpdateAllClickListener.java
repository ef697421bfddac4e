/*
 * Opens a confirmation dialog when the update-all label is tapped; its confirm button gets
 * UpdateAllConfirmListener, so nothing downloads until the user confirms. Each tap builds a new
 * dialog and listener.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class UpdateAllClickListener implements View.OnClickListener {
	final GameUpdateActivtiy activity;

	UpdateAllClickListener(GameUpdateActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		TipDialog dialog = new TipDialog(activity.context);
		dialog.setMessage(activity.getString(R.string.comfirm_update_all));
		dialog.setConfirmListener(new UpdateAllConfirmListener(this, dialog));
		dialog.show();
	}
}
