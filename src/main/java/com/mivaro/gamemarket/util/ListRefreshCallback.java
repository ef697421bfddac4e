/*
 * Login callback that, after automatic login, reloads the list when login is blocked or refreshes
 * it on success; both methods return false and ignore a null list.
 */
package com.mivaro.gamemarket.util;

import com.mivaro.gamemarket.ui.widget.PageableListView;

/**
 * 列表刷新回调
 */
final class ListRefreshCallback implements LoginCallback {
	/**
	 * 自动刷新列表
	 */
	final PageableListView<?> listView;
	@Override
	public final boolean isLoginBlocked() {
		if (listView != null) {
			listView.reload();
		}
		return false;
	}

	@Override
	public final boolean isLoginSuccessful() {
		if (listView != null) {
			listView.refresh();
		}
		return false;
	}
	
	/**
	 * 列表刷新回调
	 * 
	 * @param listView
	 */
	ListRefreshCallback(PageableListView<?> listView) {
		this.listView = listView;
	}
}
