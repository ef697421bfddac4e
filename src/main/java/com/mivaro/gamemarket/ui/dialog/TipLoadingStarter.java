/*
 * Starts the loading animation when the runnable posted on the loading view's queue runs.
 */
package com.mivaro.gamemarket.ui.dialog;

final class TipLoadingStarter implements Runnable {
	final TipDialog dialog;

	TipLoadingStarter(TipDialog d) {
		this.dialog = d;
	}

	@Override
	public final void run() {
		dialog.loadingAnimation.start();
	}
}
