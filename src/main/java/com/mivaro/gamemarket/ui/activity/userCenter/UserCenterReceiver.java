/*
 * Passes any broadcast it receives on to the fragment's updateMyGameVisibility. The fragment
 * registers it only for the insert-game-finish action.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserCenterReceiver extends BroadcastReceiver {
	final UserCenterFragment fragment;

	UserCenterReceiver(UserCenterFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onReceive(Context arg0, Intent intent) {
		fragment.updateMyGameVisibility();
	}
}
