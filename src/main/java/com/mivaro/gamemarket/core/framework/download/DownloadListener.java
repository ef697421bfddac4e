/*
 * Callbacks that DownloadTaskDb fires after it inserts, updates or deletes a task row, chosen by
 * the task's status.
 */
package com.mivaro.gamemarket.core.framework.download;

public interface DownloadListener {

	void onStart(DownloadTask task);

	void onIdle(DownloadTask task);

	void onError(DownloadTask task);

	void onComplete(DownloadTask task);

	void onPause(DownloadTask task);
	
	void onDelete(DownloadTask task);

}
