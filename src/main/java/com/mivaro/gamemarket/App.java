/*
 * Sets up process-wide state when the application starts. onCreate stores the instance in a static
 * field, resolves the apk, start and cache storage directories, copies screen metrics and device
 * identifiers into fields, and obtains the RequestClient and ImageLoaderManager instances plus an
 * AlarmStore configured with the database upgrade listener. Static getters then expose these
 * values, so they return zero or null until onCreate has run. The download manager is built lazily
 * on the first getFramework call. onCreate also chains the default uncaught-exception handler and
 * registers a receiver for package add, remove and replace broadcasts.
 */
package com.mivaro.gamemarket;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.mivaro.gamemarket.core.broadcast.DeleteEventObserver;
import com.mivaro.gamemarket.core.broadcast.PackageReceiver;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.DatabaseConfigBuilder;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.OnUpgradeListener;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.mivaro.gamemarket.core.framework.download.DownloadManager;
import com.mivaro.gamemarket.core.framework.download.DownloadManagerBuilder;
import com.mivaro.gamemarket.core.framework.download.DownloadSettings;
import com.mivaro.gamemarket.util.AppUtils;

public class App extends Application implements Thread.UncaughtExceptionHandler {

    private DisplayMetrics displayMetrics;
    private static App instance;
    private static float density;
    private static float scaledDensity;
    private static int screenWidth;
    private static int screenHeight;
    private DeleteEventObserver apkDownloader;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static App getInstance() {
        return instance;
    }

    public static float getDensity() {
        return density;
    }

    private static DownloadManager framework;

    /**
     * Built on the first call from the stored instance, so calling it before onCreate would pass a
     * null context; later calls return the same manager.
     */
    public static DownloadManager getFramework() {
        if (framework == null) {
            DownloadManagerBuilder builder = new DownloadManagerBuilder().setContext(instance);
            DownloadSettings.setMaxTasks(DownloadSettings.DEFAULT_LEVEL);
            DownloadSettings.setMaxRetries(DownloadSettings.DEFAULT_POLICY);
            framework = builder.build();
        }
        return framework;
    }

    private ImageLoaderManager database;
    private RequestClient sessionManager;
    private AlarmStore serviceManager;
    public static String apkDir;
    public static String startDir;
    public static String cacheDir;

    public final AlarmStore getServiceManager() {
        return serviceManager;
    }

    public final RequestClient getSessionManager() {
        return sessionManager;
    }

    // 当前应用包信息
    private PackageInfo packageInfo;
    /**
     * Both version getters read packageInfo, which only onCreate fills.
     */
    public final int getVersionCode() {
        return packageInfo.versionCode;
    }

    public final String getVersionName() {
        return packageInfo.versionName;
    }

    // 手机 androidId
    private String androidId;
    // 手机IMEI
    private String imei;
    public final String getImei() {
        return imei;
    }

    // 设备信息
    private String deviceInfo;
    // 手机号
    private String phoneNumber;
    // 应用商城版本号
    public int versionCode;
    public static String sdkDir;

    /**
     * Created during construction with this object and handed to the AlarmStore configuration in
     * onCreate.
     */
    private OnUpgradeListener dbUpgrader = new DatabaseUpgrader(this);

    public final DeleteEventObserver getApkDownloader() {
        return apkDownloader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance, used further down and by getFramework, already returns this
        // object during startup.
        instance = this;
        // init Caches
        apkDir = AppUtils.getStorageDir("/gameStore/apk/");
        startDir = AppUtils.getStorageDir("/gameStore/start/");
        cacheDir = AppUtils.getStorageDir("/gameStore/cache/");
        // Receives apkDir, so it must come after the directory setup above.
        apkDownloader = new DeleteEventObserver(apkDir);
        // Metrics are copied once into static fields so the static getters can answer without a
        // Context.
        displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // 手机 IMEI
        imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        // 设备信息
        deviceInfo = AppUtils.getDeviceInfo();
        phoneNumber = ((TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE))
                .getLine1Number();
        try {
            // Repeats the package lookup to fill the public versionCode field; if it throws,
            // versionCode stays 0.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Configurate
        database = ImageLoaderManager.getInstance(instance);
        sessionManager = RequestClient.getInstance();
        serviceManager = AlarmStore.create(new DatabaseConfigBuilder(this).upgradeVersion().setUpgradeListener(dbUpgrader));
        // The previous default must be captured before this object replaces it; otherwise
        // uncaughtException would delegate to itself and recurse without end.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        IntentFilter intentFilter = new IntentFilter();
        // Package broadcasts carry a package: data URI, and a filter that declares actions but no
        // data scheme would not match them.
        intentFilter.addDataScheme("package");
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        registerReceiver(new PackageReceiver(), intentFilter);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Hands every uncaught exception unchanged to the handler that was the default before
        // onCreate.
        defaultHandler.uncaughtException(t, e);
    }
}
