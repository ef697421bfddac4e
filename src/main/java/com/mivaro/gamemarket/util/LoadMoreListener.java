/*
 * Callback the load-more helper calls when the list needs its next page.
 */
package com.mivaro.gamemarket.util;

public interface LoadMoreListener {

	void onLoadMore();

}
