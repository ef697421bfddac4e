/*
 * Receiver registered by GameUpdateActivtiy for download success broadcasts. Every delivery,
 * whatever its extras, reruns loadUpdates to rebuild the update list and the size total.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GameUpdateReceiver extends BroadcastReceiver {

	final GameUpdateActivtiy activity;

	GameUpdateReceiver(GameUpdateActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.loadUpdates();
	}

}
