/*
 * Confirm handler for the delete dialog opened by DownloadingDeleteListener: it closes the dialog,
 * then asks the app framework to remove the row's task, passing true.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class DownloadingDeleteConfirmListener implements View.OnClickListener {

	final DownloadingDeleteListener parent;
	final TipDialog dialog;

	DownloadingDeleteConfirmListener(DownloadingDeleteListener parent,
			TipDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		App.getFramework().removeTask(parent.task, true);
	}

}
