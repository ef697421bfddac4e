package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * For caching the last received json string.
 * 
 * The json is stored in SharedPreferences under the key given to {@link #setKey(String)}.
 * 
 * @see SharedPreferences
 * 
 */
public final class JsonResultCache {
	private String prefsName = "last_json_results";

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	/**
	 * Until setKey is called, saveJson does nothing. Reads are still allowed.
	 */
	private boolean keySet = false;
	private String key = "";

	public JsonResultCache(Context context) {
		this.context = context;
		keySet = false;
		key = "";

		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public final String getCachedJson() {
		// Returns an empty string when nothing is stored under the key.
		String json = prefs.getString(key, "");
		
		return json;
	}

	public final void saveJson(String json) {
		if (keySet) {
			// only once a key has been set
			editor.putString(key, json);
			editor.commit();
		}
	}

	public final void setKey(String newKey) {
		keySet = true;
		key = newKey;
	}

	public final boolean isKeySet() {
		return keySet;
	}
}
