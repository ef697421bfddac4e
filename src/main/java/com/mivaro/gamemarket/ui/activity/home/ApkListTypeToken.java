/*
 * Gson type token that captures List<ApkModel> for parsing JSON arrays; it only keeps the fragment
 * that created it.
 */
package com.mivaro.gamemarket.ui.activity.home;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

final class ApkListTypeToken extends TypeToken<List<ApkModel>> {
	final RecommendFragment fragment;

	ApkListTypeToken(RecommendFragment recommendFragment) {
		this.fragment = recommendFragment;
	}
}
