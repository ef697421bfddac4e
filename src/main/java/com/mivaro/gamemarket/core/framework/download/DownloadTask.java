/*
 * Holds one download job: its source and destination URLs, byte counts, status and apk details,
 * mapped to and from a downloads row. Rows are read through the cursor constructor and written
 * through toContentValues, whose column keys must match DownloadDbHelper's schema. A new task
 * starts with id -1 and status IDLE, until DownloadManager sets its status and DownloadTaskDb
 * gives it a row id. Most accessors are synchronized on the task, so counts, status and id are
 * read and written under one lock. Two tasks count as equal when they share an apk id.
 */
package com.mivaro.gamemarket.core.framework.download;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * 下载对象类
 */
public final class DownloadTask implements Serializable {
    // id
    private long id = -1;
    // 下载源url
    private String srcUrl;
    // 游戏下载目标url
    private String destUrl;
    // 游戏的大小
    private long totalSize = 0;
    // 正在下载的大小，已下载值
    private long downloadSize = 0;
    // 下载状态
    private DownloadStatus status = DownloadStatus.STATUS_IDLE;
    // 时间戳
    private String timestamp = "00-00-00";
    // 游戏下载信息
    private DownloadApkInfo apkInfo;
    
    // 是否暂停
    private boolean paused = false;

    /**
     * Wall-clock milliseconds that DownloadTaskDb.updateTask compares against the current time to
     * thin out writes; only the setter changes it.
     */
    private long lastUpdateTime;

    /**
     * 实例游戏下载对象
     * 
     * @param cursor
     *            游戏下载信息
     */
    public DownloadTask(Cursor cursor) {

        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.srcUrl = cursor.getString(cursor.getColumnIndex("src_url"));
        this.destUrl = cursor.getString(cursor.getColumnIndex("dest_url"));
        this.totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        this.downloadSize = cursor.getLong(cursor.getColumnIndex("download_size"));
        // Status is read back by enum name, and an unknown name makes valueOf throw
        // IllegalArgumentException.
        this.status = DownloadStatus.valueOf(cursor.getString(cursor.getColumnIndex("status")));
        this.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));

        String apkId = cursor.getString(cursor.getColumnIndex("apk_id"));
        String apkName = cursor.getString(cursor.getColumnIndex("apk_name"));
        String apkPackagename = cursor.getString(cursor.getColumnIndex("apk_packagename"));
        // The version code is read as text and parsed with Integer.valueOf below, which throws on
        // a null or non-numeric value.
        String apkVersionCode = cursor.getString(cursor.getColumnIndex("apk_version_code"));
        String apkVersionName = cursor.getString(cursor.getColumnIndex("apk_version_name"));
        String apkLogoPath = cursor.getString(cursor.getColumnIndex("apk_logo_path"));
        String apkSize = cursor.getString(cursor.getColumnIndex("apk_size"));
        String apkCompletePath = cursor.getString(cursor.getColumnIndex("apk_complete_path"));
        String apkmd5 = cursor.getString(cursor.getColumnIndex("apk_md5"));
        long apkSizeLong = cursor.getLong(cursor.getColumnIndex("apk_size_long"));
        int salesId = cursor.getInt(cursor.getColumnIndex("sales_id"));
        // 下载时间
        long downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));

        // Any nonzero stored value counts as an automatic Wi-Fi download.
        boolean isFromWifiAutoDownload = cursor.getInt(cursor.getColumnIndex("is_from_wifi_auto_download")) != 0;

        // The apk info takes the row's src_url as its download path and download_time as its time.
        this.apkInfo = new DownloadApkInfo(apkId, apkName, apkLogoPath, apkPackagename, apkSize,
                apkSizeLong, apkVersionName, Integer.valueOf(apkVersionCode), srcUrl, apkCompletePath, apkmd5,
                downloadTime);
        // 设置wifi下自动下载
        this.apkInfo.setFromWifiAutoDownload(isFromWifiAutoDownload);
    }

    /**
     * 实例游戏下载对象
     * 
     * @param srcUrl
     *            游戏下载源url
     * @param destUrl
     *            游戏下载目标url
     * @param info
     *            游戏下载信息
     */
    public DownloadTask(String srcUrl, String destUrl, DownloadApkInfo info) {
        // id stays -1 and status stays IDLE from the field defaults until they are set.
        this.srcUrl = srcUrl;
        this.destUrl = destUrl;
        this.apkInfo = info;
    }

    /**
     * 设置下载id
     * 
     * @param id
     *            id
     * @return long下载id
     */
    synchronized long setId(long id) {
        // Returns the id it stored; DownloadManager passes the insert's rowid straight in.
        this.id = id;
        return id;
    }

    /**
     * 获取存放下载任务的key-value键值对集合，一般用到在更新下载任务记录
     * 
     * @return 下载任务key-value键值对集合
     */
    public synchronized ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // Leaving _id out while the id is -1 lets SQLite assign one on insert. Once set, the id is
        // written back unchanged on update.
        if (id != -1) {
            // 根据数据库分配自增
            values.put("_id", id);
        }

        values.put("src_url", srcUrl);
        values.put("dest_url", destUrl);
        values.put("total_size", totalSize);
        values.put("download_size", downloadSize);
        // The status is saved as the enum name, which is the text DownloadManager's status queries
        // compare against.
        values.put("status", status.toString());
        values.put("timestamp", timestamp);

        values.put("apk_id", apkInfo.getApkId());
        values.put("apk_name", apkInfo.getApkName());
        values.put("apk_packagename", apkInfo.getApkPackageName());
        values.put("apk_logo_path", apkInfo.getIconPath());
        values.put("apk_version_code", apkInfo.getApkVersionCode());
        values.put("apk_version_name", apkInfo.getApkVersionName());
        values.put("apk_size", apkInfo.getApkSize());
        values.put("apk_size_long", apkInfo.getApkSizelong());
        // 存放时间为更新时间
        values.put("download_time", System.currentTimeMillis());

        values.put("apk_complete_path", apkInfo.getApkCompletePath());
        values.put("apk_md5", apkInfo.getApkMD5());
        // The boolean is saved as 1 or 0 in the column the cursor constructor reads back with
        // getInt.
        values.put("is_from_wifi_auto_download", this.apkInfo.isFromWifiAutoDownload());

        return values;
    }

    /**
     * 设置下载状态
     * 
     * @param status
     *            下载状态
     */
    synchronized void setStatus(DownloadStatus status) {
        this.status = status;
    }

    /**
     * 获取下载id
     * 
     * @return long下载id
     */
    public synchronized long getId() {
        return id;
    }

    /**
     * 设置总下载大小
     * 
     * @param totalSize
     *            游戏的总下载大小
     * @return long下载大小
     */
    public synchronized long setTotalSize(long totalSize) {
        // Fills in the apk's size only when it is 0, keeping any size the model already had. For
        // example, an info size of 0 with a total of 5,000,000 sets both to 5,000,000, but an info
        // size of 4,900,000 is kept.
        if (this.apkInfo.getApkSizelong() == 0) {
            this.apkInfo.setApkSizeLong(totalSize);
        }
        this.totalSize = totalSize;
        return totalSize;
    }

    /**
     * 设置已下载大小
     * 
     * @param downloadSize
     *            已下载大小
     * @return long下载大小
     */
    synchronized long setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
        return downloadSize;
    }

    /**
     * 获取下载源url
     * 
     * @return 下载源url
     */
    public synchronized String getSrcUrl() {
        return srcUrl;
    }

    /**
     * 获取下载目标url
     * 
     * @return String下载目标url
     */
    public synchronized String getDestUrl() {
        return destUrl;
    }

    /**
     * 设置最近更新时间
     * 
     * @param lastUpdateTime
     *            最近更新时间
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 获取总下载大小
     * 
     * @return long下载大小
     */
    public synchronized long getTotalSize() {
        return totalSize;
    }

    /**
     * 获取已下载大小
     * 
     * @return 已下载大小
     */
    public synchronized long getDownloadSize() {
        return downloadSize;
    }

    /**
     * 获取滚动条，下载任务完成百分比
     * 
     * @return int下载任务完成百分比
     */
    public int getProgress() {
        // A zero total, before the size is known, reports 0 instead of dividing by zero.
        if (totalSize == 0) {
            return 0;
        } else {
            // Multiplying before dividing in long arithmetic keeps the percentage exact; for
            // example, 2,500,000 of 10,000,000 gives 25.
            return (int) (downloadSize * 100 / totalSize);
        }
    }

    /**
     * 获取已下载状态
     * 
     * @return DownloadStatus下载状态
     */
    public synchronized DownloadStatus getStatus() {
        return status;
    }

    /**
     * 获取游戏下载信息
     * 
     * @return DownloadApkInfo游戏下载信息
     */
    public DownloadApkInfo getApkInfo() {
        return apkInfo;
    }

    /**
     * 获取暂停状态
     * 
     * @return boolean下载暂停状态，true暂停状态
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 获取最近更新时间
     * 
     * @return long最近时间
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Tasks with matching apk ids are equal whatever their id or status, so a task rebuilt from a
     * row equals the queued object for the same apk. Any other comparison falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof DownloadTask &&
                this.apkInfo.getApkId().equals(((DownloadTask) obj).apkInfo.getApkId())) {
            return true;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Includes the apk info as Gson JSON; enqueue2 logs this string.
        builder.append("[")
                .append("mId=").append(id)
                .append(", mSrcUri=").append(srcUrl)
                .append(", mDestUri=").append(destUrl)
                .append(", mTotalSize=").append(totalSize)
                .append(", mDownloadSize=").append(downloadSize)
                .append(", mDownloadStatus=").append(status)
                .append(", mTimeStamp=").append(timestamp)
                .append(",iteminfo").append(apkInfo.toString())
                .append("]");
        return builder.toString();
    }
}
