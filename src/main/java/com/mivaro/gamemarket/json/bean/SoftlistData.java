/*
 * Stores one listing row for a package: ids, name, logo and download paths, a float score, a
 * download count, version data, a size string and an int flag. Values pass straight through the
 * setters and getters, and toString prints all twelve fields in declaration order. The class is
 * Serializable with a fixed id, and every field is a String or a primitive.
 */
package com.mivaro.gamemarket.json.bean;

import java.io.Serializable;

public class SoftlistData implements Serializable {

    /**
     * Changing this value stops instances stored under 1L from being read back.
     */
    private static final long serialVersionUID = 1L;

    private String apkId;
    private String apkLogoPath;
    private String apkName;
    /**
     * A float, so a value such as 4.1 is held approximately. It prints as 4.1, yet it is not equal
     * to the double 4.1 in comparisons.
     */
    private float score;
    private long lastModified;
    /**
     * A long, so counts above about 2.1 billion fit where an int would overflow.
     */
    private long downloadNum;
    private String packageName;
    private int versionCode;
    private String versionName;
    /**
     * Stored as text; this class enforces no unit or format.
     */
    private String size;
    private String apkDownloadPath;
    /**
     * No meaning is assigned to this value here; it is 0 until set.
     */
    private int flag;

    public String getApkDownloadPath() {
        return apkDownloadPath;
    }

    public String getApkId() {
        return apkId;
    }

    public String getApkLogoPath() {
        return apkLogoPath;
    }

    public String getApkName() {
        return apkName;
    }

    public long getDownloadNum() {
        return downloadNum;
    }

    public int getFlag() {
        return flag;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getScore() {
        return score;
    }

    public String getSize() {
        return size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setApkDownloadPath(String apkDownloadPath) {
        this.apkDownloadPath = apkDownloadPath;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public void setApkLogoPath(String apkLogoPath) {
        this.apkLogoPath = apkLogoPath;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setDownloadNum(long downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "SoftlistData [apkId=" + apkId + ", apkLogoPath=" + apkLogoPath + ", apkName=" + apkName + ", score="
                + score + ", lastModified=" + lastModified + ", downloadNum=" + downloadNum + ", packageName="
                + packageName + ", versionCode=" + versionCode + ", versionName=" + versionName + ", size=" + size
                + ", apkDownloadPath=" + apkDownloadPath + ", flag=" + flag + "]";
    }

}
