/*
 * Robolectric tests of local notifications driven through MainActivity's LocalNotify and
 * CancelLocalNotify. setUp launches MainActivity and keeps shadows of its alarm and notification
 * managers. Each test checks the alarms those calls set, fires one by sending its PendingIntent,
 * and reads the posted notifications.
 */
package com.velrobex.google.eternity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    @Test
    public void localNotifyPostsTheNotificationWhenTheAlarmFires() throws Exception {
        long before = System.currentTimeMillis();
        MainActivity.LocalNotify("energy", "Energy full", "Come back and play", 60, true, false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 60 seconds is 60000 ms, so subtracting it gives the moment the alarm was set, which must
        // fall between the two clock reads.
        long setAt = alarm.getTriggerAtMs() - 60_000;
        assertTrue(setAt >= before && setAt <= System.currentTimeMillis());
        // An interval of 0 marks a one-shot alarm rather than a repeating one.
        assertEquals(0, alarm.getIntervalMs());

        alarm.operation.send();
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // notification exists.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void repeatSetsADailyAlarmAndInvalidSetsNone() {
        MainActivity.LocalNotify("daily", "Daily", "Reward", 10, false, true);
        // With the fifth argument false nothing is set; with it true and the sixth argument true,
        // the alarm repeats daily.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        MainActivity.LocalNotify("daily", "Daily", "Reward", 10, true, true);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void cancelLeavesNoAlarmAndNoNotification() throws Exception {
        MainActivity.LocalNotify("a", "A", "first", 5, true, false);
        MainActivity.LocalNotify("b", "B", "second", 50, true, true);
        // peek leaves both alarms scheduled, so the cancel below must remove both of them as well
        // as the posted notification.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.getAllNotifications().size());

        MainActivity.CancelLocalNotify();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
