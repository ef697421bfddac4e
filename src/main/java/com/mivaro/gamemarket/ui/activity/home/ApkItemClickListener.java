/*
 * Opens the detail screen for an app tapped in the recommend fragment's list, passing the app's
 * apk id and package name.
 */
package com.mivaro.gamemarket.ui.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.util.NavigationUtils;

final class ApkItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendFragment fragment;

	ApkItemClickListener(RecommendFragment recommendFragment) {
		this.fragment = recommendFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The fragment's items are indexed by the row id cast to int, not by position, and the
		// item there must be an ApkModel.
		ApkModel apkModel = (ApkModel) fragment.listView.getItems().get((int) id);
		NavigationUtils.startDetailFromSearch(fragment.context, apkModel.getApkId(), apkModel.getPackageName(), null);
	}
}
