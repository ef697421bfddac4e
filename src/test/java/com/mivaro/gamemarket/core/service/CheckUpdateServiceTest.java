/*
 * Tests CheckUpdateService in a fresh process per test with two catalogue games installed. One is
 * installed at version 2, the other at the catalogue's version 5. The service is started in three
 * ways: directly, through a package-added broadcast, or by the daily alarm intent that
 * SnAppService schedules. Each test waits for the actionNewAppUpdate broadcast as the sign the
 * check is done. It then reads the stored update rows that are not ignored and the posted
 * notifications. Flags in the "setting" and "CONFIG" preferences turn the notification off and
 * decide whether the daily run does anything.
 */
package com.mivaro.gamemarket.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.model.ApkUpdateModel;
import com.mivaro.gamemarket.ui.activity.menu.GameUpdateActivtiy;
import com.mivaro.gamemarket.util.CommonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/**
 * The installed games' update check (CheckUpdateService, started at boot and by the daily alarm)
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateServiceTest {
    private Application app;
    private NotificationManager notifications;

    @BeforeClass
    public static void startServer() {
        HostSupport.startServer();
    }

    @Before
    public void setUp() {
        HostSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The catalogue has the bubble game newer (3) and the racer as installed (5).
        HostSupport.installServedApk("泡泡大作战", "org.stubgames.bubble", 2, "2.0");
        HostSupport.installServedApk("极速赛车", "org.stubgames.racer", 5, "2.0");
    }

    private List<ApkUpdateModel> storedUpdates() {
        // Only rows with ignore = 0 count, so updates the user chose to ignore are left out.
        return App.getInstance().getServiceManager().findAllByWhere(ApkUpdateModel.class, "ignore = 0");
    }

    private boolean broadcastNewUpdate() {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (BroadcastActions.actionNewAppUpdate.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private ServiceController<CheckUpdateService> start(Intent intent) {
        // Created and started once with flags 0 and start id 1, as the system would start it.
        return Robolectric.buildService(CheckUpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void checkStoresTheNewerGameAndPostsTheNotification() {
        start(new Intent(app, CheckUpdateService.class));
        assertTrue(HostSupport.runUntil(this::broadcastNewUpdate));

        List<ApkUpdateModel> updates = storedUpdates();
        // Only the bubble game is stored, because the racer's installed version 5 already matches
        // the catalogue.
        assertEquals(1, updates.size());
        ApkUpdateModel bubble = updates.get(0);
        assertEquals("org.stubgames.bubble", bubble.getPackageName());
        assertEquals(3, bubble.getVersionCode());
        assertEquals("2.0", bubble.getCurrentVersionName());
        // The installed apk is the catalogue's older one, so the update comes as a patch.
        assertTrue(bubble.getApkPatchPath().endsWith(".patch"));

        // The summary notification is posted under the id BroadcastActions.capacity.
        Notification notification = shadowOf(notifications).getNotification(BroadcastActions.capacity);
        assertNotNull(notification);
        // The summary text carries the count of games with updates, one here.
        assertEquals("1个游戏有可用更新，点击查看.", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens the update list screen.
        assertEquals(GameUpdateActivtiy.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void addedPackageIsCheckedAloneAndNotifiedByItsLabel() {
        // The broadcast names only the bubble game, so the check runs for that package alone.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.stubgames.bubble")));
        assertTrue(HostSupport.runUntil(this::broadcastNewUpdate));

        assertEquals("org.stubgames.bubble", storedUpdates().get(0).getPackageName());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // A single-package check uses the game's label in the ticker instead of a count.
        assertEquals("泡泡大作战有可用更新，点击查看.", posted.get(0).tickerText.toString());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(GameUpdateActivtiy.class.getName(), opens.getComponent().getClassName());
        // The packageName extra lets the update screen open on that one game.
        assertEquals("org.stubgames.bubble", opens.getStringExtra("packageName"));
    }

    @Test
    public void updatesAreStoredWithoutNotificationWhenTheSettingIsOff() {
        // With notifications turned off in the setting, updates are still stored and still
        // broadcast.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("allow_update_notification", false).commit();
        start(new Intent(app, CheckUpdateService.class));
        assertTrue(HostSupport.runUntil(this::broadcastNewUpdate));

        assertEquals(1, storedUpdates().size());
        // Nothing was posted at all.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void dailyCheckRunsOnceADayFromHalfPastEight() {
        // The alarm that SnAppService sets: every day at 08:30, the daily check.
        Robolectric.buildService(SnAppService.class).create().startCommand(0, 1);
        // SnAppService has scheduled exactly this repeating alarm, and it is the one read here.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        Intent daily = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheckUpdateService.class.getName(), daily.getComponent().getClassName());
        // The extra marks the run as the daily one, and only that run consults the last-success
        // times.
        assertTrue(daily.getBooleanExtra("is_daily_check_update", false));

        // A check day runs from 08:30 to 08:30 (to about a minute: the shift is taken in float).
        Calendar before = (Calendar) at.clone();
        // 08:25 and 08:35 fall on the same date but on either side of the 08:30 boundary, so
        // isSameDay is false. 08:35 and the next morning's 08:25 fall in the same check day.
        before.set(Calendar.MINUTE, 25);
        Calendar after = (Calendar) at.clone();
        after.set(Calendar.MINUTE, 35);
        Calendar nextMorning = (Calendar) before.clone();
        nextMorning.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(CommonUtils.isSameDay(before.getTimeInMillis(), after.getTimeInMillis()));
        assertTrue(CommonUtils.isSameDay(after.getTimeInMillis(), nextMorning.getTimeInMillis()));

        // Checked already this check day: the daily run asks nothing and stops.
        app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
                .putLong("check_daily_update_others_last_success_time", System.currentTimeMillis())
                .putLong("check_daily_update_self_last_success_time", System.currentTimeMillis()).commit();
        // Both last-success times are now, so this run finds today already checked.
        ServiceController<CheckUpdateService> skipped = start(daily);
        // Gives the service time to run before its state is checked.
        HostSupport.runFor(1000);
        // The service stopped itself and stored no updates.
        assertTrue(shadowOf(skipped.get()).isStoppedBySelf());
        assertEquals(0, storedUpdates().size());

        // Last checked the day before: the daily run checks and records the time.
        long dayBefore = System.currentTimeMillis() - AlarmManager.INTERVAL_DAY;
        // Only the others time is moved back a day, while the self time stays now; that is enough
        // for the daily run to check the games.
        app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
                .putLong("check_daily_update_others_last_success_time", dayBefore).commit();
        start(daily);
        assertTrue(HostSupport.runUntil(this::broadcastNewUpdate));
        assertEquals(1, storedUpdates().size());
        // A successful check writes a new time, later than the one set above.
        assertTrue(app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
                .getLong("check_daily_update_others_last_success_time", 0) > dayBefore);
    }
}
