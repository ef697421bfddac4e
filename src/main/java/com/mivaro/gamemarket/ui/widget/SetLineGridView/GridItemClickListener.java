/*
 * Click handler that SingleLineGridView.refreshViews attaches to each item view, carrying that
 * item's adapter index; on click it reads the grid's listener and the index.
 */
package com.mivaro.gamemarket.ui.widget.SetLineGridView;

import android.view.View;

final class GridItemClickListener implements View.OnClickListener
{
	final SingleLineGridView grid;
	final int position;

	GridItemClickListener(SingleLineGridView grid, int i) {
		this.grid = grid;
		this.position = i;
	}

	@Override
	public final void onClick(View v) {
		if (this.grid.listener != null) {
			// the listener is read but not notified
			GridItemListener itemListener = this.grid.listener;
			int itemPosition = this.position;
		}
	}
}
