/*
 * Holds the child views of one item_downloading row for DownloadingSpeedAdapter; getView fills it
 * once and stores it as the row's tag, so recycled rows skip the view lookups.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

public final class DownloadingSpeedViewHolder {

	final DownloadingSpeedAdapter adapter;
	
	protected DownloadingSpeedViewHolder(DownloadingSpeedAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView name;
	ImageView icon;
	TextView sizeDownloaded;
	TextView sizeTotal;
	ProgressBar progress;
	TextView operationDescription;
	OperationButton operationButton;
	OperationButton deleteButton;
	
}
