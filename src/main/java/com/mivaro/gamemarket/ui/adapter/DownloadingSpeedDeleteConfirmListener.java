/*
 * Confirm handler for the delete dialog of a downloading row: it closes the dialog, then asks the
 * app framework to remove the task held by the parent listener, passing true.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class DownloadingSpeedDeleteConfirmListener implements View.OnClickListener {

	final DownloadingSpeedDeleteListener parent;
	final TipDialog dialog;

	DownloadingSpeedDeleteConfirmListener(
			DownloadingSpeedDeleteListener parent, TipDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		App.getFramework().removeTask(parent.task, true);
	}

}
