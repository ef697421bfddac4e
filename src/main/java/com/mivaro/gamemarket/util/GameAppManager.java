/*
 * Decides which installed apps are games and records them: each app is looked up first in the
 * local GameRecognition table, then in the APK models from ApkUtils, and whatever neither source
 * knows is sent in one batch to the server classification endpoint. Apps judged to be games are
 * stored once each as InstalledGameAppInfoModel rows, and a broadcast tells listeners the game
 * list may have changed. A static map caches installed games by package name. It is filled from
 * ApkUtils when the singleton is first built and whenever loadInstalledGames is called, and
 * saveGameApp does not update it. refresh runs the whole pass off the calling thread through
 * GameSyncTask.
 */
package com.mivaro.gamemarket.util;

import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.GameRecognition;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class GameAppManager {

	private static GameAppManager instance = null;
	private static ConcurrentHashMap<String, InstalledGameAppInfoModel> installedGames = new ConcurrentHashMap<String, InstalledGameAppInfoModel>();
	AlarmStore db;

	/**
	 * Needs the App instance to exist already, since both the store and the initial game cache
	 * come from it.
	 */
	private GameAppManager() {
		db = App.getInstance().getServiceManager();
		loadInstalledGames();
	}

	public static GameAppManager getInstance() {
		if (instance == null) {
			instance = new GameAppManager();
		}
		return instance;
	}

	/** Escapes single quotes for use inside a quoted SQL literal. */
	static String escapeSql(String value) {
		// A null package name passes through as null, so the concatenated clause becomes pack =
		// 'null'.
		return value == null ? null : value.replace("'", "''");
	}

	void classifyInstalledApps(List<InstalledAppInfoModel> installedApps) {

		// Null or empty input returns before any lookup, so no broadcast is sent.
		if (installedApps == null || installedApps.size() == 0) {
			return;
		}

		// Apps that are neither recognised locally nor known as games; asked from the server
		ArrayList<InstalledAppInfoModel> list = new ArrayList<InstalledAppInfoModel>();

		for (InstalledAppInfoModel app : installedApps) {
			// Only the first matching recognition row is consulted; apps with a row but another
			// gid are neither saved nor sent to the server.
			List<GameRecognition> rList = db.findAllByWhere(GameRecognition.class, "pack = '" + escapeSql(app.getPackageName()) + "'");
			if (rList != null && rList.size() != 0) {
				GameRecognition r = rList.get(0);
				// gid "4" marks the app as a game
				if ("4".equalsIgnoreCase(r.getGid())) {
					saveGameApp(app);
				}
			} else {
				// An app missing from the local table still counts as a game if ApkUtils has a
				// model under its package name; otherwise it is queued for the server.
				if (ApkUtils.loadApkModels(App.getInstance()).get(app.getPackageName()) == null) {
					list.add(app);
				} else {
					saveGameApp(app);
				}
			}
		}

		// Sent before the server request, so listeners see locally decided games first;
		// RecognitionRunnable broadcasts again once the reply is handled.
		sendUpdateBroadcast();

		requestGameRecognition(list);
	}

	public final void classifyInstalledApp(InstalledAppInfoModel app) {

		List<InstalledAppInfoModel> apps = new ArrayList<InstalledAppInfoModel>();
		apps.add(app);

		classifyInstalledApps(apps);
	}

	static void sendUpdateBroadcast() {
		App.getInstance().sendBroadcast(new Intent(BroadcastActions.actionInsertGameFinish));
	}

	private void requestGameRecognition(ArrayList<InstalledAppInfoModel> list) {

		if (list == null || list.size() == 0) {
			return;
		}

		// Joins the package names with commas, for example "a.b" and "c.d" become "a.b,c.d".
		StringBuffer packs = new StringBuffer();
		InstalledAppInfoModel app;
		String condition;
		for (int i = 0; i < list.size(); i++) {
			app = list.get(i);
			if (i != 0) {
				packs.append(",");
			}
			packs.append(app.getPackageName());
		}
		RequestParams params = new RequestParams();
		condition = packs.toString();
		params.put("packs", condition);
		params.put("sys", "mgtp");
		// The same list goes to the callback so the reply can be matched back to these apps.
		App.getInstance().getSessionManager().request(ApiUrls.softClassUrl, params, new RecognitionCallback(this, list));
	}

	public final void refresh() {
		new GameSyncTask(this).execute();
	}

	public static boolean isGameInstalled(String packageName) {

		// Null or empty names, and any package missing from the cache, give false.
		if (TextUtils.isEmpty(packageName) || installedGames.get(packageName) == null) {
			return false;
		}

		return true;
	}

	public static InstalledGameAppInfoModel getGameApp(String packageName) {
		return installedGames.get(packageName);
	}

	public static void loadInstalledGames() {
		// Cleared before refilling, so games no longer reported by ApkUtils drop out of the cache.
		installedGames.clear();
		installedGames.putAll(ApkUtils.getInstalledGameMap());
	}

	void saveGameApp(InstalledAppInfoModel app) {

		InstalledGameAppInfoModel gameApp = new InstalledGameAppInfoModel();
		gameApp.setAppName(app.getAppName());
		gameApp.setPackageName(app.getPackageName());

		// One row per package: an existing row, or a null query result, means nothing is saved.
		List<InstalledGameAppInfoModel> list = db.findAllByWhere(InstalledGameAppInfoModel.class,
				"packageName = '" + escapeSql(gameApp.getPackageName()) + "'");
		if (list == null || list.size() != 0) {
			return;
		}

		db.save(gameApp);
	}
}
