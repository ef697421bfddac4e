/*
 * Static helpers that query PackageManager about installed packages and APK archives, read device,
 * screen and storage details, compute file MD5 digests and build the compressed update-check
 * request. Package lookups turn NameNotFoundException into a neutral result (0, false, null or
 * UNINSTALL) instead of throwing, so callers must read those values as "not installed". getFileMd5
 * streams a file through a digest and formats it with toHexString. buildUpdateRequest combines
 * getImei with the installed-app list from CommonUtils, serializes it with Gson and gzip-encodes
 * it.
 */
package com.mivaro.gamemarket.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.core.model.CheckUpdateModel;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AppUtils {

	/**
	 * Returns the package's first-install time in milliseconds since the epoch. It returns 0 below
	 * API 9, where the field does not exist, or when the package is not installed.
	 */
	@SuppressLint("NewApi")
	public static long getFirstInstallTime(String packageName) {
		if (Build.VERSION.SDK_INT < 9) {
			return 0;
		}
		try {
			PackageInfo packageInfo = App.getInstance().getPackageManager()
					.getPackageInfo(packageName, 0);
			return packageInfo.firstInstallTime;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Parses the APK at filePath with getPackageArchiveInfo and compares its versionCode to
	 * latestVersion. A file that exists but cannot be parsed counts as NOT_EXISTFILE. Only an
	 * exact match gives EXISTFILE_LATEST, so against latestVersion 5 a file with code 4 or 6 both
	 * give EXISTFILE_OLD.
	 */
	public static ApkFileState checkApkFileState(String filePath,
			int latestVersion, Context context) {
		PackageManager pm = context.getPackageManager();// 得到pm对象
		PackageInfo packageInfo = null;

		if (new File(filePath).exists()) {
			// 通过PackageManager可以得到把一个未解压ren的apk文件安装应有的信息
			packageInfo = pm.getPackageArchiveInfo(filePath, 0);

			if (packageInfo == null) {
				return ApkFileState.NOT_EXISTFILE;

			}
			// 判断是否为最新版本
			boolean latest = (packageInfo.versionCode == latestVersion);
			return latest ? ApkFileState.EXISTFILE_LATEST
					: ApkFileState.EXISTFILE_OLD;

		} else {
			return ApkFileState.NOT_EXISTFILE;
		}
	}

	public static String getChannelId() {
		String packageName = App.getInstance().getPackageName();
		String baiduChannelId = "";
		try {
			PackageManager packageManager = App.getInstance()
					.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);

			// Appending to the empty string turns the meta-data value into text, so a key missing
			// from the bundle yields the string "null" rather than a null reference.
			baiduChannelId = baiduChannelId
					+ appInfo.metaData.get("BaiduMobAd_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return baiduChannelId;
	}

	public static String buildApkFilePath(BaseApkModel apkModel) {
		// Name and version are joined with an underscore: apkName "game" and versionName "1.2"
		// give apkDir + "game_1.2.apk".
		return App.apkDir + apkModel.getApkName() + "_"
				+ apkModel.getApkVersionName() + ".apk";
	}

	private static String toHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps each signed byte to 0–255 before formatting, so -1 becomes
			// "ff" rather than a sign-extended "ffffffff".
			String hex = Integer.toHexString(b[i] & 0xFF);
			// Single-digit values get a leading zero so every byte takes two characters: 10
			// becomes "0a", and a 16-byte MD5 becomes 32 lowercase hex characters.
			if (hex.length() == 1) {
				result = (result + "0" + hex);
			} else {
				result = (result + hex);
			}
			if (i < b.length - 1) {
				result = ("" + result);
			}
		}
		return result;
	}

	public static Map<String, Integer> getScreenInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Map<String, Integer> params = new HashMap<String, Integer>();
		params.put("width", dm.widthPixels);
		params.put("height", dm.heightPixels);
		// The density factor is truncated, not rounded, so 1.5 is reported as 1 and 0.75 as 0.
		int density = (int) dm.density;

		params.put("density", density);

		return params;
	}

	public static boolean isAppInstalled(String packageName, Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Compares the server's version code with the installed one. With versionCode 5 installed, 5
	 * gives INSTALL_LAYEST, 3 gives INSTALL_LAGE (the installed copy is newer) and 7 gives
	 * INSTALL_OLD. The <= test only sees strictly smaller values, because equality is handled
	 * first.
	 */
	public static InstallState compareInstalledVersion(String packageName,
			int compareVersionCode, Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			int versionCode = packageInfo.versionCode;
			if (compareVersionCode == versionCode) {
				return InstallState.INSTALL_LAYEST;
			} else if (compareVersionCode <= versionCode) {
				return InstallState.INSTALL_LAGE;
			} else {
				return InstallState.INSTALL_OLD;
			}
		} catch (NameNotFoundException e) {
			return InstallState.UNINSTALL;
		}
	}

	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		return deviceId;
	}

	/**
	 * 设备信息：厂商、型号与系统版本
	 */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
				+ " (SDK " + Build.VERSION.SDK_INT + ")";
	}

	/**
	 * type is appended directly to the storage root, so it needs a leading separator: "/apk" gives
	 * "<root>/apk/". Internal files storage is used when external storage is not mounted, and the
	 * returned path always ends with "/".
	 */
	public static String getStorageDir(String type) {
		File file;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory() + type);
		} else {
			file = new File(App.getInstance().getFilesDir() + type);
		}

		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}

	public static String buildUpdateRequest(Context context) {
		List<InstalledAppInfoModel> installedAppList = CommonUtils
				.getInstalledAppsWithMd5(context);
		CheckUpdateModel checkUpdateModel = new CheckUpdateModel();
		checkUpdateModel.setImei(getImei(context));
		checkUpdateModel.setApkSum(installedAppList.size());
		List<List<String>> apkInfoList = new ArrayList<List<String>>();
		for (int i = 0; i < installedAppList.size(); i++) {
			// Each app becomes a list of five strings in a fixed order: package name, version
			// name, version code, app name and APK MD5. The entries carry no keys, so position
			// alone identifies each value.
			List<String> apkInfo = new ArrayList<String>();
			apkInfo.add(installedAppList.get(i).getPackageName());
			apkInfo.add(installedAppList.get(i).getVersionName());
			apkInfo.add(installedAppList.get(i).getVersionCode() + "");
			apkInfo.add(installedAppList.get(i).getAppName());
			apkInfo.add(installedAppList.get(i).getApkMd5());
			apkInfoList.add(apkInfo);
		}
		checkUpdateModel.setApkInfo(apkInfoList);
		Gson gson = new Gson();
		String content = gson.toJson(checkUpdateModel);
		try {
			// If gzip encoding fails, the exception is printed and the uncompressed JSON is
			// returned instead.
			content = CommonUtils.gzipEncode(content, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	public static void deleteFile(String filePath) {
		File transferFile = new File(filePath);
		if (transferFile.exists()) {
			transferFile.delete();
		}
	}

	public static String getVersionCodeString(Context context) {
		PackageInfo packageInfo = null;
		// Stays null when the app's own package cannot be resolved, so callers can receive null.
		String versionCode = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Accepts any of three forms. n is a 5–15 digit number without a leading zero. p is an
	 * 11-character string beginning with 1. e is an e-mail address whose domain is either dotted
	 * labels or a bracketed numeric address.
	 */
	public static boolean isValidInput(String userInput) {
		Pattern n = Pattern.compile("[1-9][0-9]{4,14}");
		Pattern p = Pattern
				.compile("1[3,5,8,4,7][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]");
		Pattern e = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

		return n.matcher(userInput).matches() || p.matcher(userInput).matches()
				|| e.matcher(userInput).matches();
	}

	/**
	 * A missing file or a read error propagates to the caller as IOException, while an unavailable
	 * MD5 algorithm makes the method return null.
	 */
	public static String getFileMd5(String fileUrl) throws IOException {
		FileInputStream input;
		DigestInputStream digestInput = null;
		input = null;
		String hex = null;
		try {
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			input = new FileInputStream(fileUrl);
			digestInput = new DigestInputStream(
					input, digest);
			// Reading through the DigestInputStream updates the digest as a side effect. The 256
			// KiB buffer contents are discarded, and the loop stops once read returns 0 or -1.
			do {
				if (digestInput.read(new byte[262144]) <= 0)
					break;
			} while (true);
			hex = toHexString(digestInput
					.getMessageDigest().digest());
			try {
				digestInput.close();
				input.close();
				return hex;
			} catch (Exception e2) {
				return hex;
			}
		} catch (NoSuchAlgorithmException e) {
			try {
				digestInput.close();
				input.close();
				return hex;
			} catch (Exception e2) {
				return hex;
			}
		} finally {
			try {
				digestInput.close();
			} catch (Exception e2) {
			}
			try {
				input.close();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Returns null when the package is not installed.
	 */
	public static Drawable getAppIcon(String packageName) {
		Drawable drawable = null;
		PackageManager packageManager;
		PackageInfo packageInfo;
		try {
			packageManager = App.getInstance().getPackageManager();
			packageInfo = packageManager.getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				drawable = packageManager
						.getApplicationIcon(packageInfo.applicationInfo);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
