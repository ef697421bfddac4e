/*
 * Retry-button handler for the load-more footer. When the error allows retry, it switches back to
 * the progress view, clears loading and requests again; otherwise taps do nothing.
 */
package com.mivaro.gamemarket.util;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final ListLoadMoreHelper owner;
	final boolean showRetry;

	RetryClickListener(ListLoadMoreHelper listloadmorehelper, boolean flag) {
		owner = listloadmorehelper;
		showRetry = flag;
	}

	@Override
	public final void onClick(View view) {
		if (showRetry) {
			owner.notRecordView.setVisibility(View.GONE);
			owner.loadView.setVisibility(View.VISIBLE);
			owner.loading = false;
			owner.loadMore();
		}
	}
}
