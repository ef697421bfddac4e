package com.mivaro.gamemarket.ui.widget;

import com.mivaro.gamemarket.util.LoadMoreListener;

import java.util.concurrent.TimeUnit;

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
					try {
						// Blocks the calling thread for two seconds; an interruption just ends the
						// wait early.
						TimeUnit.SECONDS.sleep(2L);
					} catch (InterruptedException e) {
					}
				}
				this.view.requestPage();
			}
			if (this.view.items.size() > 0 && !this.view.hasMore) {
				this.view.handler.sendMessage(this.view.handler.obtainMessage(4098, Integer.valueOf(4100)));
			}
		}
	}
}
