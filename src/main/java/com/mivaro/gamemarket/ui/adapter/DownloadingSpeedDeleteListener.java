/*
 * Click handler for a row's delete button in DownloadingSpeedAdapter: it shows a TipDialog built
 * from the adapter's context with the delete-downloading message naming the app, and attaches a
 * confirm listener that removes the row's task. Nothing is removed until confirm is clicked.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.download.DownloadApkInfo;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class DownloadingSpeedDeleteListener implements View.OnClickListener {

	final DownloadingSpeedAdapter adapter;
	final DownloadApkInfo appInfo;
	final DownloadTask task;

	DownloadingSpeedDeleteListener(DownloadingSpeedAdapter adapter,
			DownloadApkInfo appInfo, DownloadTask task) {
		this.adapter = adapter;
		this.appInfo = appInfo;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		TipDialog dlg = new TipDialog(adapter.context);
		dlg.setMessage(App.getInstance().getString(R.string.delete_downloading_item, appInfo.getApkName()));
		dlg.setConfirmListener(new DownloadingSpeedDeleteConfirmListener(this, dlg));
		dlg.show();
	}

}
