/*
 * Click handler for a row's delete button in DownloadingAdapter2: it keeps the row's apk info and
 * task, shows a TipDialog asking to delete the downloaded item by name, and gives the dialog a
 * confirm listener that removes the task.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.download.DownloadApkInfo;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class DownloadingDeleteListener implements View.OnClickListener {

	final DownloadingAdapter2 adapter;
	final DownloadApkInfo appInfo;
	final DownloadTask task;

	DownloadingDeleteListener(DownloadingAdapter2 adapter,
			DownloadApkInfo appInfo, DownloadTask task) {
		this.adapter = adapter;
		this.appInfo = appInfo;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		TipDialog dlg = new TipDialog(adapter.context);
		dlg.setMessage(App.getInstance().getString(R.string.delete_downloaded_item, appInfo.getApkName()));
		// Nothing is removed until the dialog's confirm button is clicked.
		dlg.setConfirmListener(new DownloadingDeleteConfirmListener(this, dlg));
		dlg.show();
	}

}
