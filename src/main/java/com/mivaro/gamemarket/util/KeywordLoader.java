/*
 * Sends the search-keyword request through the app's session manager, and KeywordCallback caches
 * the reply.
 */
package com.mivaro.gamemarket.util;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.a.ApiUrls;

/**
 * 关键词加载过程的包装.
 */
public final class KeywordLoader {
	public static void loadKeywords() {
		App.getInstance()
				.getSessionManager()
				.request(ApiUrls.searchKeywordsSysAltUrl,
						new KeywordCallback());
	}

}
