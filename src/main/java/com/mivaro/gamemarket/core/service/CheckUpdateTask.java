/*
 * Background job that sends the installed-package list to the update endpoint and stores each
 * returned update record in the local store. It posts a notification when unignored updates exist.
 * It reads the request client, store and check-time record from CheckUpdateService's fields, so
 * the service's onCreate must already have run. The last check time is recorded only when the
 * reply parses to a list or is blank. The new-update broadcast at the end is sent in every case,
 * including a failed request.
 */
package com.mivaro.gamemarket.core.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.activity.menu.GameUpdateActivtiy;
import com.mivaro.gamemarket.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

final class CheckUpdateTask implements Runnable {

	final CheckUpdateService service;
	private Context context;

	public CheckUpdateTask(CheckUpdateService service, Context context) {
		this.service = service;
		this.context = context;
	}

	/**
	 * Turns any value into an escaped, quoted SQL string literal built from its String.valueOf
	 * text, for use in the where clauses below. A null value becomes the literal of the text null.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	public final void run() {
		// 设置请求包体
		String requestPackages = AppUtils.buildUpdateRequest(context);
		RequestParams params = new RequestParams("checkUpdate", requestPackages);
		params.put("sys", "mgtp");
		// requestSync blocks this worker thread until the reply arrives. A null result skips
		// parsing and leaves updateModels null.
		String jsonResult = (String) service.requestClient.requestSync(ApiUrls.checkAllUpdateUrl, params);
		Log.d(CheckUpdateService.TAG, "jsonResult : " + jsonResult);
		// 结果返回
		Gson gson = new Gson();
		List<ApkUpdateModel> updateModels = null;
		// A malformed reply is only logged. updateModels stays null, so no records are written to
		// the store.
		try {
			if (jsonResult != null) {
				updateModels = gson.fromJson(jsonResult, new ApkUpdateListType(this).getType());
			}
		} catch (Exception e) {
			Log.d(CheckUpdateService.TAG, "json 解析异常");
		}
		// A reply that is empty after trimming also records the check time, even though it yields
		// no list.
		if (updateModels != null || (jsonResult != null && "".equals(jsonResult.trim()))) {
			service.updateRecord.recordOtherCheckTime();
		}
		if (updateModels != null) {
			PackageManager pm = service.getPackageManager();
			for (ApkUpdateModel model : updateModels) {
				// This app's own package is never written to the update table.
				if (context.getPackageName().equals(model.getPackageName())){
					continue;
				}
					try {
						// The installed version name is attached to the record. A package that is
						// not installed gets a fixed placeholder text instead.
						String currentVersionName = pm.getPackageInfo(model.getPackageName(), 0).versionName;
						model.setCurrentVersionName(currentVersionName);
					} catch (PackageManager.NameNotFoundException e) {
						model.setCurrentVersionName("未知");
						e.printStackTrace();
					}
					// Upsert order: a row with the same package name is updated first. Failing
					// that, a row with the same apkId is updated. A new row is saved only when
					// neither exists. For example, a record whose package name differs from its
					// stored row but shares its apkId overwrites that row.
					List<ApkUpdateModel> list = service.database.findAllByWhere(ApkUpdateModel.class,
							"packageName = " + sqlLiteral(model.getPackageName()));
					if (list !=null && list.size() > 0) {
						service.database.update(model, "packageName = " + sqlLiteral(model.getPackageName()));
					} else {
						ApkUpdateModel m = (ApkUpdateModel) service.database.findById(model.getApkId(), ApkUpdateModel.class);
						if (m !=null) {
							service.database.update(model, "apkId = " + sqlLiteral(model.getApkId()));
						} else {
							service.database.save(model);
						}
					}
				
			}
		}
		//更新checkTime
		if (updateModels != null || (jsonResult != null && "".equals(jsonResult.trim()))) {
			//更新完checkTime去通知有没有更新apk
			SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			// When the setting has never been written, notifications are allowed by default.
			if (sp.getBoolean("allow_update_notification", true)){
				// Counts every stored record with ignore = 0, not only those from this reply, so
				// updates kept from earlier checks are included in the total.
				ArrayList<ApkUpdateModel> updatableModels = (ArrayList<ApkUpdateModel>) App
						.getInstance().getServiceManager().findAllByWhere(ApkUpdateModel.class, "ignore =  0 order by patchSize desc");
				if (updatableModels != null && updatableModels.size() > 0) {
					int len = updatableModels.size();
					// 通知栏发布更新消息
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Intent notificationIntent = new Intent(context, GameUpdateActivtiy.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
							.setSmallIcon(R.drawable.logo_game_market).setContentTitle(context.getString(R.string.app_name) + "提示")
							.setContentText(len + "个游戏有可用更新，" + "点击查看.").setContentIntent(contentIntent).setWhen(0)
							.setAutoCancel(true);
					// The same notification id is used on every run, so a new update notification
					// replaces the previous one instead of adding another.
					notificationManager.notify(BroadcastActions.capacity, mBuilder.build());
				}
			}
		}
		service.sendBroadcast(new Intent(BroadcastActions.actionNewAppUpdate));
	}
}
