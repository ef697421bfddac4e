package com.mivaro.gamemarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.gamemarket.core.framework.download.DownloadDbHelper;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.UpdateChecker;
import com.mivaro.stubs.server.MarketServer;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for the start command and the tests: the server replacement started and the app
 * pointed at it, the main looper run while the app's requests come back, the activity that the app
 * started next launched as a device would, and what a screen shows.
 */
public final class HostSupport {

    private HostSupport() {
    }

    /** Starts the server replacement (once) and points ApiUrls' base URLs at it. */
    public static void startServer() {
        try {
            MarketServer.setAppProperties();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Cuts the app's market API requests off (they fail as with no connection) or lets them
     * through again: the app's shared RequestClient is sent to a closed port as its proxy.
     */
    public static void setServerReachable(boolean reachable) {
        HttpParams params = App.getInstance().getSessionManager().getHttpClient().getParams();
        if (reachable) {
            params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            return;
        }
        try (ServerSocket socket = new ServerSocket(0)) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", socket.getLocalPort()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, letting time pass, until the condition holds or 20 s are gone (a slow machine). */
    public static boolean runUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            runFor(50);
            try {
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /**
     * Lets the app's own time pass (its delays), running the main looper one message at a time.
     * Each message takes 1 ms of the clock, as on a device: a view animation that posts itself
     * again at once (Gallery's fling) would otherwise never see its time pass.
     */
    public static void runFor(long millis) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (true) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end && next > SystemClock.uptimeMillis()) {
                break;
            }
            looper.runOneTask();
            ShadowSystemClock.advanceBy(1, TimeUnit.MILLISECONDS);
        }
        if (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(end - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    /** Launches, as a device would, the activity that {@code from} started last; null when none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs, as a device would, each service that the app started since the last call (an
     * IntentService handles its intent on its own worker thread); returns how many.
     */
    @SuppressWarnings("unchecked")
    public static int runStartedServices() {
        int n = 0;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<Service> type = (Class<Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, ++n);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return n;
    }

    /** The device is on Wi-Fi, as the download code checks before it fetches. */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Each test's App is a new process: drops what statics keep from the previous test (the
     * download manager and its database helper with that test's context, a tip dialog left
     * showing, the app's own update check's must-update flag).
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(App.class, "framework", null);
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(TipDialog.class, "sShowing", false);
        UpdateChecker.isUpdating = false;
    }

    /**
     * Installs, in the package manager, an apk that the server replacement serves (a catalogue
     * game's current or older version, files/{@code <pack>_<versionCode>.apk}); returns its file.
     */
    public static File installServedApk(String label, String pack, int versionCode, String versionName) {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pack + "_" + versionCode + ".apk");
        try (InputStream in = new URL(MarketServer.start() + "files/" + apk.getName()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk;
    }

    /** The texts of the shown TextViews (buttons and edits included) under a view, in order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Shadows that let TabHost and its TabSpec do their own work, as on a device (Robolectric's own
     * stack the tab indicators on the host instead of in its TabWidget): for a screen with tabs,
     * {@code @Config(shadows = {HostSupport.FrameworkTabHost.class, HostSupport.FrameworkTabSpec.class})}.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
