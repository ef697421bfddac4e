/*
 * Posted to the search box by SearchActivity.onCreate, so the intent's keyword is selected after
 * setText has been handled.
 */
package com.mivaro.gamemarket.ui.activity.search;

final class SelectAllRunnable implements Runnable {
    final SearchActivity activity;

    SelectAllRunnable(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.searchEditText.selectAll();
    }
}
