/*
 * Holds the views of one update row's extra panel, filled in UpdateAdapter.initExtraView and read
 * back through the row holder's extraTag in bindExtraView.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class UpdateViewHolder {

	final UpdateAdapter adapter;
	
	protected UpdateViewHolder(UpdateAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView name;
	TextView currentVersion;
	TextView newVersion;

	TextView fullSizeCost;
	TextView patchSizeCost;

	TextView description;
	ImageView arrow;
	ViewGroup expandPanel;
	
}
