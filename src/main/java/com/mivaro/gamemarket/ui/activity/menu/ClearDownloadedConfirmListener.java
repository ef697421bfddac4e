/*
 * Runs when the user confirms the clear-downloaded dialog. It closes the dialog, then passes the
 * activity's completed-task list to the framework's removeAll, reaching that list through the
 * click listener that created it.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class ClearDownloadedConfirmListener implements View.OnClickListener {
	final ClearDownloadedClickListener listener;
	final TipDialog dialog;

	ClearDownloadedConfirmListener(ClearDownloadedClickListener listener,
			TipDialog tipDialog) {
		this.listener = listener;
		this.dialog = tipDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		App.getFramework().removeAll(listener.activity.downloadedItems);
	}
}
