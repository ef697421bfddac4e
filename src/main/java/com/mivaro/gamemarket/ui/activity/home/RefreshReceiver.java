/*
 * Shows the main activity's top-bar tips when a new app update or a download enqueue is broadcast.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.a.BroadcastActions;

final class RefreshReceiver extends BroadcastReceiver {
	final MainActivity activity;

	RefreshReceiver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A null intent is ignored, action names are compared ignoring case, and any other action
		// changes nothing.
		if (intent == null) {
			return;
		} else if (BroadcastActions.actionNewAppUpdate.equalsIgnoreCase(intent.getAction()) || com.mivaro.gamemarket.core.broadcast.DownloadActions.actionEnqueue.equalsIgnoreCase(intent.getAction())) {
			activity.topBar.showTips();
		}
	}
}
