/*
 * Provides helpers for APK files and for the stored records of installed games. parseApkInfo reads
 * an archive's manifest data through reflection. loadApkModels reads a bundled asset into a map
 * keyed by package name and keeps it in static fields. syncApkModels passes that map to
 * syncInstalledGames, which stores a record for each installed package found in the map and then
 * broadcasts. getInstalledGameApps and getInstalledGameMap read those records back and delete any
 * whose package is no longer installed. The remaining methods hand install, uninstall and launch
 * requests to the system through intents.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.model.ApkInfo;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ApkUtils {

	/**
	 * Name of the bundled asset that loadApkModels reads the package, version and name records
	 * from.
	 */
	private static String assetFileName = "xtopn2000.dat";
	
	/**
	 * Joined text of the asset. It stays non-null once reading starts, so later calls skip the
	 * file and split this string instead.
	 */
	private static String apkDataCache = null;
	/**
	 * Models keyed by package name. loadApkModels returns this same shared map as soon as it holds
	 * any entry, so changes a caller makes to it are seen by every later caller.
	 */
	private static Map<String,ApkModel> apkModelCache = new HashMap<String, ApkModel>();
	
	/**
	 * 解析Apk文件,获得Apk信息
	 * 
	 * @param context
	 * @param apkPath
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchFieldException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static ApkInfo parseApkInfo(Context context, String apkPath)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchFieldException,
			NoSuchMethodException, InvocationTargetException {
		Object packageParser = null;
		File sourceFile = null;
		ApkInfo info = null;
		Object pkg = null;
		DisplayMetrics metrics = null;
		ApplicationInfo applicationInfo = null;

		sourceFile = new File(apkPath);

		if (!sourceFile.exists()) {
			return null;
		}

		// The suffix test ignores case under the default locale, so "Game.APK" passes and
		// "game.zip" returns null before any reflection runs.
		if (!apkPath.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
			return null;
		}

		try {
			// 新建packageParser对象
			Class<?> clazz = Class.forName("android.content.pm.PackageParser");
			// PackageParser is a hidden platform class, so it is reached by reflection; if its
			// constructor or method signatures differ, the reflective call throws and the catch
			// below rethrows the exception.
			packageParser = clazz.getConstructor(String.class).newInstance(apkPath);

			// 创建默认化的DisplayMetrics
			metrics = new DisplayMetrics();
			metrics.setToDefaults();

			// 调用android.content.pm.PackageParser类的parsePackage方法获取到Package对象包装了AndroidManifest.xml

			Method mtd = clazz.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
			// Flags 0 asks for no optional parsing; a null result means the archive could not be
			// parsed, and the method then returns null.
			pkg = mtd.invoke(packageParser, new File(apkPath), apkPath, metrics, 0);
			if (pkg == null) {
				return null;
			}

			// The parsed package object holds its ApplicationInfo in a field, which is read
			// reflectively; a null value also ends the method with null.
			Field appInfoFld = pkg.getClass().getDeclaredField("applicationInfo");
			if (appInfoFld.get(pkg) == null) {
				return null;
			}

			applicationInfo = (ApplicationInfo) appInfoFld.get(pkg);

			// 创建AssetManager对象,由于其构造函数是非公开的,只好用反射机制,再通过反射获取addAssetPath函数

			Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
			// A fresh AssetManager with only this archive's path added lets a Resources object
			// resolve the archive's own resource ids, such as labelRes, instead of this app's.
			Object assetMag = assetMagCls.newInstance();

			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", String.class);

			assetMag_addAssetPathMtd.invoke(assetMag, apkPath);

			// 创建Resource对象
			Class<Resources> resCls = Resources.class;

			Resources mRes = context.getResources();

			// The constructor is looked up by the runtime classes of this app's metrics and
			// configuration, so the archive's resources are resolved under the current device's
			// display and configuration.
			Constructor<Resources> mResCt = resCls.getConstructor(
					assetMag.getClass(), mRes.getDisplayMetrics().getClass(), mRes.getConfiguration().getClass());

			Resources res1 = mResCt.newInstance(assetMag,
					mRes.getDisplayMetrics(), mRes.getConfiguration());

			info = new ApkInfo();

			PackageManager packageManager = context.getPackageManager();
			// Version code and name come from PackageManager separately; if it returns null, the
			// ApkInfo keeps whatever defaults it was created with.
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				info.setVersionCode(packageInfo.versionCode);
				info.setVersionName(packageInfo.versionName);
			}

			// 获取AndroidManifest.xml中的数据
			if (applicationInfo == null) {
				return null;
			}

			// A non-zero labelRes is resolved from the archive's own resources; otherwise
			// PackageManager derives the label from the ApplicationInfo.
			if (applicationInfo.labelRes != 0) {
				info.setApkName((String) res1
						.getText(applicationInfo.labelRes));
			} else {
				info.setApkName(packageManager.getApplicationLabel(
						applicationInfo).toString());
			}
			info.setFilePath(sourceFile.getAbsolutePath());
			// 文件名
			String fileName = sourceFile.getName();
			// Only the last extension is stripped, e.g. "game.v2.apk" gives "game.v2".
			if (fileName.contains(".")) {
				String apkFileName = fileName.substring(0,
						fileName.lastIndexOf("."));
				info.setFileName(apkFileName);
			} else {
				info.setFileName(fileName);
			}
			info.setPackageName(applicationInfo.packageName);

		} catch (Exception ex) {
			ex.printStackTrace();
			// The trace is printed and the same exception is rethrown, so callers still see the
			// reflective failure.
			throw ex;
		}

		return info;
	}

	/**
	 * 读取已安装游戏
	 * 
	 * @return
	 */
	public static List<InstalledGameAppInfoModel> getInstalledGameApps() {
		// Reads the stored game records with no condition, then checks each against the package
		// manager.
		AlarmStore serviceManager = App.getInstance().getServiceManager();
		List<InstalledGameAppInfoModel> list = serviceManager.findAllByWhere(InstalledGameAppInfoModel.class, null);
		
		List<InstalledGameAppInfoModel> returnList = new ArrayList<InstalledGameAppInfoModel>();
		if(list != null){
			for(int i = 0 ; i<list.size();i++){
				InstalledGameAppInfoModel gameApp = list.get(i);
				// 如果未安装，清除掉对应记录
				if (!AppUtils.isAppInstalled(gameApp.getPackageName(), App.getInstance())) {
					serviceManager.deleteByWhere(InstalledGameAppInfoModel.class, "packageName = '"+ gameApp.getPackageName() + "'");
				} else {
					returnList.add(gameApp);
				}
			}
		}
		return returnList;
	}
	
	public static Map<String,ApkModel> loadApkModels(Context context) {
		// Once any model has been loaded, the cached map is returned without touching the asset
		// again.
		if(apkModelCache.size() != 0){
			return apkModelCache;
		}
		try{
			if(apkDataCache == null){
				InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(assetFileName)); 
				BufferedReader bufReader = new BufferedReader(inputReader); 
				String line=""; 
				apkDataCache = "";
				while((line = bufReader.readLine()) != null){
					// Lines are appended without separators, so a record that spans line breaks is
					// rejoined into one string.
					apkDataCache += line;
				}
			}
			// Records are split on the literal text "0;0;0", and each record is split on ';' into
			// package, version code and name, e.g. "com.a;12;Foo" gives key "com.a". A record with
			// fewer than three fields throws, and the catch below stops the loop but keeps the
			// entries already put; a repeated package replaces the earlier entry.
			String[] apkDataArrays = apkDataCache.split("0;0;0");
			for (String itemStr : apkDataArrays) {
				ApkModel apk = new ApkModel();
				String[] itemArrays = itemStr.split(";");
				String packageName = itemArrays[0];
				String versionCode = itemArrays[1];
				String apkName = itemArrays[2];
				apk.setApkName(apkName);
				apk.setVersionCode(versionCode);
				apk.setPackageName(packageName);
				apkModelCache.put(packageName, apk);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return apkModelCache;
	}
	
	/**
	 * 安装Apk
	 * 
	 * @param context
	 * @param localFile
	 */
	public static void installApk(Context context, File localFile) {
		String path = localFile.getAbsolutePath();

		// 安装
		if (path.startsWith("/data/data/")) {
			//给出可执行权限
			String packageName = context.getPackageName();
			// Files under the app's private data directory get mode 644 so the installer can read
			// them. Each parent directory whose path still contains this package name gets 711,
			// walking upward. For example, /data/data/<pkg>/files/a.apk gives 644 on the file,
			// then 711 on /data/data/<pkg>/files and on /data/data/<pkg>, and the walk stops at
			// /data/data.
			final String command[] = { "chmod", "644", path };
			
			try {
				Runtime.getRuntime().exec(command);

				File tempFile = new File(path).getParentFile();
				// The same array is reused: index 1 becomes the directory mode and index 2 is
				// replaced with each parent path. exec does not wait for the command to finish.
				command[1] = "711";
				while (tempFile != null && tempFile.getPath().contains(packageName)) {
					command[2] = tempFile.getPath();
					Runtime.getRuntime().exec(command);

					tempFile = tempFile.getParentFile();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// ACTION_VIEW on a file Uri with the package-archive MIME type hands the file to the
		// system installer; NEW_TASK lets a non-Activity context start it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setDataAndType(Uri.fromFile(localFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 同步已安装的游戏
	 * 
	 * @param context
	 * @param apkMap
	 */
	private static void syncInstalledGames(Context context, Map<String, ApkModel> apkMap) {
		// For each installed app whose package appears in apkMap, a record is saved only when no
		// row with that package exists, so running the sync again adds no duplicates.
		List<InstalledAppInfoModel> installedApps = CommonUtils.getInstalledAppsLite(context);
		if(apkMap != null && installedApps != null){
			for (InstalledAppInfoModel app : installedApps) {
				String packageName = app.getPackageName();
				InstalledGameAppInfoModel gameApp = new InstalledGameAppInfoModel();
				
				if (packageName != null && apkMap.containsKey(packageName)) {
					gameApp.setAppName(app.getAppName());
					gameApp.setPackageName(app.getPackageName());
					gameApp.setVersionCode(app.getVersionCode());

					AlarmStore serviceManager = App.getInstance().getServiceManager();
					List<InstalledGameAppInfoModel> temp = serviceManager.findAllByWhere(InstalledGameAppInfoModel.class, "packageName = '" + gameApp.getPackageName() + "'");
					if (temp != null && temp.size() == 0) {
						serviceManager.save(gameApp);
					}
				}
			}
			// The broadcast is sent whenever both lists are non-null, even if nothing new was
			// saved.
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.actionInsertGameFinish);
			context.sendBroadcast(intent);
		}
	}
	
	
	
	
	/**
	 * 保存已安装的游戏
	 * 
	 * @param app
	 */
	public static void saveInstalledApp(InstalledAppInfoModel app) {
		GameAppManager.getInstance().classifyInstalledApp(app);
	}	
	
	/**
	 * 是否最新版本的Apk安装包已经下载到本地
	 * 
	 * @param context
	 * @param remoteInfo
	 * @return
	 */
	public static boolean isApkLatest(Context context, BaseApkModel remoteInfo) {
		// A null model leaves the state null, and only EXISTFILE_LATEST gives true.
		ApkFileState state = null;
		if (remoteInfo != null) {
			String apkFilePath = AppUtils.buildApkFilePath(remoteInfo);
			state = AppUtils.checkApkFileState(apkFilePath,
					remoteInfo.getApkVersionCode(), context);
		}

		return ApkFileState.EXISTFILE_LATEST.equals(state);
	}
	
	/**
	 * 获取该版本是否已安装
	 * 
	 * @param packageName
	 *            package name
	 * @param versionCode
	 *            version code
	 * @param context
	 *            context
	 * @return boolean isInstalled
	 */
	public static boolean isVersionInstalled(String packageName, int versionCode,
			Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
			// Only an exact match counts, so a newer installed version gives false, as does a
			// package that is not installed.
			if (versionCode == packageInfo.versionCode) {
				return true;
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Applies the same pruning as getInstalledGameApps but keys the result by package name, so a
	 * repeated package keeps its last record.
	 */
	public static HashMap<String, InstalledGameAppInfoModel> getInstalledGameMap(){
		AlarmStore serviceManager = App.getInstance().getServiceManager();
		List<InstalledGameAppInfoModel> list = serviceManager.findAllByWhere(InstalledGameAppInfoModel.class, null);
		HashMap<String, InstalledGameAppInfoModel> returnList = new HashMap<String, InstalledGameAppInfoModel>();
		if(list != null) {
			for(int i = 0; i < list.size(); i++) {
				InstalledGameAppInfoModel gameApp = list.get(i);
				if (!AppUtils.isAppInstalled(gameApp.getPackageName(), App.getInstance())) {
					serviceManager.deleteByWhere(InstalledGameAppInfoModel.class, "packageName = '"+ gameApp.getPackageName() + "'");
				} else {
					returnList.put(gameApp.getPackageName(), gameApp);
				}
			}
		}
		return returnList;
	}
	
	public static void syncApkModels(Context context) {
		new HashMap<String, ApkModel>();
		// Loads the models, or reuses the cached map, before syncing the installed games against
		// it.
		syncInstalledGames(context, loadApkModels(context));
	}
	
	/**
	 * 启动其他的应用
	 * 
	 * @param context
	 * @param packname
	 */
	public static void launchApp(Context context, String packname) {
		PackageManager pm = context.getPackageManager();
		try {
			// getLaunchIntentForPackage returns null when the package has no launcher activity,
			// and in that case nothing is started.
			Intent intent = pm.getLaunchIntentForPackage(packname);
			if (intent != null) {  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否已经安装apk
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 * 
	 */

	public static boolean isPackageInstalled(Context context, String packageName) {
		// A null or empty name gives false without asking the package manager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that were removed while their data was
			// kept, and these count as installed here.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	//卸载apk
	public static void uninstallApp(Context context, String pkgName) {
		// ACTION_DELETE with a "package:" Uri opens the system uninstall prompt for that package.
		Uri packageUri = Uri.parse("package:" + pkgName);
		Intent nUninstall = new Intent(Intent.ACTION_DELETE, packageUri);
		 context.startActivity(nUninstall);
	}
}
