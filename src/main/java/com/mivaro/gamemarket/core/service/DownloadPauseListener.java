/*
 * Click handler for a tip dialog button that puts the task's APK into PendingApkQueue instead of
 * downloading it now, then closes the dialog.
 */
package com.mivaro.gamemarket.core.service;

import android.view.View;

import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.PendingApkQueue;

final class DownloadPauseListener implements View.OnClickListener {
    final DownloadService service;
    final DownloadTask task;
    final TipDialog dialog;

    DownloadPauseListener(DownloadService service, DownloadTask task, TipDialog dialog) {
        this.service = service;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only the APK info is queued; the DownloadTask itself is neither changed nor enqueued
        // here.
        PendingApkQueue.addPendingApk(task.getApkInfo());
        dialog.dismiss();
    }
}
