/*
 * Keeps the introduction tab's download button in step with download and install broadcasts. When
 * an installed app changes or an apk file is deleted, it rebinds the fragment's own model so the
 * button re-reads that state. Other actions carry a DownloadTask under "DOWNLOAD_REQUEST", and the
 * task's model is bound only when its apk ID matches this page's, ignoring case.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.BaseApkModel;

/**
 * 监听下载状态
 */
final class DownloadStateReceiver extends BroadcastReceiver {
	final AppIntroductionFragment fragment;

	DownloadStateReceiver(AppIntroductionFragment appintroductionfragment) {
		super();
		fragment = appintroductionfragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BroadcastActions.actionInstalledAppChange)
				|| intent.getAction().equals(BroadcastActions.actionApkFileDelete)) {
			fragment.downloadButton.bind(fragment.apkModel, fragment.context);
		} else {
			DownloadTask downloadTask = (DownloadTask) intent.getSerializableExtra("DOWNLOAD_REQUEST");
			// While installing, the task's model is marked as installing before binding, so the
			// button shows that state.
			if (BroadcastActions.actionApkInstalling.equals(intent.getAction())) {
				BaseApkModel apkInfoTemp = downloadTask.getApkInfo();
				if (apkInfoTemp.getApkId().equalsIgnoreCase(fragment.apkModel.getApkId())) {
					apkInfoTemp.setInstalling(true);
					fragment.downloadButton.bind(apkInfoTemp, fragment.context);
				}
			} else {
				// For the remaining actions, the task's own installing flag is carried over; a
				// task with no model counts as not installing.
				boolean installing = false;
				if (downloadTask != null && downloadTask.getApkInfo() != null){
					installing = downloadTask.getApkInfo().isInstalling();
				}
				BaseApkModel apkInfoTemp = downloadTask.getApkInfo();
				if (apkInfoTemp.getApkId().equalsIgnoreCase(fragment.apkModel.getApkId())) {
					apkInfoTemp.setInstalling(installing);
					fragment.downloadButton.bind(apkInfoTemp, fragment.context);
				}
			}
		} 
	}
}
