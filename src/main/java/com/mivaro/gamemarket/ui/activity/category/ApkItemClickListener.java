/*
 * Opens the detail screen for a tapped row of the category list. It passes that row's apk id and
 * package name, with "0" as the search flag.
 */
package com.mivaro.gamemarket.ui.activity.category;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.gamemarket.util.NavigationUtils;

final class ApkItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final CategoryChildActivity activity;
	
	ApkItemClickListener(CategoryChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long id) {
		// position indexes the list view's own item list, which is the same list the adapter was
		// built on.
		NavigationUtils.startDetailFromSearch(activity.context,
		activity.listView.getItems().get(position).getApkId(),
		activity.listView.getItems().get(position).getApkPackageName(),
				"0");
	}
}
