/*
 * Runs on its own thread after a successful root check and passes the dialog's stored download
 * request to ShellInstaller.installApk. It does nothing when there is no request.
 */
package com.mivaro.gamemarket.ui.dialog;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.util.ShellInstaller;

final class RootEnableTask implements Runnable {

	final RootCheckHandler handler;

	RootEnableTask(RootCheckHandler h) {
		this.handler = h;
	}

	@Override
	public final void run() {
		if (handler.dialog.downloadRequest != null) {
			ShellInstaller.getInstance();
			App.getInstance();
			ShellInstaller.installApk(handler.dialog.downloadRequest);
		}
	}
}
