/*
 * Upgrades the SQLite schema from old versions: when oldVersion is 1 or lower it adds the
 * timeTriggerResume and timeTriggerPause columns, typed Long, to the installed game app table;
 * higher versions change nothing.
 */
package com.mivaro.gamemarket;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.gamemarket.core.framework.OnUpgradeListener;

final class DatabaseUpgrader implements OnUpgradeListener {

    final Context app;

    DatabaseUpgrader(Context app) {
        this.app = app;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion) {

        if (oldVersion <= 1) {
            db.execSQL("ALTER TABLE com_mivaro_gamemarket_core_model_InstalledGameAppInfoModel ADD timeTriggerResume Long");
            db.execSQL("ALTER TABLE com_mivaro_gamemarket_core_model_InstalledGameAppInfoModel ADD timeTriggerPause Long");
        }

    }
}
