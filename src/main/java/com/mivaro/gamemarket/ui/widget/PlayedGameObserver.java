/*
 * On each data change, hides the played-games root layout when installedGames is empty and shows
 * it again once the list has entries.
 */
package com.mivaro.gamemarket.ui.widget;

import android.database.DataSetObserver;
import android.view.View;

final class PlayedGameObserver extends DataSetObserver
{
	final PlayedGameView view;

	PlayedGameObserver(PlayedGameView playedGameView) {
		this.view = playedGameView;
	}

	@Override
	public final void onChanged() {
		if (this.view.installedGames.size() == 0) {
			this.view.rootLayout.setVisibility(View.GONE);
		} else {
			this.view.rootLayout.setVisibility(View.VISIBLE);
		}
		super.onChanged();
	}
}
