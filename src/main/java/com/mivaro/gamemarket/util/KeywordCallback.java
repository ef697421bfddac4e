/*
 * Receives the search-keyword response and caches it in the "getkeyword" shared preferences. On
 * success the body is parsed as JSON into a KeyWordModel, and its content and lastModified stamp
 * are written only when that stamp differs from the stored one. Start and failure are ignored, so
 * a failed request leaves the old cache in place.
 */
package com.mivaro.gamemarket.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.KeyWordModel;

final class KeywordCallback extends RequestCallback {

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(Object result) {
		String content = (String) result;
		/* 将获取的关键词存于SharedPreferences中 */
		if (!TextUtils.isEmpty(content)) {
			KeyWordModel keyWordModel;
			Gson gson = new Gson();
			try {
				keyWordModel = gson.fromJson(content, KeyWordModel.class);
				SharedPreferences sp = App.getInstance().getSharedPreferences(
						"getkeyword", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				// Example: stored stamp 100 and response stamp 100 write nothing; response stamp
				// 200 replaces both the content and the stamp.
				if (keyWordModel.getLastModified() != sp.getLong("keywordtime",
						12)) {
					editor.putString("keywordcontent",
							keyWordModel.getContent());
					editor.putLong("keywordtime", keyWordModel.getLastModified());
					editor.commit();
				}
			} catch (Exception e) {
				// Malformed JSON ends up here and leaves the stored keywords unchanged.
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFailure(Throwable error, int statusCode, String content) {
	}

}
