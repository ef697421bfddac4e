/*
 * Each time the adapter reports a change, shows the LableGridView's inner grid when its apkModels
 * list has entries and hides it when the list is empty.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.database.DataSetObserver;
import android.view.View;

final class GridDataObserver extends DataSetObserver {
    final LableGridView gridView;

    GridDataObserver(LableGridView gridView) {
        this.gridView = gridView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.DataSetObserver#onChanged()
     */
    @Override
    public final void onChanged() {
        if (gridView.apkModels.size() == 0) {
            gridView.gridView.setVisibility(View.GONE);
        } else {
            gridView.gridView.setVisibility(View.VISIBLE);
        }
        super.onChanged();
    }
}
