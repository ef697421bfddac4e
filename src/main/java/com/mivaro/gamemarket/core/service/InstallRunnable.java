/*
 * Installs a finished download. Nothing happens if the APK is marked as install-skipped. With auto
 * install on in the settings the task goes to ShellInstaller; otherwise ApkUtils installs the file
 * at the task's destination path.
 */
package com.mivaro.gamemarket.core.service;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.SettingUtils;
import com.mivaro.gamemarket.util.ShellInstaller;

import java.io.File;

final class InstallRunnable implements Runnable {
    final DownloadService service;
    private DownloadTask task;

    public InstallRunnable(DownloadService service, DownloadTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public final void run() {
        if (!this.task.getApkInfo().isInstallSkipped()) {
            if (SettingUtils.isAutoInstall()) {
                ShellInstaller.getInstance();
                App.getInstance();
                // The return stops the ApkUtils path from also running once the shell route has
                // been taken.
                ShellInstaller.installApk(this.task);
                return;
            }
            // getDestUrl is used here as a local file path.
            ApkUtils.installApk(App.getInstance(), new File(this.task.getDestUrl()));
        }
    }
}
