/*
 * Builds the compressed JSON body for an app-update check and starts that check on a background
 * thread. The constructor pulls the package manager, store, request client and context from the
 * App singleton. startUpdateCheck hands this reporter to an UpdateCheckTask, which reads those
 * fields and calls buildUpdateRequest. That method gathers one package's info through
 * getInstalledAppInfos, flattens each app into a five-string list, serializes it with Gson and
 * gzip-encodes the result.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.model.CheckUpdateModel;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用信息上报工具类.
 */
public class AppInfoReporter
{
	/**
	 * 日志 tag.
	 */
	final static String TAG = AppInfoReporter.class.getSimpleName();
	/**
	 * PACKAGE MANAGER.
	 */
	PackageManager packageManager;

	/**
	 * Context.
	 */
	Context context;


	/**
	 * DATABASE.
	 */
	AlarmStore database;

	/**
	 * requestClient.
	 */
	RequestClient requestClient;

	/**
	 * 初始化.
	 */
	public AppInfoReporter()
	{
		// Every collaborator comes from the App singleton, so App must be initialized before a
		// reporter is built; UpdateCheckTask reads these package-visible fields directly.
		packageManager = App.getInstance().getPackageManager();
		database = App.getInstance().getServiceManager();
		requestClient = App.getInstance().getSessionManager();
		context = App.getInstance();
	}
	
	
	/**
	 * 启动一个更新检测任务.
	 *
	 */
	public final void startUpdateCheck(String targetPackage)
	{
		// Each call starts a new thread, so the network request and database writes in
		// UpdateCheckTask run off the caller's thread.
		new Thread(new UpdateCheckTask(this, targetPackage)).start();
	}
	
	/**
	 * 返回应用升级请求参数.
	 * @return json参数
	 */
	public final String buildUpdateRequest(String packageName)
	{
		// Holds at most one entry; if the package is not installed the list is empty, which makes
		// apkSum 0 and apkInfo empty.
		List<InstalledAppInfoModel> apps = getInstalledAppInfos(packageName);
		CheckUpdateModel checkUpdateModel = new CheckUpdateModel();
		checkUpdateModel.setImei(App.getInstance().getImei());
		checkUpdateModel.setApkSum(apps.size());
		List<List<String>> apkInfo = new ArrayList<List<String>>();
		for (int i = 0; i < apps.size(); i++)
		{
			// Each inner list is positional: package name, version name, version code as text,
			// label, then MD5; reordering these adds changes the request format.
			List<String> apk = new ArrayList<String>();
			apk.add(apps.get(i).getPackageName());
			apk.add(apps.get(i).getVersionName());
			apk.add(apps.get(i).getVersionCode() + "");
			apk.add(apps.get(i).getAppName());
			apk.add(apps.get(i).getApkMd5());
			apkInfo.add(apk);
		}
		checkUpdateModel.setApkInfo(apkInfo);
		String result = new Gson().toJson(checkUpdateModel);
		try
		{
			// If gzip encoding throws, the plain JSON is returned instead, so callers may receive
			// either form.
			result = CommonUtils.gzipEncode(result, "utf-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	}
	
	
	/**
	 * 获得安装app 集合.
	 * @return 安装app集合
	 */
	private List<InstalledAppInfoModel> getInstalledAppInfos(String packageName)
	{
		List<InstalledAppInfoModel> apps = new ArrayList<InstalledAppInfoModel>();
		try
		{
			InstalledAppInfoModel app = new InstalledAppInfoModel();
			PackageInfo packageInfo =
					packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			app.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
			app.setPackageName(packageInfo.packageName);
			app.setVersionName(packageInfo.versionName);
			app.setVersionCode(packageInfo.versionCode);
			app.setFilePath(packageInfo.applicationInfo.sourceDir);
			File file = new File(packageInfo.applicationInfo.sourceDir);
			// File.length() yields 0 when the APK path does not exist.
			app.setAppSize(file.length());
			try
			{
				// An MD5 failure is only logged; the app is still added, without an MD5.
				app.setApkMd5(AppUtils.getFileMd5(packageInfo.applicationInfo.sourceDir));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Flag 1 marks a non-system app. FLAG_SYSTEM is the value 1, so the else-if branch is
			// the system case and sets 0.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
			{
				app.setFlag(1);
			}
			else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
			{
				app.setFlag(0);
			}
			apps.add(app);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// For an unknown package the exception is logged and the empty list is returned.
			e.printStackTrace();
		}
		return apps;
	}
}
