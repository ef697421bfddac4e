/*
 * Runs SnAppService directly and checks two of its jobs. The first test installs a game, stores
 * its InstalledGameAppInfoModel row and fakes the top task through the shadow activity manager. It
 * then polls the store until the service writes a resume time, then a pause time once the launcher
 * is on top, and then waits for the insert-finish broadcast. The second test reads the first alarm
 * that a start schedules and checks that it wakes daily at half past eight today to start
 * CheckUpdateService as a daily check. ForegroundAppMonitor is stopped after each test so its
 * polling does not run into the next one.
 */
package com.mivaro.gamemarket.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.BackgroundHost;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.core.a.BroadcastActions;
import com.mivaro.gamemarket.core.framework.AlarmStore;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.util.ForegroundAppMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;

/**
 * SnAppService, started as the launch screen and the boot receiver start it, follows the
 * foreground task (the device's task list comes from Robolectric's activity manager) and sets the
 * daily update-check alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class SnAppServiceTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Before
    public void newProcess() {
        BackgroundHost.freshProcess();
    }

    @After
    public void stopPolling() {
        ForegroundAppMonitor.getInstance().stop();
    }

    /**
     * Makes packageName the only running task, with a top activity named after it, and this is
     * what the service sees as the foreground app.
     */
    private static void foreground(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /**
     * Queries the row again on every call, so each poll sees the service's latest write; get(0)
     * needs the row to exist.
     */
    private static InstalledGameAppInfoModel stored(AlarmStore store, String packageName) {
        return store.findAllByWhere(InstalledGameAppInfoModel.class, "packageName = '" + packageName + "'").get(0);
    }

    @Test
    public void foregroundChangeRecordsResumeAndPauseTimesOfTheGame() {
        AlarmStore store = App.getInstance().getServiceManager();
        BackgroundHost.install("org.stubgames.bubble", "泡泡大作战", 3);
        InstalledGameAppInfoModel game = new InstalledGameAppInfoModel();
        game.setPackageName("org.stubgames.bubble");
        game.setAppName("泡泡大作战");
        // The row exists before the service starts, and the service's times are read back from it.
        store.save(game);

        foreground("org.stubgames.bubble");
        // Taken just before the start, so a resume time at or after it must come from this run.
        long start = System.currentTimeMillis();
        Robolectric.buildService(SnAppService.class, new Intent(App.getInstance(), SnAppService.class))
                .create().startCommand(0, 1);
        assertTrue(HostSupport.runUntil(() -> stored(store, "org.stubgames.bubble").getTimeTriggerResume() >= start));
        // While the game stays on top no pause has been written, and the fresh row still holds 0.
        assertEquals(0, stored(store, "org.stubgames.bubble").getTimeTriggerPause());

        foreground("com.android.launcher");
        // A pause time at or after the resume time shows the switch to the launcher was recorded;
        // both times are read again on each poll.
        assertTrue(HostSupport.runUntil(() -> stored(store, "org.stubgames.bubble").getTimeTriggerPause()
                >= stored(store, "org.stubgames.bubble").getTimeTriggerResume()));
        // Only the pause tells the lists (played games) to reload; it is sent just after the store.
        assertTrue(HostSupport.runUntil(() -> {
            // The |= scan goes through every broadcast sent so far and is true if any of them has
            // the insert-finish action.
            boolean told = false;
            for (Intent sent : shadowOf(App.getInstance()).getBroadcastIntents()) {
                told |= BroadcastActions.actionInsertGameFinish.equals(sent.getAction());
            }
            return told;
        }));
    }

    @Test
    public void startSetsTheDailyUpdateCheckAtHalfPastEight() {
        Robolectric.buildService(SnAppService.class, new Intent(App.getInstance(), SnAppService.class))
                .create().startCommand(0, 1);
        AlarmManager am = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The check repeats at the platform's one-day interval.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger time is turned back into calendar fields in the default time zone: today's
        // date at 08:30.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The alarm's pending intent starts CheckUpdateService as a service, with
        // is_daily_check_update set to true.
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheckUpdateService.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("is_daily_check_update", false));
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
    }
}
