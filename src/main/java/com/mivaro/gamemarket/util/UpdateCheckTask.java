/*
 * Runnable that performs one update check off the main thread for a single package. It asks the
 * reporter for the gzip request body, posts it to the check-update endpoint, and parses the reply
 * into ApkUpdateModel records. Each record gets the installed version name and is saved or updated
 * in the reporter's store, keyed by package name or apk id. If the reply lists any entry, it may
 * post a notification for the first one and then broadcasts a new-update action.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.widget.NotificationBuilder;

import java.util.List;

/**
 * 上传更新检测请求信息后，处理更新信息.
 *
 */
 final class UpdateCheckTask implements Runnable {
	/**
	 * 待检测更新的应用包名，为null时不做处理.
	 */
	private String targetPackage;

	/**
	 * host report.
	 */
	final AppInfoReporter owner;


	UpdateCheckTask(AppInfoReporter owner, String targetPackage) {
		this.owner = owner;
		this.targetPackage = targetPackage;
	}

	/**
	 * Builds a where clause with the name SQL-quoted; String.valueOf turns null into the text
	 * "null".
	 */
	private static String packageNameWhere(String packageName) {
		return "packageName = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(packageName));
	}

	@Override
	public final void run() {
		// A null target or this app's own package ends the task before any network request.
		if (this.targetPackage == null
				|| owner.context.getPackageName().equals(this.targetPackage)) {
			return;
		}
		final String uploadJson = owner.buildUpdateRequest(this.targetPackage);
		final String url = ApiUrls.checkAllUpdateUrl;

		RequestParams requestParams = new RequestParams("checkUpdate",
				uploadJson);
		// Adds a fixed sys parameter next to the compressed body sent under checkUpdate.
		requestParams.put("sys", "mgtp");

		// Blocking request; a null reply skips all parsing and storage.
		String json = (String) owner.requestClient.request(url, requestParams);
		Gson gson = new Gson();

		List<ApkUpdateModel> updateInfos = null;
		if (json != null) {
			try {
				// Parse errors are logged and leave updateInfos null, so nothing is stored or
				// notified.
				updateInfos = gson.fromJson(json,
						new ApkUpdateListType(this).getType());
			} catch (Exception ex) {
				Log.d(AppInfoReporter.TAG, "json 解析异常");
			}

			if (updateInfos != null) {
				for (ApkUpdateModel apkUpdateInfo : updateInfos) {
					try {
						PackageInfo currentPackageInfo = owner.packageManager
								.getPackageInfo(
										apkUpdateInfo.getPackageName(), 0);
						apkUpdateInfo.setCurrentVersionName(currentPackageInfo
								.versionName);
					} catch (PackageManager.NameNotFoundException e) {
						// Packages that are not installed get a placeholder version name but are
						// still stored.
						apkUpdateInfo.setCurrentVersionName("未知");
						e.printStackTrace();
					}

					List<ApkUpdateModel> tmpUpdateInfos = owner.database.findAllByWhere(
							ApkUpdateModel.class,
							packageNameWhere(apkUpdateInfo.getPackageName()));

					// When a row with this package name exists, it is rewritten only if the
					// server's version code differs, so repeated checks for the same version write
					// nothing.
					if (tmpUpdateInfos != null
							&& tmpUpdateInfos.size() > 0) {
						if (tmpUpdateInfos.get(0).getVersionCode() != apkUpdateInfo
								.getVersionCode()) {

							owner.database.update(apkUpdateInfo,
									packageNameWhere(apkUpdateInfo.getPackageName()));
						}

					} else {

						// With no row for this package name, the task falls back to a lookup by
						// apk id and updates that row if one is found, otherwise inserts a new
						// one.
						ApkUpdateModel appInfo = owner.database.findById(
								apkUpdateInfo.getApkId(),
								ApkUpdateModel.class);
						if (appInfo != null) {
							owner.database.update(apkUpdateInfo);
						} else {
							owner.database.save(apkUpdateInfo);
						}

					}
				}

				// Only the first entry drives the notification and the broadcast, even when
				// several updates came back.
				if (updateInfos.size() > 0) {
					ApkUpdateModel m = updateInfos.get(0);
					if (m != null && owner.context != null) {
						Context context = owner.context;
						String apkPackageName = m.getApkPackageName();
						// Same key and default as SettingUtils.isUpdateNotificationAllowed; the
						// broadcast below is sent whether or not notifications are allowed.
						if (context.getSharedPreferences("setting", Context.MODE_PRIVATE)
								.getBoolean("allow_update_notification", true)) {
							String defaultLabel = "应用";
							PackageManager packageManager = context.getPackageManager();
							try {
								PackageInfo packageInfo = packageManager.getPackageInfo(apkPackageName, 0);
								ApplicationInfo applicationInfo = packageInfo.applicationInfo;
								String appLabel = packageManager.getApplicationLabel(applicationInfo) != null
										? packageManager.getApplicationLabel(applicationInfo).toString()
										: defaultLabel;
								Drawable appIcon = packageManager.getApplicationIcon(applicationInfo);
								// Example: versionCode 10 gives an id between 4107 and 5106, so
								// successive notifications usually get distinct ids.
								int notifyId = packageInfo.versionCode + 4097 + (int) (Math.random() * 1000);
								Intent intent = new IntentBuilder(context).setPackageName(apkPackageName)
										.toUpdatePage().build();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								String title = App.getInstance().getString(R.string.app_name) + "提示";
								String message = appLabel + "有可用更新，点击查看.";
								new NotificationBuilder(context).setTicker(message).setLargeIcon(appIcon)
										.setTitle(title).setContent(message).setContentIntent(intent).build()
										.setId(notifyId).show();
							} catch (PackageManager.NameNotFoundException e) {
								// If the package is not installed, the notification is skipped but
								// the broadcast still goes out.
								e.printStackTrace();
							}
						}

						owner.context.sendBroadcast(new Intent(
								BroadcastActions.actionNewAppUpdate));
					}
				}
			}
		}
	}
}
