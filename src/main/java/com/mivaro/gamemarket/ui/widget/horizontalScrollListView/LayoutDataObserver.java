/*
 * Rebuilds every child view of the given CustomerLinearLayout whenever the adapter it observes
 * reports a change. Invalidation only calls the base implementation.
 */
package com.mivaro.gamemarket.ui.widget.horizontalScrollListView;

import android.database.DataSetObserver;

/**
 * 数据变化时刷新子视图
 */
final class LayoutDataObserver extends DataSetObserver {
    final CustomerLinearLayout layout;

    LayoutDataObserver(CustomerLinearLayout layout) {
        this.layout = layout;
    }

    /* (non-Javadoc)
     * @see android.database.DataSetObserver#onChanged()
     */
    @Override
    public final void onChanged() {
        layout.refreshViews();
        super.onChanged();
    }

    /* (non-Javadoc)
     * @see android.database.DataSetObserver#onInvalidated()
     */
    @Override
    public final void onInvalidated() {
        super.onInvalidated();
    }
}
