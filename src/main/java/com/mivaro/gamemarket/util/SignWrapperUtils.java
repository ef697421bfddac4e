/*
 * Loads the native library checkSign when the class is first used and returns its getAuthKey
 * result through getSignKey.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;

public class SignWrapperUtils {

	static {
		System.loadLibrary("checkSign");
	}

	public static String getSignKey(Context maincontext) {
		return getAuthKey(maincontext);
	}

	private static native String getAuthKey(Context maincontext);

}
