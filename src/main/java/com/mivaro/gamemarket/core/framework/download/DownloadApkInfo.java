package com.mivaro.gamemarket.core.framework.download;

import com.google.gson.Gson;
import com.mivaro.gamemarket.core.model.BaseApkModel;

import java.io.Serializable;

/**
 * 下载的apk信息
 */
public final class DownloadApkInfo extends BaseApkModel implements
        Serializable {
    /**
     * Values come from a BaseApkModel, or from the downloads table through DownloadTask's cursor
     * constructor.
     */
    private String apkId;// 游戏或软件ID
    private String apkName;// 游戏或软件名称
    private String iconPath; // 图标URL
    private String packageName;// 软件包名
    private String apkSize;// 游戏或软件大小
    private String versionName;// 软件版本名称
    private int versionCode;// 软件版本号

    // 下载路径
    private String downloadPath;
    // 真实大小
    private long apkSizeLong;
    // 完成以后的路径
    private String completePath;
    // md5
    private String md5;
    // 用来存放下载的时间
    private long downloadTime;

    /**
     * Stays false unless the source is an ApkUpdateModel or the is_from_wifi_auto_download column
     * is non-zero.
     */
    private boolean wifiAutoDownload = false;

    /**
     * Starts true. deactivate() only ever sets it false, and nothing here sets it back.
     */
    private boolean active = true;

    /**
     * 下载apk信息的构造方法
     * 
     * @param apkId
     *            apk的Id
     * @param apkName
     *            apk的名称
     * @param iconPath
     *            apk的圖標路徑
     * @param packageName
     *            apk的包名
     * @param apkSize
     *            apk的大小
     * @param versionName
     *            apk的版本名称
     * @param versionCode
     *            apk的版本号
     */

    public DownloadApkInfo(String apkId, String apkName, String iconPath,
                           String packageName, String apkSize, long apkSizeLong,
                           String versionName, int versionCode, String downloadPath, String completePath, String md5) {
        this.apkId = apkId;
        this.apkName = apkName;
        this.iconPath = iconPath;
        this.packageName = packageName;
        this.apkSize = apkSize;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.downloadPath = downloadPath;
        this.apkSizeLong = apkSizeLong;
        this.completePath = completePath;
        this.md5 = md5;

    }

    /**
     * Used when rebuilding from a database row, so the stored download_time is carried over.
     */
    public DownloadApkInfo(String apkId, String apkName, String iconPath,
                           String packageName, String apkSize, long apkSizeLong,
                           String versionName, int versionCode, String downloadPath, String completePath, String md5, long time) {
        this(apkId, apkName, iconPath, packageName, apkSize, apkSizeLong, versionName, versionCode, downloadPath, completePath, md5);
        this.downloadTime = time;
    }


    public String getIconPath() {
        return iconPath;
    }


    /**
     * DownloadTask.setTotalSize calls this only while the size is still 0, so a known size is
     * never overwritten.
     */
    public void setApkSizeLong(long apkSizeLong) {
        this.apkSizeLong = apkSizeLong;
    }


    public void setFromWifiAutoDownload(boolean isWifi) {
        this.wifiAutoDownload = isWifi;

    }

    public boolean isFromWifiAutoDownload() {
        return wifiAutoDownload;
    }

    /**
     * The user chose to go on over mobile data (flow-limit dialog): the task counts as one the
     * user started, so it is neither asked about again nor left uninstalled.
     */
    public void resetState() {
        this.wifiAutoDownload = false;
    }

    /**
     * A download started on Wi-Fi by itself is not handed to the installer when it completes.
     */
    public boolean isInstallSkipped() {
        return wifiAutoDownload;
    }





    @Override
    public String getApkId() {
        return apkId;
    }

    @Override
    public String getApkName() {
        return apkName;
    }

    @Override
    public String getApkPackageName() {
        return packageName;
    }

    @Override
    public String getApkSize() {
        return apkSize;
    }

    @Override
    public String getApkVersionName() {
        return versionName;
    }

    @Override
    public int getApkVersionCode() {
        return versionCode;
    }

    @Override
    public String getApkIconPath() {
        return iconPath;
    }

    @Override
    public String getApkCompletePath() {
        return completePath;
    }

    @Override
    public long getApkSizelong() {
        return apkSizeLong;
    }

    @Override
    public String getApkMD5() {
        return md5;
    }

    /**
     * Holds the task's source URL. For an upgrade request, buildTask passes the complete path here
     * instead.
     */
    @Override

    public String getDownLoadpath() {
        return downloadPath;
    }

    @Override
    public String toString() {
        // Serializes every field, including active and the wifi flag. DownloadTask.toString embeds
        // this output.
        return new Gson().toJson(this);
    }


    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }
}
