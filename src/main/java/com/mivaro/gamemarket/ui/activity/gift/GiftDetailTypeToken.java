/*
 * Subclassing TypeToken keeps the GiftDetailModel type at runtime for Gson.fromJson in
 * GiftDetailCallback.
 */
package com.mivaro.gamemarket.ui.activity.gift;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.GiftDetailModel;

final class GiftDetailTypeToken extends TypeToken<GiftDetailModel> {

	final GiftDetailActivity activity;

	GiftDetailTypeToken(GiftDetailActivity activity) {
		this.activity = activity;
	}
}
