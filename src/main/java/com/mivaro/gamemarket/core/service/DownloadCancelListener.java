/*
 * Click handler for a tip dialog button that hands a download task back to the download framework:
 * it resets the task's APK state, enqueues the task again and closes the dialog.
 */
package com.mivaro.gamemarket.core.service;

import android.view.View;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.ui.dialog.TipDialog;

final class DownloadCancelListener implements View.OnClickListener {
    final DownloadService service;
    final DownloadTask task;
    final TipDialog dialog;

    DownloadCancelListener(DownloadService service, DownloadTask task, TipDialog dialog) {
        this.service = service;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The reset comes before enqueue2, so the task is queued from its reset state.
        task.getApkInfo().resetState();
        App.getFramework().enqueue2(task);
        dialog.dismiss();
    }
}
