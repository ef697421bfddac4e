/*
 * Checks the app's own SQLite store through the same calls the app makes. Update rows are listed,
 * replaced and deleted through where clauses, and gift rows get ids on save and are marked read
 * through them. A version-1 database is also upgraded in place. The first two tests use the store
 * App already holds. The upgrade test writes an old default.db by hand and then opens it the way
 * the app does, so DatabaseUpgrader runs on it.
 */
package com.mivaro.gamemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.DatabaseConfigBuilder;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.core.model.GiftAvilableModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * App's own store (default.db, version 2, DatabaseUpgrader as listener).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs once for the class: it starts the server replacement and points the app's base URLs at
	 * it.
	 */
	@BeforeClass
	public static void server() {
		HostSupport.startServer();
	}

	/**
	 * Opens default.db with the app's settings and DatabaseUpgrader as listener; on an older file,
	 * this open is what runs the upgrade.
	 */
	private AlarmStore openAsApp() {
		return AlarmStore.create(new DatabaseConfigBuilder(context).upgradeVersion()
				.setUpgradeListener(new DatabaseUpgrader(context)));
	}

	/**
	 * Every row gets versionCode 2, so the change to 3 below shows that the row's values were
	 * replaced.
	 */
	private static ApkUpdateModel update(String apkId, String packageName, long patchSize, boolean ignore) {
		ApkUpdateModel model = new ApkUpdateModel();
		model.setApkId(apkId);
		model.setPackageName(packageName);
		model.setPatchSize(patchSize);
		model.setIgnore(ignore);
		model.setVersionCode(2);
		return model;
	}

	@Test
	public void updatesAreListedByPatchSizeUpdatedByPackageAndDeleted() {
		AlarmStore store = App.getInstance().getServiceManager();
		store.save(update("11", "com.small", 10, false));
		store.save(update("12", "com.big", 30, false));
		store.save(update("13", "com.ignored", 50, true));

		// GameUpdateActivtiy's and Topbar's query.
		List<ApkUpdateModel> pending = store.findAllByWhere(ApkUpdateModel.class, "ignore = 0 order by patchSize desc");
		// The ignore = 0 clause leaves out com.ignored, and patchSize 30 sorts before 10, so
		// com.big comes first.
		assertEquals(2, pending.size());
		assertEquals("com.big", pending.get(0).getPackageName());
		assertEquals("com.small", pending.get(1).getPackageName());

		// CheckUpdateTask: a newer version for a known package replaces the row's values, not its key.
		ApkUpdateModel newer = update("99", "com.small", 5, false);
		newer.setVersionCode(3);
		// The where clause matches the row saved with key 11. That row keeps key 11 but takes
		// versionCode 3 and patchSize 5, and no row 99 is created.
		store.update(newer, "packageName = 'com.small'");
		ApkUpdateModel stored = store.findById("11", ApkUpdateModel.class);
		assertEquals(3, stored.getVersionCode());
		assertEquals(5, stored.getPatchSize());
		assertNull(store.findById("99", ApkUpdateModel.class));

		// PackageReceiver: the installed package's update is dropped.
		store.deleteByWhere(ApkUpdateModel.class, "packageName = 'com.small'");
		assertNull(store.findById("11", ApkUpdateModel.class));
		// Only com.big is left pending; com.ignored is still stored but filtered out by the ignore
		// clause.
		assertEquals(1, store.findAllByWhere(ApkUpdateModel.class, "ignore = 0 order by patchSize desc").size());
	}

	@Test
	public void savedGiftGetsItsRowIdAndIsMarkedReadThroughIt() {
		AlarmStore store = App.getInstance().getServiceManager();
		GiftAvilableModel first = new GiftAvilableModel();
		first.setProp_id(7);
		GiftAvilableModel second = new GiftAvilableModel();
		second.setProp_id(8);
		store.save(first);
		store.save(second);
		// save writes each generated row id back into its model, and the two ids differ.
		assertNotEquals(0, first.getId());
		assertNotEquals(first.getId(), second.getId());

		// GiftUtils.markAllGiftsRead: each unread gift is updated through its id.
		List<GiftAvilableModel> unread = store.findAllByWhere(GiftAvilableModel.class, "isRead = 0");
		assertEquals(2, unread.size());
		// The order of findAllByWhere is not assumed, so the gift with the second id is picked by
		// comparing ids.
		GiftAvilableModel read = unread.get(0).getId() == second.getId() ? unread.get(0) : unread.get(1);
		read.setRead(true);
		store.update(read);

		// Once gift 8 is marked read, the only unread row left is gift 7.
		assertEquals(first.getProp_id(), store.findAllByWhere(GiftAvilableModel.class, "isRead = 0").get(0).getProp_id());
		// GiftListCallback compares the flag with the text '1'.
		List<GiftAvilableModel> readGifts = store.findAllByWhere(GiftAvilableModel.class, "isRead= '1'");
		assertEquals(1, readGifts.size());
		// The text comparison still matches the one row the update marked read, prop_id 8.
		assertEquals(8, readGifts.get(0).getProp_id());
	}

	@Test
	public void upgradeFromVersionOneAddsTheGameTimeColumnsAndKeepsTheGames() {
		// The table name is the model's full class name with underscores for dots.
		String table = "com_mivaro_gamemarket_core_model_InstalledGameAppInfoModel";
		File file = context.getDatabasePath("default.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// This is the version-1 schema, without the timeTriggerResume and timeTriggerPause
		// columns.
		old.execSQL("CREATE TABLE " + table + " (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " \"appName\" TEXT, \"packageName\" TEXT, \"versionCode\" INTEGER)");
		old.execSQL("INSERT INTO " + table + " (appName, packageName, versionCode) VALUES ('Foo', 'com.foo', 12)");
		// Version 1 makes the open below, at version 2, go through the upgrade.
		old.setVersion(1);
		old.close();

		openAsApp();

		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			assertEquals(2, db.getVersion());
			// Selecting the two new columns fails unless the upgrade added them; a count of 1
			// shows the old game row survived.
			Cursor cursor = db.rawQuery("SELECT packageName, timeTriggerResume, timeTriggerPause FROM " + table, null);
			assertEquals(1, cursor.getCount());
			cursor.moveToFirst();
			assertEquals("com.foo", cursor.getString(0));
			cursor.close();
		} finally {
			db.close();
		}
	}
}
