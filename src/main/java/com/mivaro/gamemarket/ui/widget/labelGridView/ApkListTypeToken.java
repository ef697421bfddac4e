/*
 * Gson type token for a List of ApkModel; subclassing TypeToken keeps the element type available
 * at runtime for parsing.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkModel;

import java.util.List;

/**
 * 应用列表的 Gson 解析类型
 */
final class ApkListTypeToken extends TypeToken<List<ApkModel>> {

	final LableGridViewAnother owner;

	ApkListTypeToken(LableGridViewAnother owner) {
		this.owner = owner;
	}
}
