/*
 * Gson type token that describes a JSON array of update records as a list of ApkUpdateModel.
 */
package com.mivaro.gamemarket.core.service;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;

import java.util.List;

/**
 * 检查更新 解析器
 * */
final class ApkUpdateListType extends TypeToken<List<ApkUpdateModel>> {
	
	final CheckUpdateTask task;
	
	ApkUpdateListType(CheckUpdateTask task) {
		this.task = task;
	}
	
}
