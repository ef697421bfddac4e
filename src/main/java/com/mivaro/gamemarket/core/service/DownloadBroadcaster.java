/*
 * Download listener that turns each download state change into a broadcast carrying the task under
 * the DOWNLOAD_REQUEST extra. On error and on completion it also removes the task from the
 * download framework's queue. On completion it additionally starts DownloadService with OP_STATUS
 * 1, so the finished file is processed and installed.
 */
package com.mivaro.gamemarket.core.service;

import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.broadcast.DownloadActions;
import com.mivaro.gamemarket.core.framework.download.DownloadListener;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;

/**
 * 下载_广播
 */
public final class DownloadBroadcaster implements DownloadListener {

    private Context context;
    /**
     * One Intent object is reused for every event. Each callback overwrites its action and its
     * task extra before sending.
     */
    private Intent intent = new Intent();

    public DownloadBroadcaster(final Context context) {
        this.context = context;
    }

    @Override
    public final void onIdle(final DownloadTask request) {
        // 入队列
        intent.setAction(DownloadActions.actionEnqueue);
        intent.putExtra("DOWNLOAD_REQUEST", request);
        context.sendBroadcast(intent);
    }

    @Override
    public final void onStart(final DownloadTask request) {
        // 开始进行下载
        intent.setAction(DownloadActions.actionStart);
        // The start time is stamped on the task before the broadcast is sent, so receivers see the
        // new time.
        request.setLastUpdateTime(System.currentTimeMillis());
        intent.putExtra("DOWNLOAD_REQUEST", request);
        context.sendBroadcast(intent);
    }

    @Override
    public final void onError(final DownloadTask request) {
        // 下载失败
        intent.setAction(DownloadActions.actionFailed);
        intent.putExtra("DOWNLOAD_REQUEST", request);
        // On failure the task leaves the queue before the broadcast goes out; on success the
        // broadcast goes first.
        App.getFramework().removeFromQueue(request);
        context.sendBroadcast(intent);
    }

    @Override
    public final void onComplete(final DownloadTask request) {
        // 下载成功
        intent.setAction(DownloadActions.actionSuccess);
        intent.putExtra("DOWNLOAD_REQUEST", request);
        context.sendBroadcast(intent);
        App.getFramework().removeFromQueue(request);
        // 校验安装
        Intent serviceIntent = new Intent(context, DownloadService.class);
        serviceIntent.putExtra("DOWNLOAD_REQUEST", request);
        // OP_STATUS 1 selects the finished-download branch of DownloadService.onHandleIntent. That
        // branch merges a patch when needed and then installs.
        serviceIntent.putExtra("OP_STATUS", 1);
        context.startService(serviceIntent);
    }

    @Override
    public final void onPause(final DownloadTask request) {
        intent.setAction(DownloadActions.actionPaused);
        intent.putExtra("DOWNLOAD_REQUEST", request);
        context.sendBroadcast(intent);
    }

    @Override
    public final void onDelete(final DownloadTask request) {
        intent.setAction(DownloadActions.actionDelete);
        intent.putExtra("DOWNLOAD_REQUEST", request);
        context.sendBroadcast(intent);
    }
}
