/*
 * Opens the named SQLite database at the given version and routes schema upgrades either to a
 * supplied OnUpgradeListener or, when none is given, back to the owning AlarmStore.
 */
package com.mivaro.gamemarket.core.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper
{
	final AlarmStore owner;
	private OnUpgradeListener listener;
	public DatabaseHelper(AlarmStore owner, 
			Context context, String dbName, int version, OnUpgradeListener listener) {
		super(context, dbName, null, version);
		this.owner = owner;
		this.listener = listener;
	}
	/**
	 * Creates no tables on first open.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
	}
	@Override
	public final void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		if (null != listener) {
			this.listener.onUpgrade(db, oldVersion);
		}
		else {
			this.owner.onUpgrade();
		}
	}
}
