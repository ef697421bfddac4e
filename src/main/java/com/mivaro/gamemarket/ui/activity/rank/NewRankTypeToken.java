/*
 * Captures List<ApkModel> as a runtime Type through Gson's TypeToken subclassing, for parsing the
 * new-ranking list response.
 */
package com.mivaro.gamemarket.ui.activity.rank;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

final class NewRankTypeToken extends TypeToken<List<ApkModel>>{
	final NewRankFragment fragment;

	NewRankTypeToken(NewRankFragment parent){
		this.fragment = parent;
	}

}
