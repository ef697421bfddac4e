/*
 * Gson type token for a List of StartPageModel, keeping the generic element type at runtime for
 * parsing.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.StartPageModel;

import java.util.List;

/**
 * 启动页
 */
final class StartPageListTypeToken extends TypeToken<List<StartPageModel>> {

	final LableGridViewAnother owner;

	StartPageListTypeToken(LableGridViewAnother owner) {
		this.owner = owner;
	}
}
