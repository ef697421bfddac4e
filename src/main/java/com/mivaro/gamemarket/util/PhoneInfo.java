/*
 * Collects device details into a string map: model, OS release, SDK level, device id, screen
 * resolution, app version name, channel meta-data, network type and operator name. buildStaticInfo
 * reads the fixed values. getPhoneInfo caches them in a static map once per process, copies them
 * and adds the current network type and operator. It then overlays a fresh buildStaticInfo result.
 * The instance fields are set along the way, so toString shows the last values collected.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取手机设备信息
 * 
 */
public final class PhoneInfo {
	private String model;
	private String release;
	private String sdkInt;
	private String imei;
	private String networkType;
	private String operatorName;
	private String resolution;

	private static Map<String, String> staticInfoCache = null;
	private String versionCode;

	// 四舍五入float成int类型
	private static int getInt(float val) {
		int value = 0;
		try {
			BigDecimal bigDecimal = new BigDecimal(val);
			String str = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP)
					.toString();
			value = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Also stores each value in the instance fields that toString reads.
	 */
	private Map<String, String> buildStaticInfo(Context context) {
		Map<String, String> info = new HashMap<String, String>();
		model = Build.MODEL;
		release = Build.VERSION.RELEASE;
		sdkInt = Build.VERSION.SDK_INT + "";

		TelephonyManager phoneManger = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission.
		imei = phoneManger.getDeviceId();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scrWidth = dm.widthPixels;
		float scrHeight = dm.heightPixels;
		// Example: a 1080 by 1920 pixel display gives "1080x1920".
		resolution = getInt(scrWidth) + "x" + getInt(scrHeight);
		String versionStr = "";
		try {
			// The app's version name is stored under the key versionCode. A missing package gives
			// the fallback text.
			versionStr = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionStr = "未知";
		}
		versionCode = versionStr;
		info.put("versionCode", versionCode);
		String channel = "";
		try {
			// Reads the channel entry from the application meta-data. Concatenating with "" turns
			// a missing entry into the text "null".
			channel = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.get("BaiduMobAd_CHANNEL")
					+ "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		info.put("channel", channel);
		info.put("model", model);
		info.put("release", release);
		info.put("sdkInt", sdkInt);
		info.put("imei", imei);
		info.put("resolution", resolution);
		return info;
	}

	public final Map<String, String> getPhoneInfo(Context context) {
		// The cache is static, so values from the first call are shared by every instance.
		if (staticInfoCache == null) {
			staticInfoCache = buildStaticInfo(context);
		}
		Map<String, String> info = new HashMap<String, String>();
		info.putAll(staticInfoCache);

		TelephonyManager phoneManger = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 网络类型
		int networkTypeId = phoneManger.getNetworkType();
		// 网络类型
		String networkType = "未知";
		// Maps the telephony network type to a label; ids not listed keep the default text.
		switch (networkTypeId) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networkType = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networkType = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkType = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networkType = "eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkType = " EVDO";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkType = " GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkType = " HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networkType = " HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			networkType = " HSPA+";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networkType = " HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkType = " iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkType = " LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkType = " UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkType = "未知";
			break;
		default:
			break;
		}
		this.networkType = networkType;

		// 网络运营商名称
		operatorName = phoneManger.getNetworkOperatorName();
		// An empty or null operator name falls back to the same default text.
		if (TextUtils.isEmpty(operatorName)) {
			operatorName = "未知";
		}

		info.put("networkType", networkType);
		info.put("operatorName", operatorName);

		// Rebuilds the fixed entries and overwrites the copied ones, which also refreshes the
		// instance fields used by toString.
		info.putAll(buildStaticInfo(context));
		return info;
	}

	@Override
	public final String toString() {
		return "PhoneInfoBean [model=" + model + ", release=" + release
				+ ", sdkInt=" + sdkInt + ", imei=" + imei + ", networkType="
				+ networkType + ", operatorName=" + operatorName
				+ ", resolution=" + resolution + "]";
	}

}
