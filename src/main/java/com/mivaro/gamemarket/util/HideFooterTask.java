/*
 * Runnable the load-more helper posts to its list view, so the footer is hidden on a later
 * UI-thread pass.
 */
package com.mivaro.gamemarket.util;

final class HideFooterTask implements Runnable {
	final ListLoadMoreHelper owner;

	HideFooterTask(ListLoadMoreHelper listloadmorehelper) {
		owner = listloadmorehelper;
	}

	@Override
	public final void run() {
		owner.hideFooter();
	}
}
