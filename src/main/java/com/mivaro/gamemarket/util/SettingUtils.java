/*
 * Reads and writes user settings in the private "setting" preferences file, each flag under its
 * own key with its own default, and checks for a su binary. UpdateCheckTask reads the
 * "allow_update_notification" key directly, so renaming that key here means changing it there as
 * well.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.gamemarket.App;

import java.io.File;

/**
 * 设置项工具类.
 */
public final class SettingUtils
{
	/**
	 * 下载完成是否自动安装.
	 * @param isAutoInstall isAutoInstall
	 */
	public static void setAutoInstall(boolean isAutoInstall)
	{
		SharedPreferences manager =
				App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = manager.edit();
		editor.putBoolean("auto_install", isAutoInstall);
		// commit() writes synchronously, so the new value is in place before this method returns.
		editor.commit();
	}

	/**
	 * 用户是否允许加载应用图标.
	 * @return 用户是否允许加载应用图标
	 */
	public static boolean isLoadIconAllowed()
	{
		// Defaults: icon loading, APK deletion and auto-install are off; notifications, update
		// notifications and WiFi-only downloading are on until the user changes them.
		return App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("allow_load_icon",
				false);
	}

	/**
	 * 是否允许弹出通知栏.
	 * @return 是否允许弹出通知栏
	 */
	public static boolean isNotificationAllowed()
	{
		return App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getBoolean("allow_notification", true);
	}
	
	/**
	 * 是否允许弹出更新通知栏.
	 * @return 是否允许弹出更新通知栏
	 */
	public static boolean isUpdateNotificationAllowed()
	{
		return App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getBoolean("allow_update_notification", true);
	}
	
	/**
	 * 是否仅在wifi环境下下载应用.
	 * 
	 * @return 是否仅在wifi环境下下载应用
	 */
	public static boolean isDownloadInWifiOnly()
	{
		return App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getBoolean("download_in_wifi_only", true);
	}

	/**
	 * 当前Android系统是否具有root权限.
	 * @return true 当前Android系统是否具有root权限
	 */
	public static boolean isDeviceRooted()
	{
		// Only these two fixed su locations are checked; a su binary anywhere else reports false.
		File suFile = new File("/system/bin/su");
		File suFile2 = new File("/system/xbin/su");
		return suFile.exists() || suFile2.exists();
	}

	/**
	 * 是否设置应用安装后自动删除安装包.
	 * @return true或false
	 */
	public static boolean isAutoApkDelete()
	{
		return App.getInstance().getSharedPreferences("setting",
				Context.MODE_PRIVATE).getBoolean("auto_apk_delete",
				false);
	}

	/**
	 * 判断是否开启了自动安装.
	 * @return true 如果开启了自动安装
	 */
	public static boolean isAutoInstall()
	{
		return App.getInstance().getSharedPreferences("setting",
				Context.MODE_PRIVATE).getBoolean("auto_install", false);
	}
}
