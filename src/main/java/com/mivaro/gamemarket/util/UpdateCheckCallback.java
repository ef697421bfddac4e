/*
 * Handles the reply to the must-update request and starts the full update check. On success it
 * parses the JSON, sets the static isUpdating, runs a CheckUpdateTask and clears isForceUpdate. On
 * failure it sets isForceUpdate and may show a network error toast.
 */
package com.mivaro.gamemarket.util;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.CheckMustUpdateModel;

import java.lang.reflect.Type;

final class UpdateCheckCallback extends RequestCallback {
	final UpdateChecker updateManager;

	@Override
	public final void onStart() {
		super.onStart();
	}

	/**
	 * 自我版本升级监测回调
	 */
	@Override
	public final void onSuccess(Object response) {
		String json = (String) response;
		// If parsing fails or gives null, the flag updates and the task are skipped and isUpdating
		// keeps its old value; super.onSuccess still gets the raw JSON.
		try {
			Type type = new CheckMustUpdateTypeToken(this).getType();
			CheckMustUpdateModel result = new Gson().fromJson(json, type);
			// Only the exact string "1" marks a forced update; null, "0" or any other value clears
			// isUpdating.
			if ("1".equals(result.getMust_update())) {// 是
				UpdateChecker.isUpdating = true;
			} else {// 否
				UpdateChecker.isUpdating = false;
			}
			try {
				App.getInstance();
				new CheckUpdateTask(updateManager).execute();
			} catch (NoClassDefFoundError e) {
			}
			UpdateChecker.isForceUpdate = false;
		} catch (Exception e) {
		}
		super.onSuccess(json);
	}

	@Override
	public final void onFailure(Throwable e, int statusCode, String errorMessage) {
		UpdateChecker.isForceUpdate = true;
		// The toast appears only for a non-manual, automatic check with no updateCallback set.
		if (!updateManager.isManualCheck) {
			if (updateManager.updateCallback != null) {
			} else if (updateManager.isAutoCheck) {
				ToastUtils.showToast("网络连接出错！");
			}
		}
		super.onFailure(e, statusCode, errorMessage);
	}

	UpdateCheckCallback(UpdateChecker updateManager) {
		super();
		this.updateManager = updateManager;
	}

}
