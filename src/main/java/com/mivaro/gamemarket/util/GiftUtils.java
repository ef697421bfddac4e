/*
 * Gift helpers over the local store. uploadInstalledPackages starts a background task that reports
 * the installed packages and refreshes the gift table. getUnreadGifts selects rows whose isRead is
 * 0. markAllGiftsRead sets the flag on each of those rows and updates it.
 */
package com.mivaro.gamemarket.util;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.model.GiftAvilableModel;

import java.util.List;

public final class GiftUtils {

	/*
	 * 上传已安装列表
	 */
	public static void uploadInstalledPackages() {
		new InstalledPackagesUploadTask().execute();
	}

	public static List<GiftAvilableModel> getUnreadGifts() {
		return App.getInstance().getServiceManager().findAllByWhere(GiftAvilableModel.class, "isRead = 0");
	}

	/*
	 * 已经查看了所有礼包
	 */
	public static void markAllGiftsRead() {
		AlarmStore store = App.getInstance().getServiceManager();
		List<GiftAvilableModel> availableModels = getUnreadGifts();
		for (int i = 0; i < availableModels.size(); i++) {
			GiftAvilableModel model = availableModels.get(i);
			model.setRead(true);
			store.update(model);
		}
	}
}
