/*
 * Reports whether the active network is connected or connecting. A missing service, no active
 * network or any exception gives false.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm != null) {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null && ni.isConnectedOrConnecting()) {
					return true;
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

}
