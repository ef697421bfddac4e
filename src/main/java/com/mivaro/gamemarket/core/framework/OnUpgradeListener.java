/*
 * Callback that receives the open database and its previous schema version.
 */
package com.mivaro.gamemarket.core.framework;

import android.database.sqlite.SQLiteDatabase;

public interface OnUpgradeListener
{
	public void onUpgrade(SQLiteDatabase db, int oldVersion);
}
