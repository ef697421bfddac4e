/*
 * Static helpers shared across the app: screen scaling against a 720 by 1280 reference, text
 * height, date and count formatting, network state, gzip plus Base64 encoding, device and
 * installed-app reports, and handling of server error codes. The methods keep no state of their
 * own. The only calls between them are formatRemainingDaysText parsing its string and delegating
 * to formatRemainingDays, and handleResponseError handing a ListRefreshCallback to the auto-login
 * flow.
 */
package com.mivaro.gamemarket.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.a.CloudCoinCode;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;
import com.mivaro.gamemarket.ui.activity.userCenter.LoginActivity;
import com.mivaro.gamemarket.ui.widget.PageableListView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * 公共工具类，提供一些共用的工具方法
 */
public final class CommonUtils {

	/**
	 * 针对应用所在的屏幕，进行尺寸缩放
	 * 
	 * @param size
	 *            像素值
	 * @param baseOn
	 *            1 - 按照高度； 0 - 按照宽度；
	 * @return
	 */
	public static int scaleForScreen(int size, int baseOn) {
		// The smaller side is compared to 720 and the larger to 1280 whatever the orientation, so
		// baseOn picks a side by its length, not by whether it is width or height.
		int min, max;
		if (App.getScreenWidth() <= App.getScreenHeight()) {
			min = App.getScreenWidth();
			max = App.getScreenHeight();
		} else {
			min = App.getScreenHeight();
			max = App.getScreenWidth();
		}
		Integer scaled = null;
		// Integer division truncates: on 1080 by 1920, size 100 gives 1920*100/1280 = 150 for
		// baseOn 1 and 1080*100/720 = 150 for baseOn 0; on 480 by 800 with baseOn 1, it gives
		// 80000/1280 = 62.
		if (baseOn == 1) {
			// 按照大边进行缩放
			scaled = max * size / 1280;
		} else if (baseOn == 0) {
			// 按照小边进行缩放
			scaled = min * size / 720;
		}
		return scaled;
	}

	/**
	 * 获取文本视图显示所需的高度
	 * 
	 * @param textView
	 * @return
	 */
	public static int getTextViewHeight(TextView textView) {
		Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
		// Measures from the font's top to its descent, rounds up, then adds 2 px and the vertical
		// padding; for top -30.5 and descent 8.2 that is 39 + 2 = 41 before padding.
		return (int) Math.ceil(fm.descent - fm.top) + 2 + textView.getPaddingTop()
				+ textView.getPaddingBottom();
	}

	/**
	 * 获取指定包的PackageInfo
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static PackageInfo getPackageInfo2(Context context,
			String packageName) {
		// Returns null when the package is not installed, after printing the stack trace.
		PackageInfo PackageInfo = null;
		try {
			PackageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return PackageInfo;
	}

	/**
	 * 根据指定截止时间（毫秒）获取剩余的天数
	 * 
	 * @param millis
	 *            截止时间，毫秒
	 * @return
	 */
	public static String formatRemainingDays(long millis) {
		String remainingDays = "";
		// The deadline is absolute epoch milliseconds; a deadline now or in the past gives an
		// empty string.
		long remainingMillis = millis - System.currentTimeMillis();
		// With 1.5 days left, 129,600,000 / 86,400,000 = 1.5 becomes "2"; a single remaining
		// millisecond still gives "1".
		if (remainingMillis > 0) {
			// 算上缓冲，所以进行取值上舍入
			remainingDays = remainingDays
					+ (int) Math.ceil(remainingMillis * 1.0 / (1000 * 60 * 60 * 24));
		}
		return remainingDays;
	}

	public static String gzipEncode(String src, String charsetName) throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(src.getBytes(charsetName));
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		// The gzip stream writes through a buffered stream into the byte array, so the output is
		// incomplete until close.
		GZIPOutputStream gzip = new GZIPOutputStream(new BufferedOutputStream(baos));
		byte[] buffer = new byte[1024];
		int offset = -1;
		while ((offset = in.read(buffer)) != -1) {
			gzip.write(buffer, 0, offset);
		}
		// Closing gzip writes the gzip trailer and flushes the buffer into baos, so it must come
		// before toByteArray.
		gzip.close();
		in.close();
		// The result is the Base64 text of the compressed bytes, not the raw gzip bytes.
		String gzipString = Base64Utils.encode(baos.toByteArray());
		baos.close();
		return gzipString;
	}

	/**
     * 响应错误处理
	 * 
	 * @param context
	 * @param requestCode
	 * @param errorCode
	 * @param message
	 * @param listView
	 *            当errorCode为1003的情况下，错误处理会导致重新加载列表
	 */
	public static void handleResponseError(Context context, int requestCode, String errorCode,
			String message, PageableListView<?> listView) {
		if (listView != null) {
			// Every error first marks the list as at its end, so paging stops before the error is
			// handled.
			listView.markEndReached();
		}
		// Code 1003 is matched ignoring case, and a null errorCode falls to the message branch.
		// After the automatic login, ListRefreshCallback reloads or refreshes the list.
		if (CloudCoinCode.CODE_1003.code.equalsIgnoreCase(errorCode)) {
			UserSessionHelper.autoLogin(context, new Intent(context, LoginActivity.class),
					requestCode, new ListRefreshCallback(listView));
		} else if (!TextUtils.isEmpty(message)) {
			// Other errors only show the server message, and show nothing when it is empty.
			ToastUtils.showToast(message);
		}
	}

	public static void setViewSize(View view, int width, int height) {
		// The view must already have LayoutParams, normally from being attached to a parent. Both
		// dimensions are replaced, and setting the params again requests a new layout.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 判断给定时间戳偏移8.5小时后是否为同一天
	 * 
	 * @param timestampX
	 * @param timestampY
	 * @return
	 */
	public static boolean isSameDay(long timestampX, long timestampY) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// 3.06E7 ms is 8.5 hours. Both times are shifted back by it before taking the date in the
		// default time zone, so a day runs from 08:30 to 08:30; 07:00 and 09:00 on the same date
		// count as different days.
		String dateX = fmt.format(new Date((long) (timestampX - 3.06E07F)));
		String dateY = fmt.format(new Date((long) (timestampY - 3.06E07F)));
		return dateX.equalsIgnoreCase(dateY);
	}

	/**
	 * 检测网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		NetworkInfo networkInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Mobile data counts only if the device reports that network type; without it the state is
		// taken as SUSPENDED, which means not connected.
		NetworkInfo.State mobile = networkInfo != null ? networkInfo.getState() : NetworkInfo.State.SUSPENDED;
		// States such as CONNECTING count as offline; only CONNECTED on Wi-Fi or mobile returns
		// true.
		return wifi == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTED;
	}

	/**
	 * 当前字符串是否为空或BOM字符
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isBlankOrBom(String text) {
		// A string that is exactly one BOM character counts as empty; a BOM followed by text does
		// not.
		return TextUtils.isEmpty(text) || text.equals("\uFEFF");
	}

	/**
	 * 格式化时间戳
	 * 
	 * @param timestamp
	 *            时间戳
	 * @param keywords
	 *            指定时间显示格式
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTimestamp(String timestamp, String keywords) {
		String value = null;
		try {
			// The string is epoch milliseconds. A non-numeric or null value is logged and null is
			// returned, but an invalid pattern in keywords throws IllegalArgumentException, which
			// is not caught here.
			long time = Long.valueOf(timestamp);
			DateFormat dateFormat = new SimpleDateFormat(keywords);
			value = dateFormat.format(new Date(time));
		} catch (NumberFormatException e) {
			Log.e("transferLastModifiedToDateString", "更新时间转换  NumberFormatException :"
					+ timestamp);
		}
		return value;
	}

	/**
	 * wifi是否已经连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
		// Stricter than isNetworkConnected: Wi-Fi must be connected and also be the active
		// network, so a connected Wi-Fi that is not the active network returns false.
		return wifi == NetworkInfo.State.CONNECTED && networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 检测字符串是否为空或空格
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isNullOrBlank(String text) {
		// Whitespace-only strings such as "  " count as blank, unlike in isBlankOrBom.
		return text == null || TextUtils.isEmpty(text.trim());
	}

	/**
	 * 转换软件下载次数
	 * 
	 * @param downloadTimes
	 * @return
	 */
	public static String formatDownloadCount(String downloadTimes) {
		String downloadTimesStr = "";
		try {
			// The largest unit wins: 150,000,000 gives "1亿+次下载", 25,000 gives "2万+次下载", 3,500
			// gives "3千+次下载", and anything from 0 to 999 gives "1千+次下载".
			long downloadTime = Long.valueOf(downloadTimes);
			long downloadThousand = downloadTime / 1000;
			long downloadTenThousand = downloadTime / 10000;
			long downloadHundredMillion = downloadTime / 100000000;
			if (downloadHundredMillion > 0) {
				downloadTimesStr = downloadHundredMillion + "亿+";
			} else if (downloadTenThousand > 0) {
				downloadTimesStr = downloadTenThousand + "万+";
			} else if (downloadThousand > 0) {
				downloadTimesStr = downloadThousand + "千+";
			} else if (downloadThousand == 0) {
				downloadTimesStr = "1千+";
			}
		} catch (NumberFormatException e) {
			Log.e("transferDownloadTimesToString", "NumberFormatException :"
					+ downloadTimes);
			// Non-numeric or null input returns here, so it never gets the suffix appended below.
			return "0次下载";
		}
		downloadTimesStr += "次下载";
		return downloadTimesStr;
	}

	/**
	 * 获取设备信息，以格式化后的数据返回
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getDeviceInfo(Context context) {
		String channel = "";
		try {
			// The channel comes from a manifest meta-data entry; if the package lookup fails,
			// channel stays empty.
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.get("BaiduMobAd_CHANNEL").toString();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Map<String, String> deviceInfoMap = new HashMap<String, String>();
		deviceInfoMap.put("model", Build.MODEL);
		deviceInfoMap.put("release", Build.VERSION.RELEASE);
		deviceInfoMap.put("sdkInt", Build.VERSION.SDK_INT + "");
		deviceInfoMap.put("imei", AppUtils.getImei(context));
		// TelephonyManager network type codes are mapped to labels; a code outside 0 to 15 keeps
		// the default unknown label.
		int networkType = tm.getNetworkType();
		String networkTypeStr = "未知";
		switch (networkType) {
		case 0:
			networkTypeStr = "未知";
			break;
		case 1:
			networkTypeStr = " GPRS";
			break;
		case 2:
			networkTypeStr = "EDGE";
			break;
		case 3:
			networkTypeStr = " UMTS";
			break;
		case 4:
			networkTypeStr = "CDMA";
			break;
		case 5:
			networkTypeStr = " EVDO";
			break;
		case 6:
			networkTypeStr = " EVDO";
			break;
		case 7:
			networkTypeStr = "1xRTT";
			break;
		case 8:
			networkTypeStr = " HSDPA";
			break;
		case 9:
			networkTypeStr = " HSUPA";
			break;
		case 10:
			networkTypeStr = " HSPA";
			break;
		case 11:
			networkTypeStr = " iDen";
			break;
		case 12:
			networkTypeStr = " EVDO";
			break;
		case 13:
			networkTypeStr = " LTE";
			break;
		case 14:
			networkTypeStr = "eHRPD";
			break;
		case 15:
			networkTypeStr = " HSPA+";
			break;
		default:
			break;
		}
		deviceInfoMap.put("networkType", networkTypeStr);
		deviceInfoMap.put("operatorName", tm.getNetworkOperatorName());
		deviceInfoMap.put("channel", channel);
		// Written as width x height, with AppUtils.getScreenInfo called once for each dimension.
		deviceInfoMap.put("resolution",
				AppUtils.getScreenInfo(context).get("width") + "x"
						+ AppUtils.getScreenInfo(context).get("height"));
		return deviceInfoMap;
	}

	/**
	 * 格式化剩余天数文本
	 * 
	 * @see CommonUtils#formatRemainingDays(long)
	 * @param sessionExpirationDate
	 * @return
	 */
	public static String formatRemainingDaysText(String sessionExpirationDate) {
		String remainingDaysStr = "";
		try {
			long sessionExpirationDateLong = Long
					.valueOf(sessionExpirationDate);
			// Non-numeric input leaves the empty string, the same result as an expired deadline.
			remainingDaysStr = formatRemainingDays(sessionExpirationDateLong);
		} catch (NumberFormatException e) {
		}
		return remainingDaysStr;
	}

	/**
	 * 获取携带md5算法计算的app安装包摘要的应用列表信息
	 * 
	 * @see AppUtils#getFileMd5(String)
	 * @param context
	 * @return
	 */
	public static List<InstalledAppInfoModel> getInstalledAppsWithMd5(Context context) {
		PackageManager pm = context.getPackageManager();
		// Flags 0 request only the basic PackageInfo fields, and every installed package is
		// listed.
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		List<InstalledAppInfoModel> installedApps = new ArrayList<InstalledAppInfoModel>();
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			InstalledAppInfoModel app = new InstalledAppInfoModel();
			app.setAppName(packageInfo.applicationInfo.loadLabel(pm)
					.toString());
			app.setPackageName(packageInfo.packageName);
			app.setVersionName(packageInfo.versionName);
			app.setVersionCode(packageInfo.versionCode);
			app.setFilePath(packageInfo.applicationInfo.sourceDir);
			// The size is the byte length of the base APK at sourceDir, or 0 if the file cannot be
			// found.
			app.setAppSize(new File(packageInfo.applicationInfo.sourceDir)
					.length());
			// Each APK file is read in full for its MD5, so run time grows with the total APK
			// size. An IOException leaves that app's MD5 unset but still lists the app.
			try {
				app.setApkMd5(AppUtils.getFileMd5(
						packageInfo.applicationInfo.sourceDir));
			} catch (IOException e) {
				e.printStackTrace();
			}
			installedApps.add(app);
		}
		return installedApps;
	}

	/**
	 * 获取不携带md5信息的应用列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<InstalledAppInfoModel> getInstalledAppsLite(Context context) {
		PackageManager pm = context.getPackageManager();
		List<InstalledAppInfoModel> installedApps = new ArrayList<InstalledAppInfoModel>();
		// Fills the same fields as getInstalledAppsWithMd5 except the MD5, so only each APK's
		// length is read from disk.
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			InstalledAppInfoModel app = new InstalledAppInfoModel();
			app.setAppName(packageInfo.applicationInfo.loadLabel(pm)
					.toString());
			app.setPackageName(packageInfo.packageName);
			app.setVersionName(packageInfo.versionName);
			app.setVersionCode(packageInfo.versionCode);
			app.setFilePath(packageInfo.applicationInfo.sourceDir);
			app.setAppSize(new File(packageInfo.applicationInfo.sourceDir)
					.length());
			installedApps.add(app);
		}
		return installedApps;
	}

}
