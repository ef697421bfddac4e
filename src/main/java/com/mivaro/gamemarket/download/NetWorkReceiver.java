/*
 * Forwards each received broadcast to DownloadService as operation 105, which resumes or suspends
 * tasks by network state; the intent carries no downloadData.
 */
package com.mivaro.gamemarket.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化广播接收器
 */
public class NetWorkReceiver extends BroadcastReceiver { // 网络变化广播receiver
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, DownloadService.class);
		i.putExtra("download_operation", 105);
		context.startService(i);
	}

}
