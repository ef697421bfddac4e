/*
 * Exercises the download manager screen with real downloads from the stub server. setUp resets the
 * app's process state with HostSupport.newProcess, makes Wi-Fi the active network and reads the
 * casual-games list from the server. download() starts a download through the framework and runs
 * started services until the task reaches the wanted status, and open() builds the screen only
 * after that, so its lists show the framework's tasks. The swipe uses synthetic touch events whose
 * times advance together with the main looper clock.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;
import com.mivaro.gamemarket.core.framework.download.DownloadStatus;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkModel;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The download manager screen with downloads made against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    private Application app;
    private ApkModel[] games;
    /**
     * Time of the last synthetic touch event, moved forward 500 ms per touch.
     */
    private long time;

    @BeforeClass
    public static void startServer() {
        HostSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        // Wi-Fi is active by default, so downloads run to the end.
        network(ConnectivityManager.TYPE_WIFI);
        // The casual games, as their list in the category tab receives them.
        try (InputStream in = new URL(ApiUrls.softListCid184Url + "&code=" + app.getPackageName()).openStream()) {
            games = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), ApkModel[].class);
        }
    }

    private void network(int type) {
        // A connected, available network of the given type.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Downloads the game as its download button does, until the task reaches the status. */
    private void download(ApkModel game, DownloadStatus until) {
        // The same framework call the download button makes.
        App.getFramework().download(game);
        assertTrue(HostSupport.runUntil(() -> {
            // Robolectric only records started services, so each poll runs them through
            // HostSupport before checking the task.
            HostSupport.runStartedServices();
            // The task is looked up by package and stays null until the framework creates it.
            DownloadTask task = App.getFramework().findByPackage(game.getApkPackageName());
            return task != null && task.getStatus() == until;
        }));
    }

    private DownloadManagerActivity open() {
        DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent(app, DownloadManagerActivity.class)).setup().get();
        // Lets the screen finish loading its lists.
        HostSupport.runFor(100);
        return screen;
    }

    private static void confirmLatestDialog() {
        // The latest dialog is the confirmation the preceding click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tip_confirm).performClick();
    }

    private void touch(ListView list, int action, float x, float y) {
        // Moves the event time and the looper clock forward together, so the list sees 500 ms
        // between touches.
        time += 500;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Down time 0 and meta state 0; only the event time, action and position matter here.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void listsTheDownloadAndSwipeDeleteRemovesItsFile() {
        ApkModel game = games[0];
        download(game, DownloadStatus.STATUS_COMPLETE);
        // The path is built the same way the app builds it.
        File apk = new File(AppUtils.buildApkFilePath(game));
        assertTrue(apk.exists());

        DownloadManagerActivity screen = open();
        ListView downloaded = (ListView) screen.findViewById(R.id.listview_downloaded);
        assertEquals(1, downloaded.getCount());
        View row = downloaded.getChildAt(0);
        assertEquals(game.getApkName(), ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        // A finished download offers to install.
        assertEquals(ButtonState.INSTALL, ((OperationButton) row.findViewById(R.id.opretion_button)).getState());

        // Swiped left, the row shows its delete button.
        View front = row.findViewById(R.id.swipelist_frontview);
        // The touch runs through the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        time = SystemClock.uptimeMillis();
        touch(downloaded, MotionEvent.ACTION_DOWN, 300, y);
        // Four moves, at x = 250, 200, 150 and 100, drag 200 px to the left from the down at x =
        // 300.
        for (float x = 250; x >= 100; x -= 50) {
            touch(downloaded, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(downloaded, MotionEvent.ACTION_UP, 100, y);
        // Lets the swipe animation settle.
        HostSupport.runFor(1000);
        // A negative translation means the front view has slid left and shows the delete button
        // behind it.
        assertTrue(front.getTranslationX() < 0);

        row.findViewById(R.id.delete_button).performClick();
        confirmLatestDialog();
        HostSupport.runFor(100);

        assertFalse(apk.exists());
        assertEquals(0, downloaded.getCount());
        // Deleting the row also removes the task from the framework.
        assertEquals(null, App.getFramework().findByPackage(game.getApkPackageName()));
    }

    @Test
    public void clearingFinishedDownloadsKeepsTheUnfinishedOnes() {
        download(games[0], DownloadStatus.STATUS_COMPLETE);
        // Off Wi-Fi the second download waits (Wi-Fi only is the default).
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the task stops at STATUS_PAUSE and does not complete.
        download(games[1], DownloadStatus.STATUS_PAUSE);

        DownloadManagerActivity screen = open();
        ListView downloading = (ListView) screen.findViewById(R.id.listview_downloading);
        ListView downloaded = (ListView) screen.findViewById(R.id.listview_downloaded);
        assertEquals(1, downloading.getCount());
        // A paused task offers to continue.
        assertEquals(ButtonState.CONTINUE,
                ((OperationButton) downloading.getChildAt(0).findViewById(R.id.opretion_button)).getState());
        assertEquals(1, downloaded.getCount());

        screen.findViewById(R.id.clear_downloaded).performClick();
        // Checks that the dialog is the delete-all confirmation before it is confirmed.
        assertEquals(screen.getString(R.string.delete_downloaded_all),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_msg)).getText().toString());
        confirmLatestDialog();
        HostSupport.runFor(100);

        assertFalse(new File(AppUtils.buildApkFilePath(games[0])).exists());
        assertEquals(0, downloaded.getCount());
        // Clearing removes only finished downloads; the paused one stays in its list.
        assertEquals(1, downloading.getCount());
        assertEquals(games[1].getApkName(),
                ((TextView) downloading.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
    }
}
