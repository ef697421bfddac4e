/*
 * Runs the shell install of the listener's download task; the listener starts it on a new thread,
 * so this work is kept off the tap handler.
 */
package com.mivaro.gamemarket.ui.widget.operationButton;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.util.ShellInstaller;

final class InstallRunnable implements Runnable {

	final ButtonClickListener listener;

	InstallRunnable(ButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ShellInstaller.getInstance();
		App.getInstance();
		ShellInstaller.installApk(listener.downloadInfo);
	}
}
