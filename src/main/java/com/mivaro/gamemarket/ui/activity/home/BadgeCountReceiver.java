/*
 * Updates two parts of the recommend fragment from broadcasts: the gift count on the quick entry,
 * and the installed-game list in the played-games view.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.util.ForegroundAppMonitor;
import com.mivaro.gamemarket.util.GiftUtils;

import java.util.ArrayList;

final class BadgeCountReceiver extends BroadcastReceiver {
	final RecommendFragment fragment;

	BadgeCountReceiver(RecommendFragment recommendFragment) {
		this.fragment = recommendFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Actions are matched ignoring case, and the gift badge shows the size of the unread-gift
		// list, so an empty list shows zero.
		if (BroadcastActions.actionUpdateAvailableGiftDone.equalsIgnoreCase(intent.getAction())) {
			fragment.quickEntry.setGiftNum(GiftUtils.getUnreadGifts().size());
		} else if (BroadcastActions.actionInsertGameFinish.equalsIgnoreCase(intent.getAction())) {
			// playedGameView can be null, and then a game-insert broadcast changes nothing.
			if (fragment.playedGameView != null) {
				// The game list comes already sorted from the foreground monitor's singleton.
				fragment.playedGameView.setInstalledGames((ArrayList) ForegroundAppMonitor.getInstance().getSortedGames());
			}
		}
	}
}
