/*
 * Turns an apk model into a DownloadTask and hands start requests to DownloadService through an
 * Intent. To build the task it merges the database rows with the live tasks held in the in-memory
 * TaskQueue. When a row's id matches a task in the queue, queryTasks returns the queue's object.
 * Otherwise it lowers a START or IDLE status to PAUSE, since nothing is running that task. The
 * static context set by DownloadManagerBuilder must exist before construction and before the
 * static save-size preference calls. All writes go through the shared DownloadTaskDb, whose
 * listener broadcasts each change.
 */
package com.mivaro.gamemarket.core.framework.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.http.RequestParams;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.core.service.DownloadBroadcaster;
import com.mivaro.gamemarket.core.service.DownloadService;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * This field is static, so the store is reachable from the static side of the class, and each
     * construction replaces it.
     */
    private static DownloadTaskDb taskStore;

    private TaskQueue taskQueue;
    static Context context;

    /**
     * @param builder
     *            DownloadManagerBuilder
     */
    private DownloadManager(DownloadManagerBuilder builder) {
        // The queue size is read from DownloadSettings.maxTasks at construction, and the queue
        // uses the static context that setContext assigned.
        this.taskQueue = new TaskQueue(DownloadSettings.maxTasks, context);
        taskStore = new DownloadTaskDb(builder.context);
        // The queue is handed the same store that the manager writes through.
        taskQueue.setTaskStore(taskStore);

        DownloadBroadcaster dispatcher = new DownloadBroadcaster(builder.context);
        // Every insert, update and delete in the store is reported to this broadcaster.
        taskStore.setListener(dispatcher);
    }

    /**
     * 描述：根据数据库下载的记录表状态获取下载对象信息
     * 
     * @param where
     *            查询条件
     * @param args
     *            占位符对应的值
     * @return 下载任务列表
     */
    private List<DownloadTask> queryTasks(String where, String[] args) {
        // where and args go straight into SQLiteDatabase.query, and a null where returns all rows.
        Cursor cursor = taskStore.queryTasks(where, args);
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        long id;
        DownloadTask task;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getLong(cursor.getColumnIndex("_id"));
                    // A task the queue currently holds wins over the row, so callers see its live
                    // progress and status rather than the last written snapshot.
                    task = taskQueue.getTask(id);
                    if (task != null) {
                        Log.v(TAG, "query excutingRequest != null");
                        tasks.add(task);
                    } else {
                        Log.v(TAG, " query excutingRequest == null");
                        task = new DownloadTask(cursor);
                        // A row left in START or IDLE with no queue entry is shown as PAUSE. This
                        // changes only the object in memory; the row is not rewritten.
                        if (task.getStatus() == DownloadStatus.STATUS_START
                                || task.getStatus() == DownloadStatus.STATUS_IDLE) {
                            task.setStatus(DownloadStatus.STATUS_PAUSE);
                        }
                        tasks.add(task);
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return tasks;
    }

    /**
     * The value is stored under the key save_size in the private "setting" preferences, and commit
     * writes it synchronously.
     */
    public static void setSaveSize(long saveSize) {
        SharedPreferences preferences = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("save_size", saveSize);
        editor.commit();
    }

    /**
     * 描述：根据游戏信息，产生下载对象
     * 
     * @param apkInfo
     *            游戏信息
     * @param isComplete
     *            是否以完成路径作为下载地址
     * 
     * @return DownloadTask
     */
    private DownloadTask buildTask(BaseApkModel apkInfo, boolean isComplete) {

        DownloadTask task = null;
        // The normal source is the download path. isComplete swaps in the complete path, both as
        // the task's source URL and as the new DownloadApkInfo's download path.
        String srcURI = apkInfo.getDownLoadpath();

        if (isComplete) {
            srcURI = apkInfo.getApkCompletePath();
        }
        // 按包名和版本号，获取下载apk对象信息
        String where = "apk_packagename=? and apk_version_code=?";
        String[] args = new String[2];
        args[0] = apkInfo.getApkPackageName();
        // The version code is bound as text to match the TEXT column; for example, version 12
        // becomes the argument "12".
        args[1] = apkInfo.getApkVersionCode() + "";
        List<DownloadTask> tasks = queryTasks(where, args);
        // 存了下载任务返回，没存则新建
        if (tasks != null && tasks.size() != 0) {
            // If several rows share the package and version, only the first one returned is used.
            task = tasks.get(0);
            DownloadTask excuteDownLoadtask = this.taskQueue.getTask(task.getId());
            if (excuteDownLoadtask == null) {
                if (task.getStatus() == DownloadStatus.STATUS_START || task.getStatus() == DownloadStatus.STATUS_IDLE) {
                    task.setStatus(DownloadStatus.STATUS_PAUSE);
                }
            } else {
                task = excuteDownLoadtask;
            }

        } else {// 新建下载对象
            // A new task gets its destination file from AppUtils.buildApkFilePath and keeps id -1
            // until enqueue2 inserts its row.
            String destUrl = AppUtils.buildApkFilePath(apkInfo);
            // 获取游戏软件信息
            DownloadApkInfo itemInfo = new DownloadApkInfo(apkInfo.getApkId(), apkInfo.getApkName(),
                    apkInfo.getApkIconPath(), apkInfo.getApkPackageName(), apkInfo.getApkSize(),
                    apkInfo.getApkSizelong(), apkInfo.getApkVersionName(), apkInfo.getApkVersionCode(), srcURI,
                    apkInfo.getApkCompletePath(), apkInfo.getApkMD5());
            // 更新口是从wifi下添加的下载任务
            if (apkInfo instanceof ApkUpdateModel) {
                // Only update models carry the Wi-Fi auto flag; every other model leaves it false.
                itemInfo.setFromWifiAutoDownload(((ApkUpdateModel) apkInfo).isFromWifiAutoDownload());
            }

            // 新建下载对象
            task = new DownloadTask(srcURI, destUrl, itemInfo);
            // NORMAL marks a task that is not yet queued; enqueue2 moves it to IDLE.
            task.setStatus(DownloadStatus.STATUS_NORMAL);
        }
        return task;
    }

    public static long getSaveSize() {
        SharedPreferences preferences = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved.
        return preferences.getLong("save_size", 0);
    }

    /**
     * 描述：只获取下载对象，没有任何动作
     * 
     * @param baseApkModel
     *            BaseApkModel
     * @return DownloadTask
     */
    public DownloadTask obtainTask(BaseApkModel baseApkModel) {
        // Uses the same lookup as a start request, but nothing is queued, written or sent.
        return buildTask(baseApkModel, false);
    }

    /**
     * 描述：通过包名查找下载任务
     * 
     * @param packageName
     *            包名
     * @return DownloadTask
     */
    public DownloadTask findByPackage(String packageName) {
        String where = "apk_packagename=?";
        List<DownloadTask> tasks = queryTasks(where, new String[]{packageName});
        if (tasks != null && tasks.size() != 0) {
            // If several versions of one package are recorded, whichever row the query returns
            // first is used.
            return tasks.get(0);

        } else {
            return null;
        }

    }

    /**
     * 描述：查找所有未下载完成的任务 未下载完成||未完成
     * 
     * @return List<DownloadTask>
     */
    public List<DownloadTask> listUnfinished() {
        // The value is quoted because the status column holds the enum name, e.g.
        // status!='STATUS_COMPLETE'. This matches NORMAL, IDLE, START, PAUSE, ERROR and DELETE
        // rows.
        String where = "status" + "!=" + "'" + DownloadStatus.STATUS_COMPLETE + "'";
        return queryTasks(where, null);
    }

    /**
     * 入队列判断状态是否是处于下载中STATUS_IDLE
     * 
     * @param task
     *            DownloadTask
     */

    @SuppressLint("UseSparseArrays")
    public void enqueue2(DownloadTask task) {
        // The status is set to IDLE before the add, so the row inserted or updated below records
        // IDLE.
        task.setStatus(DownloadStatus.STATUS_IDLE);

        // 成功加入队列. The queue's lock keeps its download from reporting before the row is
        // written.
        synchronized (taskQueue) {
            // When add returns false, nothing is written to the store.
            if (taskQueue.add(task)) {
                // The download size is reset before the insert so a new row starts at 0 bytes. The
                // returned rowid becomes the task id, so later updates by _id reach this row.
                if (task.getId() == -1) {
                    // 未存入数据库时id为-1
                    task.setDownloadSize(0);
                    // 插入数据库并记录id
                    task.setId(taskStore.insertTask(task));
                } else {
                    // 继续下载
                    taskStore.updateTask(task);
                }
                Log.v(TAG, "enqueue()  " + task.toString());
            }
        }
    }

    /**
     * 从下载对象中移出下载任务
     * 
     * @param task
     *            DownloadTask
     * @param isDeletePackage
     *            是否删除本地下载安装包，true删除，false不删除
     */
    public void removeTask(DownloadTask task, boolean isDeletePackage) {
        // pause looks the task up again by package and version and takes the found task out of the
        // queue, before the status change and the row deletion below.
        pause(task.getApkInfo());
        // 修改下载状态
        task.setStatus(DownloadStatus.STATUS_DELETE);
        taskQueue.getQueue().remove(task);
        // 删除数据库记录
        taskStore.deleteTask(task);
        // When this is false the file at destUrl stays on disk and only the record is removed.
        if (isDeletePackage) {
            // 删除本地下载安装包
            AppUtils.deleteFile(task.getDestUrl());
        }
    }

    /**
     * 下载请求事件：创建 task对象，交给下载服务
     * 
     * @param baseApkModel
     *            BaseApkModel
     * @param isUpgrade
     *            是否以完成路径作为下载地址
     */
    public void startDownload(BaseApkModel baseApkModel, boolean isUpgrade) {
        // The task goes into the Intent as a Serializable extra under DOWNLOAD_REQUEST, together
        // with OP_STATUS 0.
        DownloadTask task = buildTask(baseApkModel, isUpgrade);
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("DOWNLOAD_REQUEST", task);
        intent.putExtra("OP_STATUS", 0);
        context.startService(intent);
    }

    /**
     * 描述：批量下载任务
     * 
     * @param all
     *            List<? extends BaseApkModel>
     */
    public void downloadAll(List<? extends BaseApkModel> all) {
        // Each model goes through download, so each one may send its own statistics request.
        for (BaseApkModel mtask : all) {
            download(mtask);
        }
    }

    /**
     * 列出所有下载任务
     *
     * @return 全部任务集合
     */
    public List<DownloadTask> getAll() {
        // A null where and null args select every row.
        return queryTasks(null, null);
    }

    /**
     * 列出已完成下载任务
     * 
     * @return 已完成任务集合
     */
    public List<DownloadTask> listCompleted() {
        // Uses the same quoted enum-name comparison as listUnfinished, but keeps only the
        // completed rows.
        String where = "status" + "=" + "'" + DownloadStatus.STATUS_COMPLETE.toString() + "'";
        return queryTasks(where, null);
    }

    /**
     * 從队列中移除dowodtask任務
     * 
     * @param task
     *            DownloadTask
     */
    public void removeFromQueue(DownloadTask task) {
        taskQueue.getQueue().remove(task);
    }

    /**
     * 下载请求事件：创建 task对象
     * 
     * @param apkInfos
     *            DownloadApkInfoModel
     */
    public void download(BaseApkModel apkInfos) {

        Context context = DownloadManager.context;

        // Hands off to downloadIfAbsent, which decides whether to report the download before
        // starting it.
        this.downloadIfAbsent(apkInfos);
    }

    /**
     * 移除批量下载的任务
     * 
     * @param allTask
     *            所有的任务集合
     */
    public void removeAll(List<DownloadTask> allTask) {
        for (DownloadTask mTask : allTask) {
            // Removes each task's record and also deletes its downloaded file.
            removeTask(mTask, true);
        }
    }

    /**
     * 删除下载任务
     * 
     * @param task
     *            DownloadTask
     */
    public void deleteTask(DownloadTask task) {
        // Keeps the downloaded file on disk.
        removeTask(task, false);
    }

    /**
     * 描述：未完成的任务中没有相同apkid时上报统计，然后开始下载
     * 
     * @param apkInfos
     *            DownloadApkInfoModel
     */
    public void downloadIfAbsent(BaseApkModel apkInfos) {
        String salesId = apkInfos.getApkId();
        List<DownloadTask> unfinished = listUnfinished();
        // Apk ids are compared ignoring case. If an unfinished task has id "A1" and the request
        // has "a1", the download starts again without any statistics report.
        for (DownloadTask tsk : unfinished) {
            if (tsk != null && tsk.getApkInfo() != null
                    && tsk.getApkInfo().getApkId().equalsIgnoreCase(salesId)) {
                startDownload(apkInfos, false);
                return;
            }
        }
        // 统计接口
        RequestParams params = new RequestParams();
        String path = ApiUrls.downloadStatisticsUrl;
        params.put("apkId", salesId);
        params.put("type", "7");
        // Every device-info entry is added as a header on the shared session manager before the
        // request is sent.
        Map<String, String> deviceInfo = CommonUtils.getDeviceInfo(App.getInstance());
        List<String> keySet = new ArrayList<String>(deviceInfo.keySet());
        for (String key : keySet) {
            App.getInstance().getSessionManager().addHeader(key, deviceInfo.get(key));
        }
        // startDownload is called as soon as sendRequest returns; the callback does not hold it
        // back.
        App.getInstance().getSessionManager().sendRequest(path, params, new DownloadManagerCallback(this));
        startDownload(apkInfos, false);
    }

    /**
     * 暂停下载任务
     * 
     * @param baseApkInfo
     *            BaseApkModel
     */
    public void pause(BaseApkModel baseApkInfo) {
        // buildTask returns the queue's live task when one exists, so the status change and the
        // removal act on the running object. Otherwise they act on a copy rebuilt from the row, or
        // on a new NORMAL task.
        DownloadTask task = buildTask(baseApkInfo, false);

        // 修改下载状态
        DownloadStatus status = task.getStatus();
        // NORMAL, COMPLETE, ERROR and PAUSE are left as they are, and the new status is not
        // written to the store here.
        if (status.equals(DownloadStatus.STATUS_IDLE) || status.equals(DownloadStatus.STATUS_START)) {
            task.setStatus(DownloadStatus.STATUS_PAUSE);
        }
        // 暂停
        taskQueue.getQueue().remove(task);
    }

    /**
     * 移除下载任务，不删除本地安装包
     * 
     * @param apkInfo
     *            BaseApkModel
     */
    public void restart(BaseApkModel apkInfo) {
        // Takes the task out of the queue and deletes its record, keeping the file; no new
        // download is started here.
        removeTask(buildTask(apkInfo, false), false);
    }

    /**
     * @param builder
     *            DownloadManagerBuilder
     * @param b
     *            byte
     */
    DownloadManager(DownloadManagerBuilder builder, byte b) {
        // DownloadManagerBuilder.build calls this; the byte argument only selects this constructor
        // over the private one.
        this(builder);
    }

}
