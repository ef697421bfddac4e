/*
 * Checks the game update screen two ways: opened from the notification that the update check
 * service posts, and opened directly over update rows saved beforehand. Each test starts from a
 * new process on Wi-Fi, with two catalogue games installed by setUp, so the stored updates and the
 * visible rows depend on those installed versions. The first test follows control from the
 * service's notification, through the confirm dialog of update all, to a finished download. The
 * second shows that opening the screen prunes stored updates that no longer apply and sums only
 * the ones left.
 */
package com.mivaro.gamemarket.ui.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.framework.download.DownloadStatus;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.core.service.CheckUpdateService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The game updates screen, as the update notification opens it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GameUpdateActivtiyTest {
    private Application app;

    /**
     * Started once for the class, before any setUp runs.
     */
    @BeforeClass
    public static void startServer() {
        HostSupport.startServer();
    }

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        // Wi-Fi, so the Wi-Fi-only download setting, which is on by default, does not hold back
        // the download the first test waits for.
        HostSupport.onWifi();
        // The catalogue has the bubble game newer (3) and the racer as installed (5).
        HostSupport.installServedApk("泡泡大作战", "org.stubgames.bubble", 2, "2.0");
        HostSupport.installServedApk("极速赛车", "org.stubgames.racer", 5, "2.0");
    }

    /**
     * Builds an update row as the store keeps it. The apkId is the package's hashCode as text, so
     * a package always gets the same id, and the versionName is derived from the code, so 3 gives
     * "3.0". No patch size is set.
     */
    private static ApkUpdateModel update(String pack, String name, int versionCode, long size) {
        ApkUpdateModel model = new ApkUpdateModel();
        model.setApkId(pack.hashCode() + "");
        model.setPackageName(pack);
        model.setApkName(name);
        model.setVersionCode(versionCode);
        model.setVersionName(versionCode + ".0");
        model.setApkSizeLong(size);
        return model;
    }

    @Test
    public void notificationOpensTheUpdateThatUpdateAllDownloads() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the service and delivering one start command (flags 0, start id 1) runs the
        // update check against the server, which posts its notification under the id
        // BroadcastActions.capacity.
        Robolectric.buildService(CheckUpdateService.class, new Intent(app, CheckUpdateService.class)).create()
                .startCommand(0, 1);
        // The notification is not there when startCommand returns, so the test waits for it
        // instead of reading it at once.
        assertTrue(HostSupport.runUntil(() -> shadowOf(notifications).getNotification(BroadcastActions.capacity) != null));
        Notification notification = shadowOf(notifications).getNotification(BroadcastActions.capacity);
        // The pending intent is unwrapped to the intent it would fire, so the screen starts
        // exactly as a tap on the notification would start it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        GameUpdateActivtiy screen = Robolectric.buildActivity(GameUpdateActivtiy.class, opens).setup().get();

        // Reads the rows the check saved. The first row is taken as the bubble game, the only
        // installed game that the catalogue has newer.
        List<ApkUpdateModel> stored = App.getInstance().getServiceManager().findAllByWhere(ApkUpdateModel.class, null);
        ApkUpdateModel bubble = stored.get(0);
        List<String> texts = HostSupport.visibleTexts(screen.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("泡泡大作战"));
        TextView updateAll = (TextView) screen.findViewById(R.id.tv_update_operation);
        // The total is the patch's size.
        assertEquals(screen.getString(R.string.game_update_all_with_num,
                Formatter.formatFileSize(screen, bubble.getPatchSize())), updateAll.getText().toString());

        // Update all asks for confirmation before anything is queued.
        updateAll.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.comfirm_update_all),
                ((TextView) confirm.findViewById(R.id.tip_msg)).getText().toString());
        confirm.findViewById(R.id.tip_confirm).performClick();

        // Started services are run on each pass because the queued download goes through them. The
        // loop ends once the bubble game's task reports complete.
        assertTrue(HostSupport.runUntil(() -> {
            HostSupport.runStartedServices();
            DownloadTask task = App.getFramework().findByPackage("org.stubgames.bubble");
            return task != null && task.getStatus() == DownloadStatus.STATUS_COMPLETE;
        }));
        // The task fetched the patch's path rather than the full package, matching the patch size
        // shown in the total.
        assertEquals(bubble.getApkPatchPath(), App.getFramework().findByPackage("org.stubgames.bubble").getSrcUrl());
    }

    @Test
    public void staleUpdatesAreDroppedAndTheRestAddUp() {
        AlarmStore store = App.getInstance().getServiceManager();
        store.save(update("org.stubgames.bubble", "泡泡大作战", 3, 3000000));
        // Already installed in that version, and no longer installed at all.
        store.save(update("org.stubgames.racer", "极速赛车", 5, 5000000));
        // This package is never installed in setUp.
        store.save(update("org.stubgames.gone", "消失的游戏", 2, 7000000));

        // No check service runs in this test, so any pruning of the store happens while the screen
        // opens.
        GameUpdateActivtiy screen = Robolectric.buildActivity(GameUpdateActivtiy.class).setup().get();

        List<ApkUpdateModel> left = store.findAllByWhere(ApkUpdateModel.class, null);
        // Only the bubble row survives. Its stored version 3 is above the installed 2, while the
        // racer's 5 equals its installed version and the third package is absent.
        assertEquals(1, left.size());
        assertEquals("org.stubgames.bubble", left.get(0).getPackageName());
        List<String> texts = HostSupport.visibleTexts(screen.findViewById(android.R.id.content));
        assertTrue(texts.contains("泡泡大作战"));
        assertFalse(texts.contains("极速赛车"));
        assertFalse(texts.contains("消失的游戏"));
        // No patch: the full size counts.
        assertEquals(screen.getString(R.string.game_update_all_with_num, Formatter.formatFileSize(screen, 3000000)),
                ((TextView) screen.findViewById(R.id.tv_update_operation)).getText().toString());
    }
}
