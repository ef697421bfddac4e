/*
 * Reacts to app and download broadcasts for SpecialListActivity. Installed-app changes and APK
 * deletions redraw the whole list, while any other action updates the installing flag of the
 * matching visible app.
 */
package com.mivaro.gamemarket.ui.activity.specialTheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;

final class SpecialListReceiver extends BroadcastReceiver {
    final SpecialListActivity activity;

    SpecialListReceiver(SpecialListActivity specialactivity) {
        activity = specialactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BroadcastActions.actionInstalledAppChange)
                || intent.getAction().equals(BroadcastActions.actionApkFileDelete)) {
            activity.adapter.notifyDataSetChanged();
        } else {

            // 获取下载请求，可能为null
            DownloadTask request = (DownloadTask) intent.getSerializableExtra("DOWNLOAD_REQUEST");
            // The flag is true for the installing action; otherwise it copies the task's own flag,
            // and it stays false when the task or its app info is absent.
            boolean isInstalling = false;
            if (BroadcastActions.actionApkInstalling.equals(intent.getAction())) {
                isInstalling = true;
            } else {
                if (request != null && request.getApkInfo() != null) {
                    isInstalling = request.getApkInfo().isInstalling();
                }
            }

            SpecialListActivity.updateInstallingState(activity, request, isInstalling);
        }
    }
}
