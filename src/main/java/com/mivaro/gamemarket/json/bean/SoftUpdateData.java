/*
 * Stores the values for one package update entry: ids, name, version, paths for the full file and
 * a patch, checksum, sizes, description text, an int flag and two booleans. Setters and getters
 * pass values through with no checks or conversion, and toString prints every field. The class is
 * Serializable, and every field is a String or a primitive.
 */
package com.mivaro.gamemarket.json.bean;

import java.io.Serializable;

public class SoftUpdateData implements Serializable {
    /**
     * Fixed at 1L. Changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String apkId;
    private String apkName;
    private String apkDownloadPath;
    private String packageName;
    private int versionCode;
    private String versionName;
    private long lastModified;
    private String updescText;
    private int flag;
    /**
     * This is the only field given an explicit start value. The others begin as null, 0 or false
     * by Java defaults, so on a new instance this line changes nothing.
     */
    private boolean checked = false;// 是否选中
    private String apkPatchPath;// 补丁地址
    private String apkMd5;// md5
    /**
     * Kept as text, unlike patchSize, which is a long. Comparing or adding the two sizes needs
     * apkSize parsed first.
     */
    private String apkSize;// 文件大小
    private long patchSize;// 补丁文件大小
    /**
     * A plain flag with no link to the patch fields. Setting it does not clear apkPatchPath or
     * patchSize.
     */
    private boolean allUpdate;// 是否全量更新

    /**
     * A static accessor that returns the constant 1L and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getApkDownloadPath() {
        return apkDownloadPath;
    }

    public String getApkId() {
        return apkId;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkPatchPath() {
        return apkPatchPath;
    }

    public String getApkSize() {
        return apkSize;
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

    public long getPatchSize() {
        return patchSize;
    }

    public String getUpdescText() {
        return updescText;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isAllUpdate() {
        return allUpdate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAllUpdate(boolean allUpdate) {
        this.allUpdate = allUpdate;
    }

    public void setApkDownloadPath(String apkDownloadPath) {
        this.apkDownloadPath = apkDownloadPath;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkPatchPath(String apkPatchPath) {
        this.apkPatchPath = apkPatchPath;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    public void setUpdescText(String updescText) {
        this.updescText = updescText;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Concatenation turns unset String fields into the text null, so this does not throw on a
     * fresh instance. All fifteen instance fields print in declaration order.
     */
    @Override
    public String toString() {
        return "SoftUpdateData [apkId=" + apkId + ", apkName=" + apkName + ", apkDownloadPath=" + apkDownloadPath
                + ", packageName=" + packageName + ", versionCode=" + versionCode + ", versionName=" + versionName
                + ", lastModified=" + lastModified + ", updescText=" + updescText + ", flag=" + flag + ", checked="
                + checked + ", apkPatchPath=" + apkPatchPath + ", apkMd5=" + apkMd5 + ", apkSize=" + apkSize
                + ", patchSize=" + patchSize + ", allUpdate=" + allUpdate + "]";
    }

}
