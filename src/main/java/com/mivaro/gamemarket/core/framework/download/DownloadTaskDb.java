/*
 * Stores DownloadTask rows in downloads.db and reports each change to a DownloadListener. Updates
 * are thinned out through an in-memory map of the last task seen for each id, while inserts and
 * deletes always reach the database. setListener must be called before any write, since every
 * write method calls the listener. The write methods are synchronized on the store.
 */
package com.mivaro.gamemarket.core.framework.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * 下载对象管理类
 */
public final class DownloadTaskDb implements DownloadTaskStore {

    // 属性dbhelper,存储downloads.db
    private DownloadDbHelper dbHelper;
    // 属性database,写入downloads.db
    private SQLiteDatabase database;

    // 属性tasksById,用于存放DownloadTask对象
    protected HashMap<Long, DownloadTask> tasksById = new HashMap<Long, DownloadTask>();

    private DownloadListener listener;

    /**
     * 获取downloads.db,写入downloads.db
     *
     * @param context 上下文
     */
    public DownloadTaskDb(Context context) {
        dbHelper = DownloadDbHelper.getInstance(context);
        // The writable handle is opened once here and reused for every query and write.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 更新task对象
     *
     * @param task DownloadTask
     * @return 更新的行数
     */
    @Override
    public synchronized int updateTask(DownloadTask task) {
        boolean diff = false;
        int rows = 0;
        long time = System.currentTimeMillis();

        DownloadTask local = tasksById.get(task.getId());

        if (local != null) {
            // A task seen before is marked changed only when its stored entry's lastUpdateTime is
            // at least 300 ms old. For example, an entry time of 1000 and a current time of 1250
            // gives no change, so a START update then skips the write.
            if (time - local.getLastUpdateTime() >= 300) {
                tasksById.put(task.getId(), task);
                diff = true;
            }
        } else {
            tasksById.put(task.getId(), task);
            diff = true;
        }

        // Any status other than START is always written, so pause, complete and error changes are
        // never skipped.
        if (diff || task.getStatus() != DownloadStatus.STATUS_START) {
            ContentValues values = task.toContentValues();
            String where = "_id=?";
            String[] args = {task.getId() + ""};
            rows = database.update("downloads", values, where, args);
        }

        // The listener is called on every update, whether or not the row was written; NORMAL and
        // DELETE send no callback.
        switch (task.getStatus()) {
            case STATUS_COMPLETE:
                listener.onComplete(task);
                break;
            case STATUS_IDLE:
                listener.onIdle(task);
                break;
            case STATUS_ERROR:
                listener.onError(task);
                break;
            case STATUS_PAUSE:
                listener.onPause(task);
                break;
            case STATUS_START:
                listener.onStart(task);
                break;
            default:
                break;
        }
        return rows;
    }

    /**
     * 查找本地条件查找下载任务
     *
     * @param where 查询条件
     * @param args  占位符对应的值
     * @return 查找到的任务游标
     */
    public Cursor queryTasks(String where, String[] args) {
        // Null columns select every column, and the caller must close the returned cursor.
        return database.query("downloads", null, where, args, null, null, null);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }


    /**
     * 将新下載的加入到db中
     */
    public synchronized long insertTask(DownloadTask task) {
        ContentValues values = task.toContentValues();
        // onIdle fires before the row exists, so the task still has id -1 when the listener sees
        // it.
        listener.onIdle(task);
        return database.insert("downloads", null, values);
    }

    /**
     * 删除下载信息，从downloads.db
     *
     * @param task 下载任务对象
     */
    public synchronized void deleteTask(DownloadTask task) {
        String whereClause = "_id=?";
        String[] whereArgs = {task.getId() + ""};
        // The row is matched by _id, so a task with id -1 deletes nothing, but onDelete still
        // fires.
        database.delete("downloads", whereClause, whereArgs);
        listener.onDelete(task);

    }
}
