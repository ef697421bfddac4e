/*
 * Reads and writes values in the "setting" SharedPreferences file. getMessageId returns "0" when
 * no id is stored, and saveUploadResult writes the JSON string synchronously through commit.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingPrefs {

	public static String getMessageId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("setting", 0);
		String messageId = prefs.getString("message_id", "0");
		return messageId;
	}

	public static void saveUploadResult(Context context, String jsonStr) {
		SharedPreferences prefs = context.getSharedPreferences("setting", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("upload_result", jsonStr);
		editor.commit();
	}
}
