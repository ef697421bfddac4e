/*
 * Keeps GiftDetailActivity's operation button in step with download and install broadcasts for the
 * gift's game. Install-change and file-delete actions rebind the button to the gift info. Other
 * actions rebind it to the download task's APK model, with that model's installing flag set first.
 * Broadcasts that arrive before the gift detail is bound are dropped.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.BaseApkModel;

final class DownloadStatusReceiver extends BroadcastReceiver {

	final GiftDetailActivity activity;

	DownloadStatusReceiver(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// dataLoaded becomes true only at the end of bindGiftInfo, so giftInfo and the button are
		// ready whenever this block runs.
		if (activity.dataLoaded) {
			if (intent.getAction().equals(BroadcastActions.actionInstalledAppChange)
					|| intent.getAction().equals(BroadcastActions.actionApkFileDelete)) {
				// 应用安装状态发生改变,刷新
				activity.operationButton.bind(activity.giftInfo, activity.context);
			} else {
				// Other actions carry the task as the DOWNLOAD_REQUEST extra, and its APK model
				// drives the button; tasks of other games are ignored.
				DownloadTask downloadTask = (DownloadTask) intent
						.getSerializableExtra("DOWNLOAD_REQUEST");
				// A task is matched to the gift by package name.
				if (!downloadTask.getApkInfo().getApkPackageName().equals(activity.giftInfo.getApkPackageName())) {
					return;
				}
				// For the installing action the model is marked as installing before it is bound,
				// so the button can show that state.
				if (BroadcastActions.actionApkInstalling.equals(intent.getAction())) {
					BaseApkModel model = downloadTask.getApkInfo();
					model.setInstalling(true);
					if (activity.operationButton != null && activity.context != null) {
						activity.operationButton.bind(model, activity.context);
					}
				} else {
					// For any other action the flag is taken from the task's own model, and it
					// defaults to false when the task has none.
					boolean isInstall = false;
					if (downloadTask != null) {
						if (downloadTask.getApkInfo() != null) {
							isInstall = downloadTask.getApkInfo().isInstalling();
						}
					}
					BaseApkModel model = downloadTask.getApkInfo();
					model.setInstalling(isInstall);
					if (activity.operationButton != null && activity.context != null) {
						activity.operationButton.bind(model, activity.context);
					}
				}
			}

		}
	}

}
