/*
 * Retries the detail load from the error view. It shows the loading view again and calls loadData,
 * reaching the activity through the DetailHandler that created it.
 */
package com.mivaro.gamemarket.ui.activity.details;

import com.mivaro.gamemarket.util.RetryCallback;

final class ReloadRetryCallback implements RetryCallback {
        
        final DetailHandler parent;
        
        ReloadRetryCallback(DetailHandler handler) {
                this.parent = handler;
        }

        @Override
        public final void onRetry() {
                this.parent.activity.loader.showLoadingView();
                this.parent.activity.loadData();
        }
}
