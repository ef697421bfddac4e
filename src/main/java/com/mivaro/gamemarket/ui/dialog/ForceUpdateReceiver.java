/*
 * Routes broadcasts to the force update dialog. An installed-app change or an APK file deletion
 * rebinds the button to the update model. Any other action is read as download progress carrying a
 * DownloadTask in the DOWNLOAD_REQUEST extra, and both the installing action and the rest end in
 * updateDownloadProgress, which ignores tasks of other packages.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadApkInfo;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;

final class ForceUpdateReceiver extends BroadcastReceiver {
	final ForceUpdateDialog dialog;

	ForceUpdateReceiver(ForceUpdateDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onReceive(Context arg0, Intent intent) {
		if (intent.getAction().equals(BroadcastActions.actionInstalledAppChange)
				|| intent.getAction().equals(
						BroadcastActions.actionApkFileDelete)) {
			dialog.updateButton.bind(dialog.updateModel, dialog.dialogContext);
		} else {
			DownloadTask request = (DownloadTask) intent
					.getSerializableExtra("DOWNLOAD_REQUEST");
			if (BroadcastActions.actionApkInstalling.equals(intent.getAction())) {
				dialog.updateDownloadProgress(request);
			} else {
				if (request != null) {
					DownloadApkInfo apk = request.getApkInfo();
					if (apk != null) {
						apk.isInstalling();
					}
				}
				dialog.updateDownloadProgress(request);
			}
		}
	}
}
