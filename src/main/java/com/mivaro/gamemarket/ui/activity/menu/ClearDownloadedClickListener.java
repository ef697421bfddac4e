/*
 * Handles taps on the clear-downloaded button of the download manager screen. When the activity's
 * completed list holds at least one task, it opens a confirmation dialog whose confirm button is
 * wired to ClearDownloadedConfirmListener. With an empty list the tap does nothing.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class ClearDownloadedClickListener implements View.OnClickListener {
	final DownloadManagerActivity activity;

	ClearDownloadedClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_downloaded: {
			// Checking the size first means no dialog appears when there is nothing to clear.
			if (activity.downloadedItems.size() > 0) {
				TipDialog tipDialog = new TipDialog(activity.context);
				tipDialog.setMessage(activity.getString(R.string.delete_downloaded_all));
				tipDialog
						.setConfirmListener(new ClearDownloadedConfirmListener(
								this, tipDialog));
				tipDialog.show();
			}
			break;
		}
		default:
			break;
		}

	}
}
