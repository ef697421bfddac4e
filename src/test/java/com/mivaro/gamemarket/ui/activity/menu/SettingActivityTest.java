/*
 * Exercises each entry of the settings screen and checks it against the code that reads its
 * effect. These are preferences through SettingUtils, the download queue's answer on mobile data,
 * the apk folder and its delete broadcast, the root check's handler messages, the client update
 * check, logout, and the one-tip-at-a-time dialog. Each test starts from a fresh background
 * process with an emptied "setting" preferences file, so every switch starts at its default.
 * Shared helpers open the screen the way the gear does, confirm the latest tip, read a switch's
 * drawable, and run a queued download until the code asks the download service for an op.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.BackgroundHost;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.download.DownloadStatus;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.dialog.TipDialog;
import com.mivaro.gamemarket.util.SettingUtils;
import com.mivaro.gamemarket.util.UserSessionHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The settings screen, opened from the user centre's gear.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Before
    public void clearSettings() {
        BackgroundHost.freshProcess();
        // commit writes synchronously, so the defaults are in place before the screen reads them.
        App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Started with the intent that the user centre's gear (MenuClickListener) and the menu build. */
    static SettingActivity openSettings() {
        // setup drives create, start and resume, so the views and switch states are ready when
        // this returns.
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent().setClass(App.getInstance(), SettingActivity.class)).setup().get();
    }

    static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a clear assertion when no dialog was ever shown, instead of a null pointer on
        // the click.
        assertNotNull(dialog);
        dialog.findViewById(R.id.tip_confirm).performClick();
    }

    private static int switchBackground(View view) {
        // A switch's state is read from the drawable resource its background was created from,
        // either the on or the off drawable.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void mobileDataOnly() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes connected mobile data the active network, so the Wi-Fi-only setting decides
        // whether a download runs.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Queues a game's download as the download buttons do and returns the op the download code
     * then asks of DownloadService: 1 when the file came (the install check), 4 when it refused.
     */
    private static int runDownload(ApkModel game) {
        App.getFramework().enqueue2(App.getFramework().obtainTask(game));
        // A one-element array lets the lambda write the op back.
        final int[] op = new int[1];
        HostSupport.runUntil(() -> {
            // Drains the started services in order and stops at the first one whose OP_STATUS is
            // non-zero. A service without the extra reads as 0 and is passed over. If the wait
            // runs out, 0 is returned and the caller's assert on 1 or 4 fails.
            for (Intent service; op[0] == 0 && (service = shadowOf(App.getInstance()).getNextStartedService()) != null; ) {
                op[0] = service.getIntExtra("OP_STATUS", 0);
            }
            return op[0] != 0;
        });
        return op[0];
    }

    @Test
    public void togglesChangeTheirPreferencesAndTheCodeThatReadsThem() throws Exception {
        SettingActivity settings = openSettings();
        assertNotNull(settings);
        mobileDataOnly();

        // Wi-Fi only starts on, so this first tap turns it off.
        settings.findViewById(R.id.setting_wlan_download).performClick();
        assertFalse(SettingUtils.isDownloadInWifiOnly());
        assertEquals(R.drawable.bg_btn_switch_off, switchBackground(settings.findViewById(R.id.setting_wlan_download)));
        // With the setting off, mobile data is enough and the download reaches the install check,
        // op 1.
        assertEquals(1, runDownload(BackgroundHost.catalogueGame("org.stubgames.bubble")));

        settings.findViewById(R.id.setting_wlan_download).performClick();
        assertTrue(SettingUtils.isDownloadInWifiOnly());
        assertEquals(R.drawable.bg_btn_switch_on, switchBackground(settings.findViewById(R.id.setting_wlan_download)));
        // On mobile data the queue refuses: the service's op 4 (the "Wi-Fi only" toast), the task paused.
        assertEquals(4, runDownload(BackgroundHost.catalogueGame("org.stubgames.racer")));
        assertEquals(DownloadStatus.STATUS_PAUSE, App.getFramework().findByPackage("org.stubgames.racer").getStatus());

        // Notification and update notification switches start on and icon loading and post-install
        // delete start off, so one tap flips each of the four the other way.
        settings.findViewById(R.id.allow_notification).performClick();
        assertFalse(SettingUtils.isNotificationAllowed());
        settings.findViewById(R.id.allow_update_notification).performClick();
        assertFalse(SettingUtils.isUpdateNotificationAllowed());
        settings.findViewById(R.id.save_flow_pattern).performClick();
        assertTrue(SettingUtils.isLoadIconAllowed());
        settings.findViewById(R.id.setting_install_del).performClick();
        assertTrue(SettingUtils.isAutoApkDelete());
        assertEquals(R.drawable.bg_btn_switch_on, switchBackground(settings.findViewById(R.id.setting_install_del)));
    }

    @Test
    public void showsSavePathAndVersionAndClearsTheApkFolderOnConfirm() throws Exception {
        SettingActivity settings = openSettings();
        // The save path shows in brackets and the version with a leading V, both read from App.
        assertEquals("(" + App.apkDir + ")", ((TextView) settings.findViewById(R.id.download_save_path_default)).getText().toString());
        assertEquals("V" + App.getInstance().getVersionName(), ((TextView) settings.findViewById(R.id.current_verison)).getText().toString());

        final File apkDir = new File(App.apkDir);
        // mkdirs first, because the folder may not exist on a fresh host. createNewFile must
        // succeed for the file to count.
        apkDir.mkdirs();
        assertTrue(new File(apkDir, "old.apk").createNewFile());
        settings.findViewById(R.id.panel_clear_cache).performClick();
        // The tap only asks for confirmation, so the file stays until the tip is confirmed.
        assertTrue(new File(apkDir, "old.apk").exists());
        confirmLatestDialog();
        // The folder is polled until it is empty, not checked once right after the confirm.
        assertTrue(HostSupport.runUntil(() -> apkDir.list().length == 0));
        assertEquals(settings.getString(R.string.data_cleared), ShadowToast.getTextOfLatestToast());
        // The apk folder's observer (DeleteEventObserver, watching while a screen is up) tells the lists.
        assertTrue(HostSupport.runUntil(() -> {
            // Any broadcast sent so far with the delete action counts.
            for (Intent sent : shadowOf(App.getInstance()).getBroadcastIntents()) {
                if (BroadcastActions.actionApkFileDelete.equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void autoInstallAsksForRootAndFollowsTheRootCheck() {
        SettingActivity settings = openSettings();
        // No su on this host: the no-root tip, and auto install stays off.
        settings.findViewById(R.id.setting_auto_install).performClick();
        assertEquals(settings.getString(R.string.tip_no_root),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_msg)).getText().toString());
        assertFalse(SettingUtils.isAutoInstall());
        confirmLatestDialog();

        // The root check's answer (RootCheckThread runs su, device-only): granted turns it on ...
        settings.handler.handleMessage(settings.handler.obtainMessage(258, true));
        assertTrue(SettingUtils.isAutoInstall());
        // ... and tapping it again turns it off without a check.
        settings.findViewById(R.id.setting_auto_install).performClick();
        assertFalse(SettingUtils.isAutoInstall());
        // Refused: the request tip again, for a retry.
        settings.handler.handleMessage(settings.handler.obtainMessage(258, false));
        assertEquals(settings.getString(R.string.tip_request_root),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_msg)).getText().toString());
        assertFalse(SettingUtils.isAutoInstall());
        // Closed without retrying (the retry would run su).
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void checkForUpdateEntryRunsTheSelfCheck() {
        SettingActivity settings = openSettings();
        // The entry's click starts the client update check against the server.
        settings.findViewById(R.id.panel_check_update).performClick();
        // The server replacement has a newer client: the self-check offers it.
        assertTrue(HostSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && settings.getString(R.string.update_normal).equals(((TextView) ShadowDialog.getLatestDialog()
                        .findViewById(R.id.tip_confirm)).getText().toString())));
        // Dismissed so that the tip's static one-shown flag does not carry into later tests.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void logoutShownWithCredentialsAndClearsThemOnConfirm() {
        // Saved credentials make the logout entry visible when the screen opens.
        UserSessionHelper.saveLogonId("13800138000");
        UserSessionHelper.saveLoginPassword("test1234");
        SettingActivity settings = openSettings();
        View logout = settings.findViewById(R.id.login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        confirmLatestDialog();
        assertFalse(UserSessionHelper.hasSavedCredentials());
        assertEquals(View.INVISIBLE, logout.getVisibility());
    }

    @Test
    public void oneTipAtATimeAndTheNextShowsOnceTheScreenWithATipIsGone() {
        UserSessionHelper.saveLogonId("13800138000");
        UserSessionHelper.saveLoginPassword("test1234");
        HostSupport.newProcess();
        // The controller is kept so this screen can be paused, stopped and destroyed later.
        ActivityController<SettingActivity> closed = Robolectric.buildActivity(SettingActivity.class).setup();
        closed.get().findViewById(R.id.login_out).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second tip while one shows is dropped, and the first keeps the others out.
        new TipDialog(closed.get()).show();
        closed.get().findViewById(R.id.login_out).performClick();
        assertSame(first, ShadowDialog.getLatestDialog());

        // The screen goes with its tip open, and the system removes the screen's windows.
        IBinder token = ReflectionHelpers.getField(closed.get(), "mToken");
        closed.pause().stop().destroy();
        // closeAll removes every window registered under that token, the open tip among them.
        WindowManagerGlobal.getInstance().closeAll(token, SettingActivity.class.getName(), "Activity");
        // Gives the main looper 100 ms for the closed windows' callbacks to run before the next
        // screen opens.
        HostSupport.runFor(100);
        openSettings().findViewById(R.id.login_out).performClick();
        // A new tip shows on the new screen, so the first tip's hold ended when its window went.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }
}
