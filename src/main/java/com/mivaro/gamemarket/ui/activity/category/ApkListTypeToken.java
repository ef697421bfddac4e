/*
 * Subclassing Gson's TypeToken captures the generic type List<ApkModel>, so getType() returns that
 * full parameterized type for the list loader.
 */
package com.mivaro.gamemarket.ui.activity.category;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

final class ApkListTypeToken extends TypeToken<List<ApkModel>> {
	
	final CategoryChildActivity activity;
	
	ApkListTypeToken(CategoryChildActivity activity) {
		super();
		this.activity = activity;
	}
}
