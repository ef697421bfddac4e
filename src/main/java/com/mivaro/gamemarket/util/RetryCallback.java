/*
 * Callback the status view calls when the user asks to retry loading.
 */
package com.mivaro.gamemarket.util;

public interface RetryCallback {

	void onRetry();

}
