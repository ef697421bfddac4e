/*
 * Checks how the app's package receiver keeps the local store in step with package added, replaced
 * and removed broadcasts. Each test starts a fresh app process. It seeds installed-app and
 * pending-update rows for the one racer package, fakes the install through BackgroundHost, sends
 * the matching system broadcast and lets the host run before reading the rows back. Two helpers
 * look outside the store: downloadedApk leaves a real downloaded apk file on disk, and broadcast
 * scans what the app itself sent out.
 */
package com.mivaro.gamemarket.core.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.BackgroundHost;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.download.DownloadStatus;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.core.model.InstalledAppInfoModel;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PackageReceiver, registered by App, keeps the local store in step with the package
 * broadcasts as the system sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {

    private static final String RACER = "org.stubgames.racer";

    /**
     * Read again after every freshProcess call, so each test reads and writes the store of its own
     * process.
     */
    private AlarmStore store;

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Before
    public void newProcess() {
        BackgroundHost.freshProcess();
        store = App.getInstance().getServiceManager();
    }

    private static void systemSends(String action, String packageName) {
        // The data URI has the form package:<name>, the form the system's package broadcasts
        // carry.
        App.getInstance().sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        // Lets the host run for a short while so the receiver's work is done before the caller
        // asserts.
        HostSupport.runFor(100);
    }

    private void pendingUpdate(int versionCode) {
        ApkUpdateModel update = new ApkUpdateModel();
        update.setApkId("1002");
        update.setPackageName(RACER);
        update.setVersionCode(versionCode);
        store.save(update);
    }

    private List<Integer> pendingUpdates() {
        List<Integer> codes = new ArrayList<Integer>();
        // Version codes of every pending update row for the racer, in the order the store returns
        // them; the list is empty once the receiver has dropped them all.
        for (ApkUpdateModel update : store.findAllByWhere(ApkUpdateModel.class, "packageName = '" + RACER + "'")) {
            codes.add(update.getVersionCode());
        }
        return codes;
    }

    /**
     * Counts rows of any model type whose packageName is the racer. The tests use it for both the
     * installed-app table and the installed-game table.
     */
    private <T> int rows(Class<T> type) {
        return store.findAllByWhere(type, "packageName = '" + RACER + "'").size();
    }

    /** The racer's apk downloaded over Wi-Fi as a download button starts it. */
    private static File downloadedApk() {
        // The active network is set to a connected Wi-Fi first, because a download on mobile data
        // is held paused.
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final DownloadTask task = App.getFramework().obtainTask(BackgroundHost.catalogueGame(RACER));
        App.getFramework().enqueue2(task);
        // runUntil returns false if the task never reaches STATUS_COMPLETE, and the assertion then
        // fails instead of hanging.
        assertTrue(HostSupport.runUntil(() -> task.getStatus() == DownloadStatus.STATUS_COMPLETE));
        // The task's destination is the local apk path, and the auto-delete checks look at that
        // file.
        File apk = new File(task.getDestUrl());
        assertTrue(apk.exists());
        return apk;
    }

    private static boolean broadcast(String action) {
        // Looks through every intent the app has broadcast so far in this process, in any order,
        // and matches on the action only.
        for (Intent sent : shadowOf(App.getInstance()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addedPackageIsStoredItsStaleUpdateDroppedAndRemovedOneDeleted() {
        // Auto-delete is switched on before the download so that the install broadcast is expected
        // to remove the apk.
        App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("auto_apk_delete", true).commit();
        File apk = downloadedApk();
        // The pending update has version 5, the same version that gets installed next. That makes
        // it stale as soon as the install is seen.
        pendingUpdate(5);

        BackgroundHost.install(RACER, "极速赛车", 5);
        systemSends(Intent.ACTION_PACKAGE_ADDED, RACER);
        assertEquals(1, rows(InstalledAppInfoModel.class));
        assertTrue(pendingUpdates().isEmpty());
        assertFalse("auto-deleted after install", apk.exists());
        // Both app broadcasts must have gone out; the installed-game row written after the second
        // is waited for below, not read at once.
        assertTrue(broadcast(BroadcastActions.actionInstalledAppChange));
        assertTrue(broadcast(BroadcastActions.actionInsertGameFinish));
        // The bundled list knows the racer: it is stored as an installed game too.
        assertTrue(HostSupport.runUntil(() -> rows(InstalledGameAppInfoModel.class) == 1));

        // The package is removed from the shadow package manager before the broadcast, so the
        // receiver finds it really gone.
        shadowOf(App.getInstance().getPackageManager()).removePackage(RACER);
        systemSends(Intent.ACTION_PACKAGE_REMOVED, RACER);
        // Removal deletes the racer from both tables, the installed apps and the installed games.
        assertEquals(0, rows(InstalledAppInfoModel.class));
        assertEquals(0, rows(InstalledGameAppInfoModel.class));
    }

    @Test
    public void replacedPackageDropsUpdatesUpToItsVersionAndKeepsNewerOnes() {
        // Version 4 as its install stored it, with the update to 5 found since.
        InstalledAppInfoModel installed = new InstalledAppInfoModel();
        // Seeded directly as version 4, so the replace below has to update this row rather than
        // add a second one.
        installed.setPackageName(RACER);
        installed.setVersionCode(4);
        store.save(installed);
        pendingUpdate(5);

        BackgroundHost.install(RACER, "极速赛车", 5);
        // The installed version is 5 and the pending update is 5; an update whose version is at or
        // below the installed one is dropped, and the row now reads 5.
        systemSends(Intent.ACTION_PACKAGE_REPLACED, RACER);
        assertEquals(1, rows(InstalledAppInfoModel.class));
        assertEquals(5, store.findAllByWhere(InstalledAppInfoModel.class, "packageName = '" + RACER + "'")
                .get(0).getVersionCode());
        assertTrue(pendingUpdates().isEmpty());

        // Replaced by an older build than the pending update: the update stays.
        pendingUpdate(7);
        // Now the pending update is 7 and the replacing build is 6. Since 7 is above 6, the update
        // is kept.
        BackgroundHost.install(RACER, "极速赛车", 6);
        systemSends(Intent.ACTION_PACKAGE_REPLACED, RACER);
        assertEquals(1, rows(InstalledAppInfoModel.class));
        // get(0) is the only row left, because the version-5 update was dropped earlier in this
        // test.
        assertEquals(7, (int) pendingUpdates().get(0));
    }

    @Test
    public void apkStaysAfterInstallUnlessAutoDeleteIsOn() {
        // This test never sets auto_apk_delete, so by default the apk survives the install.
        File apk = downloadedApk();
        BackgroundHost.install(RACER, "极速赛车", 5);
        systemSends(Intent.ACTION_PACKAGE_ADDED, RACER);
        assertEquals(1, rows(InstalledAppInfoModel.class));
        assertTrue(apk.exists());
    }
}
