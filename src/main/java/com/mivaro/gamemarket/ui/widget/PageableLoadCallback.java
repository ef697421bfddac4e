/*
 * Turns a page request's outcome into messages for PageableListView's handler, so view changes
 * happen there and not inside the callback. A blank, BOM-only or "[]" body counts as empty and
 * becomes state code 4100, 4101 or 4102. Any other body is posted raw under 4097 for parsing.
 */
package com.mivaro.gamemarket.ui.widget;

import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.util.CommonUtils;

final class PageableLoadCallback extends RequestCallback
{
	final PageableListView view;

	PageableLoadCallback(PageableListView pageableView) {
		this.view = pageableView;
	}

	@Override
	public final void onStart() {}

    @Override
    public final void onSuccess(Object obj) {
        String data = (String) obj;
        // A set loading flag means the old items are replaced: they are cleared, and the flag and
        // scroll helper are reset before the body is examined.
        if (this.view.loading) {
			this.view.items.clear();
			this.view.loading = false;
			this.view.scrollHelper.reset();
		}

        if (CommonUtils.isBlankOrBom(data) || data.trim().equals("[]")) {
        	if (this.view.items.size() == 0) {
        		PageableListView.showEmptyState(this.view);
        	}
        	// For a "[]" body: with no items and getLoadedCount() 0 it sends 4101 (empty view);
        	// with 20 items shown it sends 4100 (no more pages).
        	if (this.view.getLoadedCount() == 0 || (this.view.items.size() == 0 && this.view.listView.getHeaderViewsCount() > 0 && this.view.refreshing)) {
				this.view.handler.sendMessage(this.view.handler.obtainMessage(4098, Integer.valueOf(4101)));
			} else {
				if (this.view.items.size() == 0) {
					this.view.scrollHelper.finishLoading();
					this.view.handler.sendMessage(this.view.handler.obtainMessage(4098, Integer.valueOf(4102)));
				} else {
					this.view.handler.sendMessage(this.view.handler.obtainMessage(4098, Integer.valueOf(4100)));
				}
			}
        } else {
            this.view.handler.sendMessage(this.view.handler.obtainMessage(4097, data));
        }
    }

	@Override
	public final void onFailure(Throwable th, int errorNo, String strMsg) {
		// With a cached response available, the cached content stays and only the footer shows the
		// error; otherwise 4099 lets the handler choose.
		if (this.view.cache.isKeySet() && !CommonUtils.isBlankOrBom(this.view.cache.getCachedJson())) {
			this.view.scrollHelper.showNetworkError();
			this.view.loader.hideLoadingView();
		} else {
			if (this.view.stateListener != null) {
				// the listener is read but not notified
				PageableListener listener = this.view.stateListener;
			}
			this.view.handler.sendMessage(this.view.handler.obtainMessage(4098, Integer.valueOf(4099)));
		}
	}
}
