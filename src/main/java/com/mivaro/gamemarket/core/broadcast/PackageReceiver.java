/*
 * Keeps the local installed-app tables in step with package added, replaced and removed
 * broadcasts. The package name comes from the intent data. If PackageManager still knows the
 * package, its details are built into an InstalledAppInfoModel and saved, and its update rows are
 * cleared. Its notification is then cancelled, the APK auto-delete runs, and a gift search is
 * requested through PackageCallback. Otherwise a removal deletes the package's installed and
 * installed-game rows. Every broadcast, handled or not, ends with the two list-refresh broadcasts.
 */
package com.mivaro.gamemarket.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.util.ApkUtils;
import com.mivaro.gamemarket.util.AppInfoReporter;
import com.mivaro.gamemarket.util.NotificationHelper;

import java.io.File;

/**
 * <p>文件描述：package安装、更新,卸载动作的广播实现。</p>
 */
public class PackageReceiver extends BroadcastReceiver {
	
	//数据库更新
	private static AlarmStore dbHelper = App.getInstance().getServiceManager();
	/**
	 * These fields hold the context, package name and app name of the last broadcast, so
	 * PackageCallback can read them when its request completes.
	 */
	Context context;
	String packageName = "";
	String appName = "";
	private int versionCode = 0;
	
	private AppInfoReporter installTracker;
	/**
	 * Static and reset on each onReceive, it gives PackageCallback its log tag; it is null until
	 * the first broadcast arrives.
	 */
	static String logTag;
	
	/**
	 * 请求礼包信息
	 * */
	private void requestSearchGift(){ 
		App.getInstance().getSessionManager().request(ApiUrls.searchPropUrl("1",packageName),new PackageCallback(this)); 
	}

	@Override 
	public void onReceive(Context cxt, Intent i) {
		context = cxt;
		logTag = this.getClass().getSimpleName();
		
		installTracker = new AppInfoReporter();
		String action = i.getAction();
		packageName = i.getDataString();
		// 数据形如 package:com.mivaro.gamemarket.dev,所以这里要截取下 
		packageName = packageName.substring(packageName.indexOf(":") + 1,packageName.length());
		PackageManager pm = cxt.getPackageManager();
		PackageInfo pckinfo = null;
		try {
			pckinfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// An uninstalled package has no PackageInfo, so a null here sends the broadcast to the
		// removal branch.
		if (null != pckinfo) {
			// 安装业务流程
			ApplicationInfo appInfo = pckinfo.applicationInfo;
			InstalledAppInfoModel appInfoModel = new InstalledAppInfoModel();
			appInfoModel.setAppName(pckinfo.applicationInfo.loadLabel(pm).toString());
			appInfoModel.setPackageName(appInfo.packageName);
			appInfoModel.setVersionCode(pckinfo.versionCode);
			appInfoModel.setVersionName(pckinfo.versionName);
			appInfoModel.setFilePath(pckinfo.applicationInfo.sourceDir);
			appInfoModel.setAppSize(new File(pckinfo.applicationInfo.sourceDir).length());//设置app大小
			// Flag 1 marks an app without the FLAG_SYSTEM bit, and flag 0 marks a system app.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				appInfoModel.setFlag(1);
			} else {
				appInfoModel.setFlag(0); // 系统应用
			}

			// 记录应用名与版本号
			appName = appInfoModel.getAppName();
			versionCode = appInfoModel.getVersionCode();

			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				// 插入数据库
				ApkUtils.saveInstalledApp(appInfoModel);
				dbHelper.save(appInfoModel);
				// 删除更新记录
				dbHelper.deleteByWhere(ApkUpdateModel.class, "packageName = '" + appInfo.packageName + "'");
				// 取消下载状态通知
				NotificationHelper.getInstance(cxt).cancelNotification(packageName);
				// 自动删除apk
				new AutoDeleteApkTask(this,packageName).run();

				Intent intentApkService = new Intent(BroadcastActions.actionApkAddReplace);
				intentApkService.putExtra("apkname", appInfoModel.getAppName());
				
				requestSearchGift();// 执行解析礼包
				
				installTracker.startUpdateCheck(packageName);
			} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				dbHelper.deleteByWhere(InstalledAppInfoModel.class, "packageName = '" + appInfo.packageName + "'");
				dbHelper.save(appInfoModel);
				// A replace only drops update records whose versionCode is at or below the newly
				// installed one, so a pending newer update stays listed; an add drops every record
				// for the package.
				dbHelper.deleteByWhere(ApkUpdateModel.class,
						"packageName = '" + appInfo.packageName
						+ "' and versionCode <= "
						+ appInfoModel.getVersionCode());

				// 取消通知
				NotificationHelper.getInstance(cxt).cancelNotification(packageName);
				// 自动删除apk
				new AutoDeleteApkTask(this,packageName).run();
				requestSearchGift();// 执行解析礼包
				
				installTracker.startUpdateCheck(packageName);
			}
		} else {
			// 卸载业务流程
			if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

				dbHelper.deleteByWhere(InstalledAppInfoModel.class, "packageName = '" + packageName + "'");
				
				dbHelper.deleteByWhere(InstalledGameAppInfoModel.class, "packageName = '" + packageName + "'");//游戏
			}
		}
		// 发送广播通知列表更新
		cxt.sendBroadcast(new Intent(BroadcastActions.actionInstalledAppChange));// 安装应用发生改变时的广播
		cxt.sendBroadcast(new Intent(BroadcastActions.actionInsertGameFinish));//游戏插入本地操作结束后广播，刷新本地游戏列表数据
	}
}
