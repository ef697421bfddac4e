/*
 * Selects all text in the search activity's edit box each time it runs; it holds no other state.
 */
package com.mivaro.gamemarket.ui.activity.search;

final class SelectAllRunnable2 implements Runnable {
    final SearchActivity activity;

    SelectAllRunnable2(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        activity.searchEditText.selectAll();
    }
}
