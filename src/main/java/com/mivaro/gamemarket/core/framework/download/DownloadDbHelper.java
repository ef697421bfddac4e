/*
 * Owns the SQLite file that holds one row per download task. On a fresh install it creates the
 * full downloads table, and when an older schema version is opened it adds the missing columns in
 * place. Callers reach it only through getInstance, so every DownloadTaskDb in the process shares
 * one helper. The column names written here must match the keys used by DownloadTask's cursor
 * constructor and by toContentValues.
 */
package com.mivaro.gamemarket.core.framework.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库
 */
public final class DownloadDbHelper extends SQLiteOpenHelper {
    // 数据库下载版本号
    private static final int VERSION = 5;
    // 数据库名
    private static final String DATABASE_NAME = "downloads.db";
    // 单例
    private static DownloadDbHelper instance;

    /**
     * 实例下载数据库
     *
     * @param context
     */
    private DownloadDbHelper(Context context) {
        // Raising VERSION is what makes SQLiteOpenHelper call onUpgrade on existing installs, so a
        // new column needs both a line in onCreate and a step in onUpgrade.
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * 獲取下載數據資源
     * @param context 上下文
     * @return DownloadDbHelper
     */
    public static DownloadDbHelper getInstance(Context context) {
        // The first context passed in is the one kept, and later contexts are ignored.
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    /**
     * 創建時調用
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // Sizes, version code and status are declared TEXT, so numbers written into them by
        // toContentValues come back through the cursor getters.
        builder.append("CREATE TABLE downloads(_id INTEGER PRIMARY KEY autoincrement,")
                .append("apk_id TEXT,")
                .append("apk_name TEXT,")
                .append("apk_packagename TEXT,")
                .append("apk_logo_path TEXT,")
                .append("apk_complete_path TEXT,")
                .append("apk_version_code TEXT,")
                .append("apk_version_name TEXT,")
                .append("apk_size TEXT,")
                .append("apk_size_long TEXT,")
                .append("apk_md5 TEXT,")
                .append("src_url TEXT,")
                .append("dest_url TEXT,")
                .append("total_size TEXT,")
                .append("download_size TEXT,")
                .append("status TEXT,")
                .append("sales_id TEXT,")
                .append("download_time Long,")
                .append("is_from_wifi_auto_download BOOL,")
                .append("timestamp TEXT);");
        db.execSQL(builder.toString());


    }

    /**
     * 升級時調用
     * @param db SQLiteDatabase
     * @param oldVersion 舊版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The steps add up and do not exclude each other: a version-3 database runs both blocks
        // and gets sales_id, download_time and then is_from_wifi_auto_download, while a version-4
        // database runs only the second block.
        if (oldVersion <= 3) {
            db.execSQL("ALTER TABLE downloads ADD sales_id TEXT");
            db.execSQL("ALTER TABLE downloads ADD download_time Long");
        }
        if (oldVersion <= 4) {// 加一個是否是wifi自動下載字段
            db.execSQL("ALTER TABLE downloads ADD is_from_wifi_auto_download BOOL");
        }

    }

}
