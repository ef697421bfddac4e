/*
 * Keeps the local table of installed apps, its in-memory cache, the download tasks and the stored
 * file hashes in step with package add, replace and remove broadcasts. Add and replace read the
 * package from PackageManager, write an AppInfo row, rebuild AppCacheStore from the table and
 * record a hash of the installed file; remove deletes these records. After any action it makes
 * sure the market's own package has a row, rebuilds the cache again, refreshes the update badge
 * and sends broadcasts so other screens reload.
 */
package com.mivaro.gamemarket.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.mivaro.gamemarket.db.dao.AppDataDao;
import com.mivaro.gamemarket.db.dao.AppInfoDao;
import com.mivaro.gamemarket.db.dao.ApkDownloadManager;
import com.mivaro.gamemarket.download.DownloadService;
import com.mivaro.gamemarket.model.AppInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 安装包监听
 */
public class PackageReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context cx, Intent intent) {
		String action = intent.getAction();
		String packagename;
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			String dataString = intent.getDataString();
			// The data string has the form "package:name" and the text after the first colon is
			// kept, so "package:com.example.game" gives "com.example.game".
			packagename = dataString.substring(dataString.indexOf(":") + 1,
					dataString.length());

			// Cancels any download still running for the package and drops its task entry.
			removeDownloadTask(cx, packagename);

			startInstallService(cx, packagename);
			PackageManager pm = cx.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = pm.getPackageInfo(packagename, 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {

				ApplicationInfo info = packageInfo.applicationInfo;

				AppInfo appInfo = new AppInfo();
				appInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
				appInfo.setIcon(info.icon);
				appInfo.setPackageName(info.packageName);
				appInfo.setVersionCode(packageInfo.versionCode);
				appInfo.setVersionName(packageInfo.versionName);
				appInfo.setSourceDir(info.sourceDir);
				setAppType(appInfo, info);

				// 创建数据
				AppInfoDao appInfoDao = new AppInfoDao(cx);
				appInfoDao.open();
				appInfoDao.insert(appInfo);
				appInfoDao.close();

				// The cache is rebuilt after the row is written so both the list and the map
				// include the new app.
				refreshAppCache(cx);

				// 保存安装包的文件摘要
				AppDataDao dao = new AppDataDao(cx);
				AppInfo data = dao.findByPackageName(info.packageName);
				if (data != null) {
					try {
						// The hash of the installed file is recomputed and saved only when it
						// differs from the stored one; a read error leaves the old value, and the
						// dao is closed either way.
						if (!data.getFileHash().equals(
								FileHasher.hash(info.sourceDir))) {
							data.setFileHash(FileHasher
									.hash(info.sourceDir));
							dao.save(data);
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						dao.close();
					}
				} else {
					// With no stored row, a new one holding just the package name and the hash is
					// saved.
					AppInfo download = new AppInfo();
					download.setPackageName(info.packageName);
					try {
						download.setFileHash(FileHasher
								.hash(info.sourceDir));
						dao.save(download);
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						dao.close();
					}
				}
			}

		} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
			String dataString = intent.getDataString();
			packagename = dataString.substring(dataString.indexOf(":") + 1,
					dataString.length());

			removeDownloadTask(cx, packagename);

			startInstallService(cx, packagename);
			PackageManager pm = cx.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = pm.getPackageInfo(packagename, 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {

				ApplicationInfo info = packageInfo.applicationInfo;

				AppInfo appInfo = new AppInfo();
				appInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
				appInfo.setIcon(info.icon);
				appInfo.setPackageName(info.packageName);
				appInfo.setVersionCode(packageInfo.versionCode);
				appInfo.setVersionName(packageInfo.versionName);
				appInfo.setSourceDir(info.sourceDir);
				setAppType(appInfo, info);

				// 更新数据
				AppInfoDao appInfoDao = new AppInfoDao(cx);
				appInfoDao.open();
				// Same steps as for an added package, except that the existing row is updated
				// rather than inserted.
				appInfoDao.update(appInfo);
				appInfoDao.close();

				refreshAppCache(cx);

				// 修改待更新应用
				ApkDownloadManager m = new ApkDownloadManager(cx);
				// Records the newly installed version code with the download manager for this
				// package.
				m.updateVersion(packagename, packageInfo.versionCode);

				AppDataDao dao = new AppDataDao(cx);
				AppInfo data = dao.findByPackageName(info.packageName);
				if (data != null) {
					try {
						if (!data.getFileHash().equals(
								FileHasher.hash(info.sourceDir))) {
							data.setFileHash(FileHasher
									.hash(info.sourceDir));
							dao.save(data);
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						dao.close();
					}
				} else {
					AppInfo download = new AppInfo();
					download.setPackageName(info.packageName);
					try {
						download.setFileHash(FileHasher
								.hash(info.sourceDir));
						dao.save(download);
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						dao.close();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String dataString = intent.getDataString();
			packagename = dataString.substring(dataString.indexOf(":") + 1,
					dataString.length());

			// 删除数据
			AppInfoDao appInfoDao = new AppInfoDao(cx);
			appInfoDao.open();
			// Removal deletes the row, rebuilds the cache, drops the package from the download
			// manager and deletes its hash row when one exists.
			appInfoDao.delete(packagename);
			appInfoDao.close();

			refreshAppCache(cx);

			ApkDownloadManager m = new ApkDownloadManager(cx);
			m.removePackage(packagename);
			
			AppDataDao dao = new AppDataDao(cx);
			if(dao.findByPackageName(packagename) != null){
				dao.delete(packagename);
			}
			dao.close();
		}

		/*
		 * 数据库中没有本应用时，加入自己
		 */
		AppInfoDao appInfoDao = new AppInfoDao(cx);
		appInfoDao.open();
		AppInfo appInfo = null;
		appInfo = appInfoDao.findByPackageName(cx.getPackageName());
		if (appInfo == null) {
			PackageManager pm = cx.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				// If the market's own package cannot be found, the table is left unchanged and the
				// exception is only printed.
				packageInfo = pm.getPackageInfo(cx.getPackageName(), 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {

				ApplicationInfo info = packageInfo.applicationInfo;

				AppInfo ai = new AppInfo();
				ai.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
				ai.setIcon(info.icon);
				ai.setPackageName(info.packageName);
				ai.setVersionCode(packageInfo.versionCode);
				ai.setVersionName(packageInfo.versionName);
				ai.setSourceDir(info.sourceDir);
				setAppType(ai, info);

				// 创建数据
				appInfoDao.insert(ai);

			}
		}
		appInfoDao.close();

		refreshAppCache(cx);

		Intent mintent = new Intent("action_installed_app_change");
		cx.sendBroadcast(mintent);
		
		BadgeManager b = new BadgeManager();
		try {
			ApkDownloadManager m = new ApkDownloadManager(cx);
			int count = m.getUpdateCount();
			// The badge is shown for any count of zero or more; an exception from the count or the
			// badge is printed and ignored, so the final broadcast still goes out.
			if(count >= 0){
				b.showBadge(cx, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 刷新数据
		cx.sendBroadcast(new Intent("action_update_all_data"));
	}

	/*
	 * 缓存已安装应用
	 */
	private static void refreshAppCache(Context cx) {
		// Reads every row and publishes both the list and a map keyed by package name; if two rows
		// share a name, the later one wins in the map while the list keeps both.
		AppInfoDao dao2 = new AppInfoDao(cx);
		dao2.open();
		List<AppInfo> appinfos = dao2.getAll();

		Map<String, AppInfo> maps = new HashMap<String, AppInfo>();
		for (AppInfo appInfo : appinfos) {
			maps.put(appInfo.getPackageName(), appInfo);
		}
		dao2.close();
		AppCacheStore.setAppList(appinfos);
		AppCacheStore.setAppMap(maps);
	}
	
	/*
	 * 在下载服务中启动安装服务
	 */
	private static void startInstallService(Context cx, String packagename) {
		// Passes the package name and operation code 106 to DownloadService in one bundle.
		Intent intentservice = new Intent(cx, DownloadService.class);
		Bundle bundle = new Bundle();
		bundle.putString("installApp",
				packagename);
		bundle.putInt("download_operation",
				106);
		intentservice.putExtras(bundle);
		cx.startService(intentservice);
	}
	
	/**
	 * 设置应用类型
	 */
	private static void setAppType(AppInfo ai, ApplicationInfo info) {
		// Updated system apps get 2, other non-system apps get 1 and the remaining system apps get
		// 0; the updated flag is tested first so an app carrying both it and FLAG_SYSTEM gets 2.
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			ai.setAppType(2);
		} else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			ai.setAppType(1);
		} else {
			ai.setAppType(0);
		}
	}
	
	/*
	 * 删除该包名的下载任务
	 */
	private static void removeDownloadTask(Context cx, String packagename){
		DownloadService.cancelDownload(packagename);

		/*
		 * 从下载任务表中删除该任务
		 */
		Map<Integer, String> taskmap = DownloadService.getTaskMap();
		if (null != taskmap) {
			int removeKey = -1;
			// Finds the first task id whose value is the package name; removal waits until after
			// the loop, because removing from the map while iterating its key set would break the
			// iterator.
			Iterator<Integer> itr = taskmap.keySet().iterator();
			while (itr.hasNext()) {
				Integer id = itr.next();
				if (taskmap.get(id).equals(packagename)) {
					removeKey = id;
					break;
				}
			}
			if (removeKey != -1) {
				taskmap.remove(removeKey);
			}

			// 通知下载中心改状态
			Intent mintent = new Intent(
					"com.mivaro.market.action_check_state");
			// The broadcast goes out whenever the map exists, and carries -1 when no task matched.
			mintent.putExtra("swid",
					removeKey);
			cx.sendBroadcast(mintent);
		}
	}
}
