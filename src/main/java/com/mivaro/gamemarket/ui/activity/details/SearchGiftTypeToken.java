/*
 * Subclassing TypeToken keeps the SearchGiftModel type at runtime so Gson can parse a reply into
 * it; the fragment reference is only stored.
 */
package com.mivaro.gamemarket.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.SearchGiftModel;

/**
 * 搜索礼包列表的类型token
 */
final class SearchGiftTypeToken extends TypeToken<SearchGiftModel> {

	final AppIntroductionFragment fragment;

	SearchGiftTypeToken(AppIntroductionFragment fragment) {
		this.fragment = fragment;
	}
}
