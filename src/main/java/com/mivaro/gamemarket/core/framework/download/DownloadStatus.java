/*
 * Lifecycle states of a task, stored by name in the status column; DownloadTask reads them back
 * with valueOf, so renaming a constant breaks stored rows.
 */
package com.mivaro.gamemarket.core.framework.download;

public enum DownloadStatus {
    /**
     * 原始状态，未放在队列中
     */
    STATUS_NORMAL,

    /**
     * 等待状态，处于队列中但未处于下载中
     */
    STATUS_IDLE,

    /**
     * 下载状态，处于下载中
     */
    STATUS_START,

    /**
     * 暂停状态，暂停下载
     */
    STATUS_PAUSE,

    /**
     * 完成状态，下载任务完成
     */
    STATUS_COMPLETE,

    /**
     * 失败状态
     */
    STATUS_ERROR,
    /**
     * 删除
     */
    STATUS_DELETE
}
