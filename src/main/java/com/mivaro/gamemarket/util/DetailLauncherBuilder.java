package com.mivaro.gamemarket.util;

import android.content.Context;

import com.mivaro.gamemarket.core.model.BaseApkModel;

public final class DetailLauncherBuilder {
    Context context;
    String apkId;
    String apkName;
    String packageName;
    /**
     * All flags default to false unless a setter changes them.
     */
    boolean isFromSearch = false;
    boolean isInside = false;
    boolean isAutoDownload = false;
    /**
     * Next step: {@link #setApk(BaseApkModel)} or {@link #setPackageName(String)}
     * 
     * @param context The context which wants to launch DetailActivity.
     */
    public DetailLauncherBuilder(Context context) {
        this.context = context;
    }
    
    /**
     * Start DetailActivity could be performed when user from search activity.
     * 
     * @return this
     */
    public final DetailLauncherBuilder setFromSearch() {
        this.isFromSearch = true;
        return this;
    }
    
    /**
     * The apk id, name and package name will be passed to DetailActivity. 
     * 
     * @param apk which contains apkId and packageName
     * @return this
     */
    public final DetailLauncherBuilder setApk(BaseApkModel apk) {
        // Overwrites any package name set earlier. A later setPackageName call in turn overrides
        // this one.
        this.apkId = apk.getApkId();
        this.apkName = apk.getApkName();
        this.packageName = apk.getApkPackageName();
        return this;
    }
    
    /**
     * The package name of target apk. If you called {@link #setApk(BaseApkModel)} before,
     * you do not need to call this method.
     * 
     * @param packageName package name of target apk
     * @return this
     */
    public final DetailLauncherBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }
    
    /**
     * Fields are copied into the launcher now, so changes to the builder afterwards do not affect
     * it.
     */
    public final DetailLauncher build() {
        return new DetailLauncher(this);
    }
}
