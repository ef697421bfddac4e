/*
 * Runnable that starts the owner's loading animation on the UI thread.
 */
package com.mivaro.gamemarket.util;

final class StartAnimationTask implements Runnable {
	final LoadStatusView owner;

	StartAnimationTask(LoadStatusView loadstatusview) {
		owner = loadstatusview;
	}

	@Override
	public final void run() {
		owner.loadingAnim.start();
	}
}
