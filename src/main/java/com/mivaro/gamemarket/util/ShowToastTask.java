/*
 * Main-thread runnable that shows a short toast with the given text and records it in
 * ToastUtils.toast so cancelToast can dismiss it.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.widget.Toast;

final class ShowToastTask implements Runnable {
	final Context context;
	final String message;
	final int duration;

	ShowToastTask(Context context, String message) {
		this.context = context;
		this.message = message;
		this.duration = Toast.LENGTH_SHORT;
	}

	@Override
	public final void run() {
		ToastUtils.toast = Toast.makeText(context, message, duration);
		ToastUtils.toast.show();
	}
}
