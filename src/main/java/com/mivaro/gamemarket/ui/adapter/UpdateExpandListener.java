/*
 * Toggles the expanded flag for one update item's package name, treating a missing entry as
 * collapsed, then asks the adapter to redraw so bindExtraView applies the new arrow and line mode.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.View;

import com.mivaro.gamemarket.core.model.ApkUpdateModel;

final class UpdateExpandListener implements View.OnClickListener {

	final UpdateAdapter adapter;
	final ApkUpdateModel model;

	UpdateExpandListener(UpdateAdapter adapter, ApkUpdateModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		Boolean isExpanded = adapter.expandedStates.get(model
				.getPackageName());
		if (isExpanded != null && isExpanded) {
			adapter.expandedStates.put(model.getPackageName(),
					false);
		} else {
			adapter.expandedStates.put(model.getPackageName(),
					true);
		}
		adapter.notifyDataSetChanged();
	}
	
}
