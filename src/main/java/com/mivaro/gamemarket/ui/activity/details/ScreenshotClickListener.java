/*
 * Opens DetailScreenShotActivity for a tapped screenshot and passes it the app's screenshot paths
 * and the tapped position.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.content.Intent;

import com.mivaro.gamemarket.ui.widget.horizontalScrollListView.ItemClickListener;

import java.util.ArrayList;

/**
 * 截图列表点击监听
 */
final class ScreenshotClickListener implements ItemClickListener {

	final AppIntroductionFragment fragment;

	ScreenshotClickListener(AppIntroductionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int i) {

		// Until the fragment has an app model, taps do nothing.
		if (fragment.apkModel != null) {
			Intent it = new Intent(fragment.getActivity(), DetailScreenShotActivity.class);
			// The list is cast to ArrayList because putStringArrayListExtra requires one, and any
			// other List type would fail at this cast.
			it.putStringArrayListExtra("imagepath",
					(ArrayList<String>) fragment.apkModel.getScreenshotList());
			it.putExtra("index", i);
			fragment.startActivity(it);
		}
	}

}
