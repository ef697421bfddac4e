/*
 * Gson type token whose getType() yields List<ApkUpdateModel>, letting UpdateCheckTask parse the
 * update reply into a typed list.
 */
package com.mivaro.gamemarket.util;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;

import java.util.List;

 final class ApkUpdateListType extends
		TypeToken<List<ApkUpdateModel>> {
	/**
	 *owner.
	 */
	final UpdateCheckTask owner;

	ApkUpdateListType(UpdateCheckTask owner) {
		this.owner = owner;
	}
}
