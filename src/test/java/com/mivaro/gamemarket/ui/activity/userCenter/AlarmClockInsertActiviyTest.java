/*
 * Drives the alarm clock screen by setting its four wheels, the ring switch and the tip text, then
 * clicking save. The test checks the stored AlarmModel row and the alarm registered with
 * AlarmManager: wake-up type, daily interval, a 21:05 trigger not earlier than the click, and a
 * PendingIntent for an activity whose request code is the alarm's id. Last, it builds
 * AlarmClockTipActivity from that PendingIntent's saved intent to show what comes up when the
 * alarm fires.
 */
package com.mivaro.gamemarket.ui.activity.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.AlarmModel;
import com.mivaro.gamemarket.ui.widget.wheel.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/**
 * The alarm clock screen (no screen leads to it; started directly, as its manifest entry
 * allows): saving stores the alarm and sets the repeating alarm that opens the tip screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockInsertActiviyTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Test
    public void savingStoresTheAlarmAndSchedulesTheTipScreen() {
        // The screen is built from an explicit intent with the application as context.
        AlarmClockInsertActiviy screen = Robolectric.buildActivity(AlarmClockInsertActiviy.class,
                new Intent(App.getInstance(), AlarmClockInsertActiviy.class)).setup().get();
        ((WheelView) screen.findViewById(R.id.time_hour)).setCurrentItem(21);
        ((WheelView) screen.findViewById(R.id.time_mins)).setCurrentItem(5);
        ((WheelView) screen.findViewById(R.id.time_type)).setCurrentItem(1);
        ((WheelView) screen.findViewById(R.id.time_cycle)).setCurrentItem(1);
        ((CheckBox) screen.findViewById(R.id.ring_switch)).setChecked(true);
        ((EditText) screen.findViewById(R.id.alarm_tip)).setText("领体力");
        // Taken just before save, so the trigger time can be shown not to lie in the past.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.alarm_save).performClick();

        // A null where clause returns every stored alarm, and exactly one row is expected after a
        // single save.
        List<AlarmModel> alarms = App.getInstance().getServiceManager().findAllByWhere(AlarmModel.class, null);
        assertEquals(1, alarms.size());
        AlarmModel alarm = alarms.get(0);
        // Wheel positions map straight to values here: hour position 21 gives hour 21, minute
        // position 5 gives 5, type position 1 gives count type 1, and cycle position 1 gives a
        // repeating alarm.
        assertEquals(21, alarm.getHour());
        assertEquals(5, alarm.getMinutes());
        assertEquals(1, alarm.getCountType());
        assertTrue(alarm.isRepeat());
        assertTrue(alarm.isRing());
        assertEquals("领体力", alarm.getMessage());
        assertTrue(alarm.isEnabled());

        AlarmManager am = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Reads the alarm that the save click registered, as recorded by the AlarmManager shadow.
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.getIntervalMs());
        assertTrue(scheduled.getTriggerAtMs() >= before);
        // It goes off at the time picked, 21:05.
        Calendar at = Calendar.getInstance();
        // Calendar uses the default time zone, so the trigger is read as local wall-clock time.
        at.setTimeInMillis(scheduled.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertTrue(shadowOf(scheduled.operation).isActivityIntent());
        // The PendingIntent's request code equals the id of the stored row.
        assertEquals(alarm.getId(), shadowOf(scheduled.operation).getRequestCode());

        // When it goes off, the tip screen comes up.
        Intent tip = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmClockTipActivity.class.getName(), tip.getComponent().getClassName());
        // Builds the tip screen from the same intent the alarm would deliver.
        Activity shown = Robolectric.buildActivity(AlarmClockTipActivity.class, tip).setup().get();
        assertTrue(HostSupport.visibleTexts(shown.findViewById(android.R.id.content)).contains("游戏闹钟时间到了"));
    }
}
