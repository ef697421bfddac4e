/*
 * Classifies the current connection as none, Wi-Fi, mobile or other from ConnectivityManager
 * state, checking Wi-Fi before mobile.
 */
package com.mivaro.accountmanager.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SNNetworkTool {
	public static final int NETWORK_NULL = 0x000000;
	public static final int NETWORK_WIFI = 0x000001;
	public static final int NETWORK_GPRS = 0x000002;
	public static final int NETWORK_OTHER = 0x000003;

	/**
	 * 获取当前网络连接类型
	 * @param mContext
	 * @return
	 */
	public static int checkNetworkType(Context mContext) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not available, gives NETWORK_NULL before any per-type
		// lookup.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			netType = NETWORK_NULL;
		} else {
			// 先判断wifi是否已连接，再判断移动网络
			NetworkInfo.State wifiState = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (NetworkInfo.State.CONNECTED == wifiState) {
				netType = NETWORK_WIFI;
			} else {
				NetworkInfo mobileInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// On a device without mobile networking this lookup returns null. The null state
				// then fails the CONNECTED comparison, so the result is NETWORK_OTHER. The same
				// happens for an active network that is neither connected Wi-Fi nor connected
				// mobile.
				NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
				netType = NetworkInfo.State.CONNECTED == mobileState ? NETWORK_GPRS : NETWORK_OTHER;
			}
		}
		return netType;

	}
}
