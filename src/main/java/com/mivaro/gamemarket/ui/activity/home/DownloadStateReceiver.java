/*
 * Keeps the recommend fragment's app lists in step with installs and downloads: install changes
 * and deleted APK files redraw all three lists, and any other broadcast forwards its DownloadTask
 * and an installing flag to updateInstallState.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;

final class DownloadStateReceiver extends BroadcastReceiver {
	final RecommendFragment fragment;

	DownloadStateReceiver(RecommendFragment recommendFragment) {
		this.fragment = recommendFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BroadcastActions.actionInstalledAppChange) || intent.getAction().equals(BroadcastActions.actionApkFileDelete)) {
			fragment.adapter.notifyDataSetChanged();
			fragment.hotGamesView.refreshApps();
			fragment.newGamesView.refreshApps();
		} else {
			DownloadTask downloadTask = (DownloadTask) intent.getSerializableExtra("DOWNLOAD_REQUEST");
			if (BroadcastActions.actionApkInstalling.equals(intent.getAction())) {
				RecommendFragment.updateInstallState(fragment, downloadTask, true);
			} else {
				// The flag comes from the task's apk info and is false when the task or its info
				// is missing, so updateInstallState is still called when the DOWNLOAD_REQUEST
				// extra is absent.
				RecommendFragment.updateInstallState(fragment, downloadTask, downloadTask != null && downloadTask.getApkInfo() != null ? downloadTask.getApkInfo().isInstalling() : false);
			}
		}
	}
}
