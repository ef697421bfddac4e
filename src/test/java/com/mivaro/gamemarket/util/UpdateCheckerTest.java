/*
 * Exercises the settings screen's update check against the HostSupport server and a local HTTP
 * server. When the catalogue has a newer version, a TipDialog must open, and its confirm opens the
 * download manager and queues the app's own package at version 2. When a must-update threshold is
 * set, ForceUpdateDialog must open instead; its button keeps its state while another download
 * completes and then queues the update. The last test points the check URL at a local server and
 * goes through four responses plus a failing must-update URL, checking the toast for each. Static
 * URLs and the server threshold are restored in finally blocks.
 */
package com.mivaro.gamemarket.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.BackgroundHost;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.download.DownloadStatus;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.activity.menu.DownloadManagerActivity;
import com.mivaro.gamemarket.ui.activity.menu.SettingActivity;
import com.mivaro.gamemarket.ui.dialog.ForceUpdateDialog;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.stubs.server.MarketServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The app's own update check, as "check update" in the settings starts it (the home screen runs
 * the same check without its toasts).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    /**
     * The current application, read after newProcess in setUp.
     */
    private Application app;

    @BeforeClass
    public static void startServer() {
        HostSupport.startServer();
    }

    @Before
    public void setUp() {
        // Each test starts with newProcess, then reads the application and sets wifi.
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        HostSupport.onWifi();
    }

    /** Taps "check update" in the settings. */
    private SettingActivity checkFromTheSettings() {
        // The screen is fully set up before the click, so the results of the check have a live
        // activity to appear on.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.panel_check_update).performClick();
        return settings;
    }

    @Test
    public void newerAppVersionOpensTheTipDialogWhoseUpdateDownloadsIt() {
        // The catalogue has the app in version 2; this is version 1.
        SettingActivity settings = checkFromTheSettings();
        // Waits until the latest shown dialog is the tip for an optional update.
        assertTrue(HostSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题，礼包领取更快。", ((TextView) tip.findViewById(R.id.tip_msg)).getText().toString());
        // The confirm label is the normal-update string.
        assertEquals(app.getString(R.string.update_normal),
                ((TextView) tip.findViewById(R.id.tip_confirm)).getText().toString());

        tip.findViewById(R.id.tip_confirm).performClick();

        // The confirm first starts DownloadManagerActivity; the download task for the app's own
        // package appears only once started services are run.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(HostSupport.runUntil(() -> {
            HostSupport.runStartedServices();
            return App.getFramework().findByPackage(app.getPackageName()) != null;
        }));
        DownloadTask task = App.getFramework().findByPackage(app.getPackageName());
        // Version 2 is the catalogue's version, so the task is for the newer app.
        assertEquals(2, task.getApkInfo().getApkVersionCode());
    }

    @Test
    public void mustUpdateOpensTheForceUpdateDialog() {
        // setMustUpdateBelow returns the previous threshold, which is kept for the finally block;
        // with a threshold of 2, version 1 must update.
        int before = MarketServer.setMustUpdateBelow(2);
        try {
            SettingActivity settings = checkFromTheSettings();
            // This path starts an activity instead of showing a dialog, so the next started
            // activity is awaited and then launched.
            assertTrue(HostSupport.runUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
            ForceUpdateDialog force = HostSupport.launchNext(settings);

            // The update model arrives in the intent's update_model extra.
            ApkUpdateModel update = (ApkUpdateModel) force.getIntent().getSerializableExtra("update_model");
            assertEquals(2, update.getVersionCode());
            OperationButton button = (OperationButton) force.findViewById(R.id.force_update);
            assertEquals(ButtonState.NORMAL_UPDATE, button.getState());
            // No dialog is shown on this path.
            assertNull(ShadowDialog.getLatestDialog());
            // Another game's download, run meanwhile, leaves the update's button alone.
            App.getFramework().enqueue2(App.getFramework().obtainTask(BackgroundHost.catalogueGame("org.stubgames.racer")));
            // The racer download is queued and run to completion, then an extra 500 ms passes; the
            // update button must still read NORMAL_UPDATE, so status changes for another package
            // leave it alone.
            assertTrue(HostSupport.runUntil(() -> App.getFramework().findByPackage("org.stubgames.racer")
                    .getStatus() == DownloadStatus.STATUS_COMPLETE));
            HostSupport.runFor(500);
            assertEquals(ButtonState.NORMAL_UPDATE, button.getState());

            // Only the click queues the app's own download, which is then found by its package
            // name.
            button.performClick();
            assertTrue(HostSupport.runUntil(() -> {
                HostSupport.runStartedServices();
                return App.getFramework().findByPackage(app.getPackageName()) != null;
            }));
        } finally {
            // The threshold is restored even when an assertion fails, since it is static state on
            // the server that other tests share.
            MarketServer.setMustUpdateBelow(before);
        }
    }

    @Test
    public void eachOutcomeOfTheCheckFromTheSettingsHasItsMessage() throws Exception {
        // One-element arrays hold the status and body, so the handler lambda reads values the loop
        // changes.
        final int[] status = {200};
        final String[] body = {""};
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/checkupdate.php", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body at all, while 0 would mean a chunked body, so an empty
            // response is sent with -1.
            exchange.sendResponseHeaders(status[0], bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Both URLs are saved first because they are static fields that every test shares.
        String checkUpdateUrl = ApiUrls.checkUpdateUrl;
        String checkMustUpdateUrl = ApiUrls.checkMustUpdateUrl;
        // Only the check URL points at the local server for the loop; the must-update URL keeps
        // its usual value.
        ApiUrls.checkUpdateUrl = base + "checkupdate.php";
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // Each row gives a status, a body and the expected toast: a false status, an empty
            // body, a 500, and a true status that means the app is up to date.
            Object[][] outcomes = {
                    {200, "{\"status\":false}", "校验失败！"},
                    {200, "", "没有数据！"},
                    {500, "", "网络连接出错！"},
                    {200, "{\"status\":true}", app.getString(R.string.app_name) + "已是最新版本了！"},
            };
            for (Object[] outcome : outcomes) {
                status[0] = (Integer) outcome[0];
                body[0] = (String) outcome[1];
                // Toasts are reset before each click so the previous outcome's toast cannot
                // satisfy the wait.
                ShadowToast.reset();
                settings.findViewById(R.id.panel_check_update).performClick();
                // The expected text is the failure message, so a timeout names the outcome that
                // failed.
                assertTrue(outcome[2].toString(),
                        HostSupport.runUntil(() -> outcome[2].equals(ShadowToast.getTextOfLatestToast())));
            }
            // The must-update request failing.
            ApiUrls.checkMustUpdateUrl = base + "checkMustUpdate.php";
            ShadowToast.reset();
            settings.findViewById(R.id.panel_check_update).performClick();
            // The local server handles only /checkupdate.php, so the must-update request to
            // another path gets a 404, and the network error toast is expected.
            assertTrue(HostSupport.runUntil(() -> "网络连接出错！".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            ApiUrls.checkUpdateUrl = checkUpdateUrl;
            ApiUrls.checkMustUpdateUrl = checkMustUpdateUrl;
            // stop(0) shuts the server down at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
