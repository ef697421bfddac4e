/*
 * Applies PageableListView's load results on the handler's thread. PageableLoadCallback and the
 * scroll task post messages here, and this handler hides or swaps the loader, footer and empty
 * views. A 4098 message's obj must be an Integer state code; unknown codes and unknown what values
 * are ignored.
 */
package com.mivaro.gamemarket.ui.widget;

import android.os.Handler;
import android.os.Message;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;

final class PageableListViewHandler extends Handler
{
	final PageableListView view;

	PageableListViewHandler(PageableListView pageableListView) {
		this.view = pageableListView;
	}

    // 4097 carries loaded data; 4098 carries a state code in obj
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
	        case 4097:
				this.view.loader.hideLoadingView();
				this.view.onDataLoaded((String) msg.obj);
				return;
	        case 4098:
				switch ((Integer) msg.obj) {
					case 4099:
						// An empty list gets the full-page error view with a retry action; once
						// items are shown, only the footer reports the error.
						if (this.view.items.size() == 0) {
							this.view.loader.setRetryCallback(new PageableRetryCallback(this));
							this.view.loader.showErrorView(App.getInstance().getString(R.string.networkerror));
						} else {
							this.view.scrollHelper.showNetworkError();
							this.view.loader.hideLoadingView();
						}
						return;
					case 4100:
						// No more pages: later scrolls to the bottom hide the footer instead of
						// loading.
						this.view.loader.hideLoadingView();
						this.view.scrollHelper.enableLoadMore();
						this.view.scrollHelper.finishLoading();
						return;
					case 4101:
						this.view.loader.hideLoadingView();
						// cacheDisabled selects the search variant of the empty view instead of
						// emptyMessage.
						if (this.view.cacheDisabled) {
							this.view.loader.showNoDataSearch();
						} else {
							this.view.loader.showNoData(this.view.emptyMessage);
						}
						return;
					case 4102:
						this.view.scrollHelper.showMessage(this.view.emptyText);
						this.view.loader.hideLoadingView();
						return;
					default:
						return;
				}
			default:
				return;
        }
    }
}
