package com.mivaro.gamemarket;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.broadcast.PackageReceiver;
import com.mivaro.gamemarket.core.framework.download.DownloadDbHelper;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.util.ForegroundAppMonitor;
import com.mivaro.gamemarket.util.GameAppManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

/**
 * The host's part for the background jobs: each test is a new process for the app's singletons
 * (Robolectric keeps class statics across tests, while each test has a new App and database), and
 * packages are installed as the system would list them, games taken from the catalogue as the
 * lists receive them.
 */
public final class BackgroundHost {

    private BackgroundHost() {
    }

    /** Drops the singletons that hold an earlier test's App store, as a process start would. */
    public static void freshProcess() {
        try {
            Field monitor = ForegroundAppMonitor.class.getDeclaredField("instance");
            monitor.setAccessible(true);
            ForegroundAppMonitor old = (ForegroundAppMonitor) monitor.get(null);
            if (old != null) {
                old.stop();
            }
            monitor.set(null, null);
            Field manager = GameAppManager.class.getDeclaredField("instance");
            manager.setAccessible(true);
            manager.set(null, null);
            Field downloads = App.class.getDeclaredField("framework");
            downloads.setAccessible(true);
            downloads.set(null, null);
            Field downloadDb = DownloadDbHelper.class.getDeclaredField("instance");
            downloadDb.setAccessible(true);
            downloadDb.set(null, null);
            Field store = PackageReceiver.class.getDeclaredField("dbHelper");
            store.setAccessible(true);
            store.set(null, App.getInstance().getServiceManager());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs a package as the package manager lists it. */
    public static PackageInfo install(String packageName, String label, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(App.getInstance().getPackageManager()).installPackage(info);
        return info;
    }

    /** A game of the server replacement's catalogue list, as the app's lists receive it. */
    public static ApkModel catalogueGame(String packageName) {
        try (InputStreamReader in = new InputStreamReader(
                new URL(ApiUrls.jsonBaseUrl + "softlist.php?sys=mgtp&cid=4&ord=3&page=1&limit=20").openStream(), "UTF-8")) {
            List<ApkModel> games = new Gson().fromJson(in, new TypeToken<List<ApkModel>>() { }.getType());
            for (ApkModel game : games) {
                if (packageName.equals(game.getPackageName())) {
                    return game;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError(packageName + " not in the catalogue");
    }
}
