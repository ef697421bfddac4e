/*
 * Confirm action for the delete dialog: it closes the dialog, then asks the owning renderer's
 * download manager to restart the task for that renderer's current apk model.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.view.View;

import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class DeleteDialogListener implements View.OnClickListener {
	final TipDialog dialog;
	final DetailClickListener parentListener;

	DeleteDialogListener(DetailClickListener listener, TipDialog dialog) {
		parentListener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();

		parentListener.owner.taskManager.restart(this.parentListener.owner.apkModel);
	}
}
