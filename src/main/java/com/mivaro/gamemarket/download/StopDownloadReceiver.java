/*
 * When its broadcast arrives, pauses every task in DownloadService's shared map whose state is 1,
 * 2 or 3.
 */
package com.mivaro.gamemarket.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * 停止下载广播接收器
 */
public class StopDownloadReceiver extends BroadcastReceiver {
	
	private Map<Integer, DownloadTask> tasks;

	@Override
	public void onReceive(Context context, Intent intent) {
		tasks = DownloadService.getDownloadTasks();
		// Returns early if the service has not yet set up its map or the map is empty.
		if((tasks == null) || (tasks.size()<=0)) {
			return;
		}
		for(Integer task : tasks.keySet()) {
			 DownloadTask downloadTask = tasks.get(task);
			 if((downloadTask.getState() == 1) || (downloadTask.getState() == 2) || (downloadTask.getState() == 3)) {
				 String resp = "pause:"+task;
				 downloadTask.pause();
			 } else {
				 continue;
			 }
		}
	}

}
