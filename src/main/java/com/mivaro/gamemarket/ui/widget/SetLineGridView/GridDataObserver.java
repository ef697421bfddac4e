/*
 * Rebuilds SingleLineGridView's children each time the observed adapter data changes; invalidation
 * is passed to the superclass with no rebuild.
 */
package com.mivaro.gamemarket.ui.widget.SetLineGridView;

import android.database.DataSetObserver;

final class GridDataObserver extends DataSetObserver
{
	final SingleLineGridView grid;

	GridDataObserver(SingleLineGridView grid) {
		this.grid = grid;
	}

    @Override
    public final void onChanged() {
		this.grid.refreshViews();
		super.onChanged();
	}

    @Override
    public final void onInvalidated() {
		super.onInvalidated();
	}
}
