/*
 * Main-thread runnable that cancels the most recently shown shared toast, if there is one.
 */
package com.mivaro.gamemarket.util;

final class CancelToastTask implements Runnable {
	@Override
	public final void run() {
		if (ToastUtils.toast != null) {
			ToastUtils.toast.cancel();
		}
	}
}
