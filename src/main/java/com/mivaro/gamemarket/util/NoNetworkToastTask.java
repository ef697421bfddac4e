/*
 * Runnable that ToastUtils posts to the main looper; it shows a short no-network toast and stores
 * it in ToastUtils.toast so a later cancel can reach it.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.widget.Toast;

import com.mivaro.gamemarket.R;

final class NoNetworkToastTask implements Runnable {
	final Context context;
	final int messageResId;
	final int duration;

	NoNetworkToastTask(Context context) {
		this.context = context;
		messageResId = R.string.download_no_network;
		this.duration = Toast.LENGTH_SHORT;
	}

	@Override
	public final void run() {
		ToastUtils.toast = Toast.makeText(context, messageResId, duration);
		ToastUtils.toast.show();
	}
}
