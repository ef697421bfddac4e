/*
 * Deletes the downloaded APK of a just-installed package when the auto-delete setting is on.
 * PackageReceiver builds it with the package name and calls run() directly, so the work runs
 * synchronously on the receiver's thread. The download framework maps that name to its task, and
 * the task's destination file is announced in a toast and then removed. A missing setting or an
 * unknown task ends the run without deleting anything.
 */
package com.mivaro.gamemarket.core.broadcast;

import android.text.format.Formatter;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkInfo;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.SettingUtils;
import com.mivaro.gamemarket.util.ToastUtils;

import java.io.File;

/**
 * 包安装后自动删除安装包
 */
final class AutoDeleteApkTask implements Runnable {
	final PackageReceiver receiver;
	private String apkPath;
	
	public AutoDeleteApkTask(PackageReceiver receiver,String apkPath){
		this.receiver = receiver;
		this.apkPath = apkPath;
	}

	@Override
	public final void run() {
		if (!SettingUtils.isAutoApkDelete()) {
			return;
		}

		DownloadTask task = App.getFramework().findByPackage(apkPath);
		if(task == null){
			return;
		}
		
		File apkFile = new File(task.getDestUrl());
		if (apkFile.exists()) {
			// A failure to parse the APK or to show the toast is only printed, and the deleteFile
			// call below still runs.
			try {
				ApkInfo info = ApkUtils.parseApkInfo(App.getInstance(), apkFile.getAbsolutePath());
				String name = info.getApkName() + " " + info.getVersionName();
				String size = Formatter.formatFileSize(App.getInstance(), apkFile.length());
				ToastUtils.showToast(App.getInstance().getString(R.string.tip_auto_delete_apk, name, size));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		AppUtils.deleteFile(task.getDestUrl());
	}
}
