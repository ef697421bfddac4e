/*
 * Background task that first syncs the APK models and then classifies the installed apps, so the
 * order matters: classification reads the freshly synced models.
 */
package com.mivaro.gamemarket.util;

import android.os.AsyncTask;

import com.mivaro.gamemarket.App;

final class GameSyncTask extends AsyncTask {

	final GameAppManager manager;

	GameSyncTask(GameAppManager gameAppManager) {
		manager = gameAppManager;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ApkUtils.syncApkModels(App.getInstance());
		manager.classifyInstalledApps(CommonUtils.getInstalledAppsLite(App.getInstance()));
		return null;
	}
}
