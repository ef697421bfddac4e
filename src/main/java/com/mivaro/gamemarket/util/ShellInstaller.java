/*
 * Installs downloaded APKs by running pm install through a root shell, and checks for root access
 * by running su.
 */
package com.mivaro.gamemarket.util;

import com.mivaro.gamemarket.core.framework.download.DownloadTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * shell 命令安装 apk
 */

public final class ShellInstaller {
	private static ShellInstaller instance = null;

	private ShellInstaller() {
	}

	public static ShellInstaller getInstance() {
		if (instance == null) {
			instance = new ShellInstaller();
		}
		return instance;
	}

	/**
	 * 安装apk
	 */
	public static InstallResult installApk(DownloadTask task) {
		File apkFile = new File(task.getDestUrl());
		int apkId = Integer.valueOf(task.getApkInfo().getApkId());
		String apkName = task.getApkInfo().getApkName();
		String apkPackagename = task.getApkInfo().getApkPackageName();
		// single quotes inside the path are escaped for the shell
		String cmd = "LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r "
				+ "'" + apkFile.getPath().replace("'", "'\\''") + "'";
		InstallResult _result = ShellExecutor.execRootCommands(new String[] { cmd });
		_result.toString();
		if ("Success".equals(_result.message)) {

		}
		return _result;
	}

	/**
	 * 判断该机是否拥有root权限
	 * 
	 * @return true? 拥有!
	 */
	public static boolean isRooted() {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream output = new DataOutputStream(
					process.getOutputStream());
			output.writeBytes("exit\n");
			output.flush();
			int i = process.waitFor();
			if (i == 0) {
				return true;
			} else if (i == 1) {
				SettingUtils.setAutoInstall(false);
				return false;
			} else {
				SettingUtils.setAutoInstall(false);
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

}
