package com.mivaro.gamemarket.util;

import android.util.Base64;

/**
 * Base64编解码（标准字母表，不换行）
 */
public final class Base64Utils {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Line breaks and other whitespace in the text are skipped; text that is not Base64 throws
	 * IllegalArgumentException.
	 */
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
