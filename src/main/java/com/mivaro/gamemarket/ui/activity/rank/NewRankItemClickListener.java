/*
 * Opens the detail screen for the tapped row, reading apk id and package name from the fragment's
 * list items at the click position and passing "0" as the last argument.
 */
package com.mivaro.gamemarket.ui.activity.rank;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.gamemarket.util.NavigationUtils;

final class NewRankItemClickListener implements AdapterView.OnItemClickListener{
	final NewRankFragment fragment;
	
	NewRankItemClickListener(NewRankFragment parent){
		this.fragment = parent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		NavigationUtils.startDetailFromSearch(fragment.context,
				fragment.listView.getItems().get(position).getApkId(),
				fragment.listView.getItems().get(position).getApkPackageName(),
				"0");
	}
}
