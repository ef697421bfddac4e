package com.mivaro.gamemarket.ui.widget;

import com.mivaro.gamemarket.util.LoadMoreListener;

final class PageableAutoLoadTask implements LoadMoreListener
{
	final PageableListView view;

	PageableAutoLoadTask(PageableListView pageableListView) {
		this.view = pageableListView;
	}

	@Override
	public final void onLoadMore() {
		// While a request is in flight, only the loading footer is shown and no second request
		// starts.
		if (this.view.loading) {
			this.view.scrollHelper.showLoading();
		} else {
			if (this.view.items.size() > 0 && this.view.hasMore) {
				if (this.view.endReached) {
					// After a handled error the page is asked for two seconds later, without
					// holding up the UI thread that runs this scroll callback.
					this.view.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							view.requestPage();
						}
					}, 2000L);
				} else {
					this.view.requestPage();
				}
			}
			if (this.view.items.size() > 0 && !this.view.hasMore) {
				this.view.handler.sendMessage(this.view.handler.obtainMessage(4098, Integer.valueOf(4100)));
			}
		}
	}
}
