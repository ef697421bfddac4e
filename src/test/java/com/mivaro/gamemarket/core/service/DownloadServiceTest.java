/*
 * Checks the update flow for an installed game whose update is downloaded from its row on the
 * updates screen. Each test starts a fresh process on Wi-Fi with the older bubble game installed.
 * It runs CheckUpdateService until the new-update broadcast is sent, then reads the stored
 * ApkUpdateModel and the local apk path built from it. updateFromItsRow taps the row's update
 * button and pumps started services until an activity start is queued, and that intent is treated
 * as the installer. One test checks that the patch becomes an apk byte-identical to the complete
 * download, and the other stores a different expected MD5 and checks that the full apk is fetched
 * instead.
 */
package com.mivaro.gamemarket.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadManager;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.activity.menu.GameUpdateActivtiy;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.util.AppUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Install after download (DownloadService): an update of an installed game, downloaded as a
 * patch from its row on the updates screen, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Where clause for the bubble game's rows, used both to find the stored update and to write a
     * changed update back.
     */
    private static final String BUBBLE = "packageName = 'org.stubgames.bubble'";
    private Application app;
    private ApkUpdateModel update;
    private File apk;

    /**
     * The server starts once for the whole class, while per-test state is reset in setUp.
     */
    @BeforeClass
    public static void startServer() {
        HostSupport.startServer();
    }

    @Before
    public void setUp() {
        // The process is reset before the install and the update check, so no update row or
        // download state from an earlier test remains.
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        HostSupport.onWifi();
        // The catalogue's older bubble game is installed; the update check stores its patch.
        HostSupport.installServedApk("泡泡大作战", "org.stubgames.bubble", 2, "2.0");
        // One start of the check service; its result arrives later, so the next step waits for the
        // new-update broadcast before reading the store.
        Robolectric.buildService(CheckUpdateService.class, new Intent(app, CheckUpdateService.class)).create()
                .startCommand(0, 1);
        assertTrue(HostSupport.runUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> BroadcastActions.actionNewAppUpdate.equals(sent.getAction()))));
        // get(0) needs the check to have stored at least one row for the bubble package, and an
        // empty result would throw here.
        update = App.getInstance().getServiceManager().findAllByWhere(ApkUpdateModel.class, BUBBLE).get(0);
        // Derived from the stored update, this is the file both tests compare with the installer's
        // data and with the full download.
        apk = new File(AppUtils.buildApkFilePath(update));
    }

    /** Taps the update button of the game's row on the updates screen and runs the services. */
    private Intent updateFromItsRow() {
        GameUpdateActivtiy screen = Robolectric.buildActivity(GameUpdateActivtiy.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.common_list);
        OperationButton button = (OperationButton) list.getChildAt(0).findViewById(R.id.opretion_button);
        // Guards that the row shows the plain update state, so the click below starts an update.
        assertEquals(ButtonState.NORMAL_UPDATE, button.getState());
        button.performClick();
        // Started services run only when pumped, so each poll runs them and stops once an activity
        // start has been queued; peek leaves the intent for getNextStartedActivity to take.
        assertTrue(HostSupport.runUntil(() -> {
            HostSupport.runStartedServices();
            return shadowOf(app).peekNextStartedActivity() != null;
        }));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Reads the whole body at a URL, used to fetch the complete apk for a byte-for-byte
     * comparison.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void patchIsMergedIntoTheCataloguesApkAndHandedToTheInstaller() throws Exception {
        // Precondition: the stored download path is a patch, so this test goes through merging and
        // not a full download.
        assertTrue(update.getDownLoadpath().endsWith(".patch"));

        Intent installer = updateFromItsRow();

        assertEquals(Uri.fromFile(apk), installer.getData());
        // The merged file's checksum equals the MD5 the update row holds for the complete apk.
        assertEquals(update.getApkMD5(), AppUtils.getFileMd5(apk.getPath()));
        assertArrayEquals(fetch(update.getApkCompletePath()), Files.readAllBytes(apk.toPath()));
        // The downloaded patch file beside the apk is gone once the merge is done.
        assertFalse(new File(apk.getPath() + ".patch").exists());
        // The saving is the full apk size minus the patch size; for example, a 10 MB apk with a 2
        // MB patch records 8 MB.
        assertEquals(update.getApkSizeLong() - update.getPatchSize(), DownloadManager.getSaveSize());
    }

    @Test
    public void mergeFailingTheMd5CheckDownloadsTheFullApk() throws Exception {
        // Changes the expected MD5 and writes the row back under the same where clause, so the
        // service reads this value when it checks the merge.
        update.setApkMd5("00000000000000000000000000000000");
        App.getInstance().getServiceManager().update(update, BUBBLE);

        Intent installer = updateFromItsRow();

        // The toast shown when the merged file fails its check.
        assertEquals("\u5dee\u5206\u5305\u5408\u5e76\u5931\u8d25,\u4e0b\u8f7d\u5b8c\u6574\u7684\u5305\uff01",
                ShadowToast.getTextOfLatestToast());
        // The package's download entry now points at the complete apk URL instead of the patch.
        assertEquals(update.getApkCompletePath(), App.getFramework().findByPackage("org.stubgames.bubble").getSrcUrl());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertArrayEquals(fetch(update.getApkCompletePath()), Files.readAllBytes(apk.toPath()));
        // No saving is recorded when the full apk had to be downloaded.
        assertEquals(0, DownloadManager.getSaveSize());
    }
}
