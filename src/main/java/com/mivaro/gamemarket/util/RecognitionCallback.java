/*
 * Receives the server reply for a batch of unrecognised apps and keeps that batch so
 * RecognitionRunnable can match reply entries back to apps.
 */
package com.mivaro.gamemarket.util;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;

import java.util.ArrayList;

final class RecognitionCallback extends RequestCallback {

	final GameAppManager manager;
	final ArrayList<InstalledAppInfoModel> installedApps;

	RecognitionCallback(GameAppManager gameAppManager, ArrayList<InstalledAppInfoModel> list) {
		manager = gameAppManager;
		installedApps = list;
	}

	@Override public final void onStart() {

	}

	@Override public final void onSuccess(Object obj) {
		// The response is cast to String; parsing and database writes run on a new thread, not the
		// callback's.
		new Thread(new RecognitionRunnable(this, (String) obj)).start();
	}

	/**
	 * Failure is ignored, so those apps stay unclassified until a later refresh.
	 */
	@Override public final void onFailure(Throwable e, int code, String msg) {

	}
}
