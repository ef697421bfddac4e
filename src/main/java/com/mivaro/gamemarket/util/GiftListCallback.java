/*
 * Handles the server's gift list response. It parses the JSON into the wrapper model, replaces
 * every stored GiftAvilableModel row with the new list, and keeps the read flag of gifts that were
 * already marked read. It then broadcasts that the available gifts were updated.
 */
package com.mivaro.gamemarket.util;

import android.content.Intent;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.http.RequestCallback;
import com.mivaro.gamemarket.core.model.GiftAvilableModel;
import com.mivaro.gamemarket.core.model.GiftAvilableWrapModel;

import java.util.ArrayList;
import java.util.List;

final class GiftListCallback extends RequestCallback {

	@Override
	public void onSuccess(Object result) {
		String jsonStr = (String) result;
		super.onSuccess(jsonStr);
		try {
			Gson gson = new Gson();
			GiftAvilableWrapModel giftAvailableModel = gson.fromJson(
					jsonStr, new GiftWrapTypeToken().getType());
			ArrayList<GiftAvilableModel> availableModels = giftAvailableModel
					.getData().getList();
			AlarmStore serviceManager = App.getInstance()
					.getServiceManager();
			// 在服务端读取所有可领取礼包后，读取所有已经查看的已安装的可领取礼包
			List<GiftAvilableModel> readGiftModes = serviceManager
					.findAllByWhere(GiftAvilableModel.class, "isRead= '1'");
			// 首先，清空可领取礼包表，然后再插入
			serviceManager.deleteAll(GiftAvilableModel.class);
			for (int i = 0; i < availableModels.size(); i++) {
				GiftAvilableModel availableModel = availableModels
						.get(i);
				// Read rows are fetched before deleteAll, so their flags survive the wipe;
				// matching relies on GiftAvilableModel's equals.
				if (readGiftModes.contains(availableModel)) {
					availableModel.setRead(true);
				}
				serviceManager.save(availableModel);
			}
			// 通知可领取礼包已更新
			Intent sendIntent = new Intent(
					BroadcastActions.actionUpdateAvailableGiftDone);
			App.getInstance().sendBroadcast(sendIntent);

		} catch (Exception e) {
		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}

}
