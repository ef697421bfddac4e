/*
 * Gson type token that fixes CheckMustUpdateModel as the parse target type and keeps the
 * UpdateCheckCallback that created it.
 */
package com.mivaro.gamemarket.util;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.CheckMustUpdateModel;

final class CheckMustUpdateTypeToken extends TypeToken<CheckMustUpdateModel> {
	final UpdateCheckCallback owner;

	CheckMustUpdateTypeToken(UpdateCheckCallback updateCheckCallback) {
		super();
		this.owner = updateCheckCallback;
	}
}
