/*
 * Opens MainActivity on tab index 2, with the rank list's pending sub-tab set to 0.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.ui.activity.rank.RankListFragment;

final class MainTabZeroClickListener implements View.OnClickListener {

	final RecommendFragment fragment;

	MainTabZeroClickListener(RecommendFragment recommendFragment) {
		this.fragment = recommendFragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.context, MainActivity.class);
		intent.putExtra("tabIndex", 2);
		// The sub-tab is passed through a static field set before launch, not through the Intent
		// extras.
		RankListFragment.pendingTab = 0;
		fragment.context.startActivity(intent);
	}
}
