/*
 * Starts an update check by sending a GET to the must-update URL with an UpdateCheckCallback bound
 * to this instance, and records check timestamps in the "CONFIG" preferences. init or
 * initWithDismissListener must run first, because they set the context and PackageManager that
 * getInstalledApkVersion and getInstalledApkMd5 use. The static parseAppInfo and
 * parseApkUpdateModel turn a JSON response into an app-info object holding a status and an
 * ApkUpdateModel. The package-private flags and listeners are visible to the other classes in this
 * package that are built with this instance.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.core.model.SuningMarketAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class UpdateChecker. 检查应用和游戏盒子是否有更新
 */
public final class UpdateChecker {
	
	/**
	 * Both static flags are shared by every instance; nothing in this class assigns them.
	 */
	public static boolean isUpdating = false;
	
	public static boolean isForceUpdate = false;
	
	/** 手动检查. */
	boolean isManualCheck = false;
	
	/** 自动检查. */
	boolean isAutoCheck = true;
	
	/** 记录检查时间. */
	boolean shouldRecordCheckTime = false;
	
	DialogDismissCallback updateHandler = null;
	private boolean isDismissable = true;
	
	Context context;
	private PackageManager packageManager;
	/**
	 * These field initializers call App.getInstance() during construction, so the application
	 * instance must exist before an UpdateChecker is created.
	 */
	private RequestClient httpService = App.getInstance()
			.getSessionManager();

	private DialogInterface.OnDismissListener dismissListener = new UpdateDialogDismissListener(
			this);

	UpdateResultListener updateCallback = null;
	private SharedPreferences configPrefs = App.getInstance()
			.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
	/**
	 * One editor is reused by both record methods, and each commit writes its key synchronously.
	 */
	private SharedPreferences.Editor configEditor = this.configPrefs.edit();

	/**
	 * All twelve keys are required. A missing key or a wrong type throws JSONException, which is
	 * printed and leaves the result null, because the model is only built after every read
	 * succeeds. Empty or null input also gives null.
	 */
	private static ApkUpdateModel parseApkUpdateModel(String strApkUpdateModel) {
		ApkUpdateModel updateModel = null;
		try {
			if (TextUtils.isEmpty(strApkUpdateModel))
				return null;
			JSONObject json = new JSONObject(strApkUpdateModel);
			String sApkId = json.getString("apkId");
			String sApkName = json.getString("apkName");
			String sApkMd5 = json.getString("apkMd5");
			Long longLastModified = Long.valueOf(json
					.getLong("lastModified"));
			String sPackageName = json.getString("packageName");
			Integer intVersionCode = Integer.valueOf(json
					.getInt("versionCode"));
			String sVersionName = json.getString("versionName");
			String sApkDownloadPath = json
					.getString("apkDownloadPath");
			String sApkPatchPath = json
					.getString("apkPatchPath");
			Long longPatchSize = Long.valueOf(json
					.getLong("patchSize"));
			String sUpdescText = json.getString("updescText");
			Long longApkSize = Long.valueOf(json.getLong("apkSize"));

			updateModel = new ApkUpdateModel();
			updateModel.setApkDownloadPath(sApkDownloadPath);
			updateModel.setApkId(sApkId);
			updateModel.setApkMd5(sApkMd5);
			updateModel.setApkName(sApkName);
			updateModel.setApkPatchPath(sApkPatchPath);
			updateModel.setApkSizeLong(longApkSize);
			updateModel.setLastModified(longLastModified);
			updateModel.setPackageName(sPackageName);
			updateModel.setPatchSize(longPatchSize);
			updateModel.setUpdescText(sUpdescText);
			updateModel.setVersionCode(intVersionCode);
			updateModel.setVersionName(sVersionName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updateModel;
	}

	/**
	 * The passed appInfo is returned unchanged for empty input or for JSON that fails to parse.
	 * Once parsing succeeds, a new object replaces it, so the caller's instance is never filled in
	 * place.
	 */
	public static SuningMarketAppInfo parseAppInfo(String updateInfo,
			SuningMarketAppInfo appInfo) {
		try {
			if (!TextUtils.isEmpty(updateInfo)) {
				if (updateInfo != null) {
					// A leading byte-order mark (U+FEFF) is stripped because JSONObject would
					// reject it.
					if (updateInfo.startsWith("\uFEFF")) {
						updateInfo = updateInfo.substring(1);
					}
				}
				JSONObject json = new JSONObject(updateInfo);
				appInfo = new SuningMarketAppInfo();

				// An absent or null status leaves the status unset; true maps to CHECK_SUCCESS and
				// false to CHECK_FAIL.
				if (!json.isNull("status")) {
					if (Boolean.valueOf(json.getBoolean("status"))) {
						appInfo
								.setStatus(SuningMarketAppInfo.ResultStatus.CHECK_SUCCESS);
					} else
						appInfo
								.setStatus(SuningMarketAppInfo.ResultStatus.CHECK_FAIL);
				}

				if (!json.isNull("result")) {
					String resultInfo = json.getString("result");
					// The result is read as a string and parsed on its own, so a malformed result
					// gives a null model while the status is kept.
					ApkUpdateModel updateModel = parseApkUpdateModel(resultInfo);

					appInfo.setApkUpdateModel(updateModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appInfo;
	}


	private void requestUpdateConfig() {
		this.httpService.get(ApiUrls.checkMustUpdateUrl,
				new UpdateCheckCallback(this));
	}

	/**
	 * Flag 64 is PackageManager.GET_SIGNATURES. The installed APK is opened only to check that it
	 * can be read. A missing package, a runtime error or an unreadable file each return null
	 * instead of the version code.
	 */
	final String getInstalledApkVersion() {
		FileInputStream input;
		String version = null;
		input = null;
		try {
			PackageInfo packageInfo = this.packageManager
					.getPackageInfo(this.context.getPackageName(), 64);
			version = String.valueOf(packageInfo.versionCode);
			String apkPath = packageInfo.applicationInfo.sourceDir;
			File apkFile = new File(apkPath);
			input = new FileInputStream(apkFile);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return version;
	}

	/**
	 * Uses the same lookup as getInstalledApkVersion, then takes the MD5 of the installed APK from
	 * Md5Util.computeMd5; any failure is printed and null is returned.
	 */
	final String getInstalledApkMd5() {
		FileInputStream input;
		String md5 = null;
		input = null;

		try {
			PackageInfo packageInfo =this.packageManager
					.getPackageInfo(this.context.getPackageName(), 64);
			String apkPath = packageInfo.applicationInfo.sourceDir;
			File apkFile = new File(apkPath);
			input = new FileInputStream(apkFile);

			md5 = Md5Util.computeMd5(input);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return md5;
	}

	/** 关闭自动检测. */
	public final void disableRecordCheckTime() {
		// Clears only isAutoCheck; shouldRecordCheckTime is left as it is.
		this.isAutoCheck = false;
	}

	/** 初始化并请求更新配置
	 * @param context Context参数*/
	public final void init(Context context) {
		this.context = context;
		this.packageManager = context.getPackageManager();
		requestUpdateConfig();
	}

	/** 设置是否记录检测时间.
	 * 
	 * @param needRecordTime
	 *            true，检测时间则记录到配置文件<br>
	 *            false，不记录到配置文件. */
	public final void setRecordCheckTime(boolean needRecordTime) {
		this.shouldRecordCheckTime = needRecordTime;
	}

	/**
	 * Stores the current time in milliseconds only if setRecordCheckTime(true) was called earlier;
	 * otherwise nothing is written.
	 */
	public final void recordOtherCheckTime() {
		if (this.shouldRecordCheckTime) {
			this.configEditor.putLong(
					"check_daily_update_others_last_success_time", System
							.currentTimeMillis());
			this.configEditor.commit();
		}
	}

	/**
	 * Does the same as init but first sets isManualCheck to true.
	 */
	public final void initWithDismissListener(Context context) {
		this.context = context;
		this.packageManager = context.getPackageManager();
		this.isManualCheck = true;
		requestUpdateConfig();
	}

	/**
	 * Returns 0 when no time was ever recorded, so a caller subtracting it from the current time
	 * gets a very large interval.
	 */
	public final long getOtherLastCheckTime() {
		return this.configPrefs.getLong(
				"check_daily_update_others_last_success_time", 0L);
	}

	public final void recordSelfCheckTime() {
		if (this.shouldRecordCheckTime) {
			this.configEditor.putLong(
					"check_daily_update_self_last_success_time", System
							.currentTimeMillis());
			this.configEditor.commit();
		}
	}

	public final long getSelfLastCheckTime() {
		return this.configPrefs.getLong(
				"check_daily_update_self_last_success_time", 0L);
	}
}
