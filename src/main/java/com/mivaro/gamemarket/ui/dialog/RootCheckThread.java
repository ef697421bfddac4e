/*
 * Runs ShellInstaller.isRooted off the main thread and sends the boolean result to the dialog's
 * rootHandler as message 4097, the code that RootCheckHandler switches on.
 */
package com.mivaro.gamemarket.ui.dialog;

import android.content.Context;
import android.os.Message;

import com.mivaro.gamemarket.util.ShellInstaller;

final class RootCheckThread extends Thread {

	final QueryRootRequestDialog dialog;

	RootCheckThread(QueryRootRequestDialog d) {
		this.dialog = d;
	}

	@Override
	public final void run() {
		ShellInstaller.getInstance();
		Context context = dialog.dialogContext;
		boolean isRooted = ShellInstaller.isRooted();
		Message msg = dialog.rootHandler.obtainMessage(4097,
				Boolean.valueOf(isRooted));
		dialog.rootHandler.sendMessage(msg);
	}
}
