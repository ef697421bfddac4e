/*
 * Tests MessageGetService as the app's launch starts it. The launch screen queues the service, and
 * the test runs it with that same intent. Its two server calls, device registration and message
 * fetch, are awaited by polling the "setting" preferences and the posted notifications. In those
 * preferences, upload_result holds the registration answer, message_id holds the id of the last
 * message fetched, and allow_notification switches the service off. Later messages are pulled by
 * sending the "Message_get" broadcast that the hourly alarm carries. Each fetch stores the next
 * id, which is also the notification id. Each notification's content intent is checked for the
 * screen and extras its message type selects.
 */
package com.mivaro.gamemarket.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.BackgroundHost;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.ui.activity.details.DetailActivity;
import com.mivaro.gamemarket.ui.activity.gift.GiftDetailActivity;
import com.mivaro.gamemarket.ui.activity.launcher.StartActivity;
import com.mivaro.gamemarket.ui.activity.specialTheme.SpecialDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * MessageGetService, started at launch through ServiceHelper, registers the device once and
 * turns the server queue's messages into notifications that open the screen their type names.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageGetServiceTest {

    /**
     * One server serves the class, and each test gets a fresh process in device().
     */
    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Before
    public void device() {
        // After the reset, a fixed device id is set before any launch, so every test registers
        // with the same id.
        BackgroundHost.freshProcess();
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000123");
    }

    /**
     * The preferences file in which the service keeps the registration result, the last message id
     * and the notification switch.
     */
    private static SharedPreferences settings() {
        return App.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Launches the app, then runs the message service with the intent the launch started it with. */
    private static void launchAndRunTheMessageService() {
        // Launching with MAIN and the LAUNCHER category is a home-screen start, and that start
        // queues the message service.
        Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent started = null;
        // Drains every queued service start and keeps the last one that names MessageGetService;
        // starts of other services are dropped.
        for (Intent next; (next = shadowOf(App.getInstance()).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && MessageGetService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull("the launch starts MessageGetService", started);
        // The service runs with the launch's own intent, so any extras the launch put on it reach
        // onStartCommand.
        Robolectric.buildService(MessageGetService.class, started).create().startCommand(0, 1);
    }

    /** The hourly broadcast as the alarm sends it; waits for the message id the fetch stores. */
    private static void nextHour(String expectedMessageId) {
        // Sends the broadcast the alarm would fire, without waiting an hour.
        App.getInstance().sendBroadcast(new Intent("Message_get"));
        // message_id reads "0" while unset, so this waits until the fetch has stored the expected
        // id.
        assertTrue(HostSupport.runUntil(() -> expectedMessageId.equals(settings().getString("message_id", "0"))));
        // Runs queued work briefly longer, so work the fetch does after storing the id is done
        // before the caller looks at notifications.
        HostSupport.runFor(100);
    }

    /**
     * Returns the intent that notification id opens. It fails when no such notification was posted
     * or when its content intent does not start an activity.
     */
    private static Intent opened(int id) {
        Notification notification = shadowOf(notifications()).getNotification(id);
        assertNotNull("notification " + id, notification);
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void serverMessageBecomesANotificationThatOpensItsScreen() throws Exception {
        launchAndRunTheMessageService();
        // The device registration and the message fetch answer in either order.
        assertTrue(HostSupport.runUntil(() -> shadowOf(notifications()).getNotification(1) != null
                && "ok".equals(settings().getString("upload_result", ""))));
        // The first fetch stores id 1, the same id the notification was posted under.
        assertEquals("1", settings().getString("message_id", "0"));

        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals("新专题上线", shadowOf(notification).getContentTitle().toString());
        assertEquals("周末休闲精选，快来看看", shadowOf(notification).getContentText().toString());
        // Sending the content intent starts its activity, which is then taken from the
        // application's started activities.
        notification.contentIntent.send();
        Intent screen = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("12", screen.getStringExtra("special_id_extra"));

        // The fetch repeats every hour on the "Message_get" broadcast.
        AlarmManager am = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        // The first scheduled alarm is the repeating fetch: a wall-clock wakeup every 60 × 60 ×
        // 1000 = 3,600,000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals("Message_get", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void noFetchAndNoNotificationWhenNotificationsAreOff() {
        // commit writes synchronously, so the switch is stored before the launch reads it.
        settings().edit().putBoolean("allow_notification", false).commit();
        launchAndRunTheMessageService();
        // Two seconds, in which a fetch would have come back (see the test above).
        long until = System.currentTimeMillis() + 2000;
        // Polls only until the wall clock passes the deadline; the result isn't asserted because
        // only the elapsed time matters.
        HostSupport.runUntil(() -> System.currentTimeMillis() > until);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // Both keys still hold their defaults, so neither the fetch nor the registration stored
        // anything.
        assertEquals("0", settings().getString("message_id", "0"));
        assertEquals("", settings().getString("upload_result", ""));
    }

    @Test
    public void eachMessageTypeOpensItsTarget() {
        // Installing the racer first means the third message, which names that game, posts
        // nothing.
        BackgroundHost.install("org.stubgames.racer", "极速赛车", 5);
        launchAndRunTheMessageService();
        assertTrue(HostSupport.runUntil(() -> "1".equals(settings().getString("message_id", "0"))));
        assertEquals(SpecialDetailActivity.class.getName(), opened(1).getComponent().getClassName());

        nextHour("2");
        Intent gift = opened(2);
        assertEquals(GiftDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("7", gift.getStringExtra("gift_id"));

        // Type 1 names a game's detail, and says nothing when that game is installed already.
        nextHour("3");
        assertNull(shadowOf(notifications()).getNotification(3));

        nextHour("4");
        Intent page = opened(4);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.example.com/news", page.getDataString());

        nextHour("5");
        assertEquals(StartActivity.class.getName(), opened(5).getComponent().getClassName());

        // An unknown type is stored as seen but shows nothing.
        nextHour("6");
        assertNull(shadowOf(notifications()).getNotification(6));
        // Ids 1, 2, 4 and 5 were posted and ids 3 and 6 were not, which leaves four notifications.
        assertEquals(4, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void typeOneOpensTheDetailOfAGameNotInstalled() {
        // The racer is not installed here, so the third message does post a notification, and it
        // opens the racer's detail by package name.
        launchAndRunTheMessageService();
        assertTrue(HostSupport.runUntil(() -> "1".equals(settings().getString("message_id", "0"))));
        nextHour("2");
        nextHour("3");
        Intent detail = opened(3);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("org.stubgames.racer", detail.getStringExtra("packageName"));
    }
}
