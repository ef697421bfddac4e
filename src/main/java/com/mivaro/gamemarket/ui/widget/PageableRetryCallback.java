/*
 * Retry action that the handler installs on the full-page error view. It puts the loader back into
 * its loading state and asks the list view for the page again.
 */
package com.mivaro.gamemarket.ui.widget;

import com.mivaro.gamemarket.util.RetryCallback;

final class PageableRetryCallback implements RetryCallback {
    final PageableListViewHandler owner;

    PageableRetryCallback(PageableListViewHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onRetry() {
        this.owner.view.loader.showLoadingView();
        this.owner.view.requestPage();
        if (this.owner.view.loadingIndicator != null) {
            // the listener is read but not notified
            PageableStateListener listener = this.owner.view.loadingIndicator;
        }
    }
}
