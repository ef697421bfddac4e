/*
 * Serializable record describing one installed app: name, package, version, size, file path, two
 * MD5 strings, an id and a flag tied to the FLAG constants. Apart from field access, the only
 * logic is toString, which prints four of the fields.
 */
package com.mivaro.gamemarket.core.model;

import java.io.Serializable;

/**
 * 已安装的应用
 * <p>
 * 包括系统应用， 用户应用
 */
public class InstalledAppInfoModel implements Serializable {

    /**
     * The three flag values are -1, 0 and 1; the flag field's own comment lists only FLAG_STSTEM
     * and FLAG_USER_APP as its values.
     */
    public static final int FLAG_ALL_APP = -1;
    public static final int FLAG_STSTEM = 0;
    public static final int FLAG_USER_APP = 1;

    /**
     * Fixed stream version id, so serialized instances stay readable across changes that keep the
     * class compatible.
     */
    private static final long serialVersionUID = 8888706240982289412L;

    private String appName; // app名称
    private String packageName; // 包名
    private int versionCode; // 版本号
    private String versionName; // 版本名称
    private long id; // 安装列表项的ID
    private long appSize; // App大小
    private String filePath;// apk文件路径
    private String signatureMD5; // 签名MD5 值
    private String apkMd5; // apk MD5 值
    private int flag; // FLAG_STSTEM , FLAG_USER_APP

    public String getApkMd5() {
        return apkMd5;
    }

    public String getAppName() {
        return appName;
    }

    public long getAppSize() {
        return this.appSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignatureMD5() {
        return signatureMD5;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSignatureMD5(String signatureMD5) {
        this.signatureMD5 = signatureMD5;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Prints only appName, packageName, versionName and versionCode as name: value lines, each
        // ending in a newline; a null field prints as null, so an app named Foo with no version
        // name gives lines such as appName: Foo and versionName: null. Size, paths, hashes, id and
        // flag are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("appName").append(": ").append(appName).append("\n");
        sb.append("packageName").append(": ").append(packageName).append("\n");
        sb.append("versionName").append(": ").append(versionName).append("\n");
        sb.append("versionCode").append(": ").append(versionCode).append("\n");
        return sb.toString();
    }
}
