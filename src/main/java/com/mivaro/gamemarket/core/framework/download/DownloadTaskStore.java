/*
 * Write contract that DownloadTaskDb implements to save a task's changes.
 */
package com.mivaro.gamemarket.core.framework.download;

public interface DownloadTaskStore {
    int updateTask(DownloadTask task);

}
