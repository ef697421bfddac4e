/*
 * Static queue of APKs held back until Wi-Fi is available. addPendingApk skips models already
 * queued by equals, and flushPendingApks hands the whole list over for download and then empties
 * it.
 */
package com.mivaro.gamemarket.util;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.model.BaseApkModel;

import java.util.ArrayList;

/**
 * 待处理的应用程序安装包队列
 */
public final class PendingApkQueue {

	private static ArrayList<BaseApkModel> pendingApks = new ArrayList<BaseApkModel>();

	public static void flushPendingApks() {
		// Without Wi-Fi, or with an empty queue, nothing happens and the entries stay queued.
		if (CommonUtils.isWifiConnected(App.getInstance()) && pendingApks.size() > 0) {
			App.getFramework().downloadAll(pendingApks);// 回调
			pendingApks.clear();// 清空游戏队列
		}
	}

	/**
	 * 如果当前列表中不包含指定游戏，则将当前游戏添加到待处理列表
	 * 
	 * @param model
	 */
	public static void addPendingApk(BaseApkModel model) {
		if (!pendingApks.contains(model)) {
			pendingApks.add(model);
		}
	}

}
