/*
 * Reacts to download and package broadcasts for the download manager screen. Delete, success,
 * enqueue, installed-app change, APK file delete and APK installing actions reload both lists
 * through refreshData. For the installing action it then flags the matching completed task as
 * installing. Paused, start and failed actions only rebind that task's visible row in the
 * downloading list.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.broadcast.DownloadActions;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;

final class DownloadReceiver extends BroadcastReceiver {
	final DownloadManagerActivity activity;

	DownloadReceiver(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The task is dereferenced only in the installing branch and by refreshListItemView, so
		// those actions rely on this extra being present.
		DownloadTask model = (DownloadTask) intent
				.getSerializableExtra("DOWNLOAD_REQUEST");
		if (action.equals(DownloadActions.actionDelete)
				|| action.equals(DownloadActions.actionSuccess)
				|| action.equals(DownloadActions.actionEnqueue)
				|| action.equals(BroadcastActions.actionInstalledAppChange)
				|| action.equals(BroadcastActions.actionApkFileDelete)
				|| action.equals(BroadcastActions.actionApkInstalling)) {
			activity.refreshData();
			boolean installing = BroadcastActions.actionApkInstalling
					.equals(action);
			if (!installing) {
				return;
			}
			// Runs after refreshData, so the flag is set on the freshly loaded task objects;
			// matching is by APK id and stops at the first hit.
			for (int index = 0; index < activity.downloadedItems.size(); index++) {
				DownloadTask current = activity.downloadedItems.get(index);
				if (current.getApkInfo().getApkId()
						.equals(model.getApkInfo().getApkId())) {
					current.getApkInfo().setInstalling(installing);
					break;
				}
			}
		} else if (action.equals(DownloadActions.actionPaused)
				|| action.equals(DownloadActions.actionStart)
				|| action.equals(DownloadActions.actionFailed)) {
			DownloadManagerActivity.refreshListItemView(activity.downloadingList,
					activity.downloadingAdapter, model);
		}
	}
}
