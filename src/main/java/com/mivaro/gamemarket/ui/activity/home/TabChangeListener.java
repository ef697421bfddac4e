/*
 * Hides the main activity's top bar while the tab whose id equals the fourth tab title is
 * selected, and shows it on every other tab.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.view.View;
import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	final MainActivity activity;

	TabChangeListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		if (activity.tabTitles[3].equals(tabId)) {
			activity.topBar.setVisibility(View.GONE);
		} else {
			activity.topBar.setVisibility(View.VISIBLE);
		}
	}
}
