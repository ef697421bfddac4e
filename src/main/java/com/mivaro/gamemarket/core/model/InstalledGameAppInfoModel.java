/*
 * Record for one installed app that fits the BaseApkModel accessors while holding only a name,
 * package name, stored version code, id and two trigger timestamps. Most base getters return null
 * or 0 here; getApkVersionCode instead asks the system package manager at call time, so it may
 * differ from the versionCode field read by getVersionCode.
 */
package com.mivaro.gamemarket.core.model;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;

import java.io.Serializable;

//安装游戏app监测
public class InstalledGameAppInfoModel extends BaseApkModel implements Serializable {

    private static final long serialVersionUID = 8888706240982289412L;

    private String appName; // app名称
    private String packageName; // 包名
    private int versionCode; // 版本号
    private long id; // 安装列表项的ID
    /**
     * Set and read only through the accessors; nothing in this class updates these two times by
     * itself.
     */
    private long timeTriggerPause;
    private long timeTriggerResume;

    @Override
    public String getApkCompletePath() {
        return null;
    }

    @Override
    public String getApkIconPath() {
        return null;
    }

    @Override
    public String getApkId() {
        return null;
    }

    @Override
    public String getApkMD5() {
        return null;
    }

    @Override
    public String getApkName() {
        return appName;
    }

    @Override
    public String getApkPackageName() {
        return packageName;
    }

    @Override
    public String getApkSize() {
        return null;
    }

    @Override
    public long getApkSizelong() {
        return 0;
    }

    @Override
    public int getApkVersionCode() {
        int versionCode = 0;
        try {
            // Looks the package up through the PackageManager of the application object returned
            // by App.getInstance(), so the value reflects what is installed now rather than the
            // stored versionCode; a package that is not installed raises NameNotFoundException,
            // which is logged, and 0 is returned.
            versionCode = App.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public String getApkVersionName() {
        return null;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String getDownLoadpath() {
        return null;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTimeTriggerPause() {
        return timeTriggerPause;
    }

    public long getTimeTriggerResume() {
        return timeTriggerResume;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTimeTriggerPause(long timeTriggerPause) {
        this.timeTriggerPause = timeTriggerPause;
    }

    public void setTimeTriggerResume(long timeTriggerResume) {
        this.timeTriggerResume = timeTriggerResume;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Gson output covers every field, both trigger times included, as one JSON object built
        // with a new Gson per call.
        return new Gson().toJson(this);
    }

}
