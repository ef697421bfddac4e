/*
 * On confirmation, closes the dialog and passes the activity's pendingUpdateModels, as last filled
 * by refreshTotalSize, to the framework's downloadAll.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class UpdateAllConfirmListener implements View.OnClickListener {
	final UpdateAllClickListener listener;
	final TipDialog dialog;

	UpdateAllConfirmListener(UpdateAllClickListener listener, TipDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		dialog.dismiss();
		App.getFramework().downloadAll(listener.activity.pendingUpdateModels);
	}
}
