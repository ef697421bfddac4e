/*
 * Parses the server reply into GameRecognition entries, stores each package the local table lacks,
 * saves as games the batch apps whose entry has gid "4", then broadcasts.
 */
package com.mivaro.gamemarket.util;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.model.GameRecognition;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;

import java.util.List;

final class RecognitionRunnable implements Runnable {

	final RecognitionCallback callback;
	final String json;

	RecognitionRunnable(RecognitionCallback recognitionCallback, String str) {
		callback = recognitionCallback;
		json = str;
	}

	@Override public final void run() {

		// A blank or BOM-only reply stores nothing and sends no broadcast.
		if (CommonUtils.isBlankOrBom(json)) {
			return;
		}

		try {
			List<GameRecognition> list = new Gson().fromJson(json, new RecognitionListType(callback.manager).getType());
			if (list != null) {
				List<GameRecognition> rList;
				for (GameRecognition r : list) {
					// Checked by pack so a repeated reply does not duplicate rows.
					rList = callback.manager.db.findAllByWhere(GameRecognition.class, "pack = '" + GameAppManager.escapeSql(r.getPack()) + "'");
					if (rList == null || rList.size() == 0) {
						callback.manager.db.save(r);
					}
				}
			}

			for (InstalledAppInfoModel app : callback.installedApps) {
				for (GameRecognition r : list) {
					// Matching ignores case, and the first entry for a package decides it.
					if (r.getPack().equalsIgnoreCase(app.getPackageName())) {
						if ("4".equalsIgnoreCase(r.getGid())) {
							callback.manager.saveGameApp(app);
						}
						break;
					}
				}
			}

			GameAppManager.sendUpdateBroadcast();
		} catch (Exception e) {
			return;
		}
	}
}
