/*
 * Schedules local notifications with AlarmManager and shows them when an alarm fires. startAlarm
 * builds a broadcast PendingIntent keyed by the caller's id that carries the title and message. It
 * then sets a one-shot or daily RTC_WAKEUP alarm and records the id in a static list. onReceive
 * reads those extras back and posts the notification under the same id. clearNotification cancels
 * the alarm for each recorded id, empties the list, then cancels every notification the app shows.
 */
package com.velrobex.google.eternity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Local notifications for Unity's LocalNotify: an alarm `time` seconds from now broadcasts to this
 * receiver, which posts the notification. clearNotification cancels the alarms and notifications.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "UE-Java-AlarmReceiver";
    private static final String CHANNEL_ID = "local_notify";
    /**
     * Holds the ids set since the last clearNotification, in call order; an id used twice is
     * listed twice, which only means its alarm is cancelled twice.
     */
    private static final List<Integer> mAlarmIds = new ArrayList<>();

    public static void startAlarm(String name, String title, String msg, int time, int id, boolean valid, boolean repeat) {
        if (!valid) {
            return;
        }
        // Needs MainActivity.activity to be set before any call; if it is null, the next line
        // throws.
        Context context = MainActivity.activity;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The long literal makes the product a long, so a large seconds value does not overflow
        // int: 60 seconds gives now plus 60000 ms.
        long triggerAt = System.currentTimeMillis() + time * 1000L;
        // The id is the request code, and FLAG_UPDATE_CURRENT makes a later alarm with the same id
        // overwrite the earlier intent's extras instead of creating a second PendingIntent.
        PendingIntent pendingIntent = alarmIntent(context, id, title, msg);
        if (repeat) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
        mAlarmIds.add(id);
        Log.d(TAG, "startAlarm " + name + " id:" + id + " at:" + triggerAt);
    }

    private static PendingIntent alarmIntent(Context context, int id, String title, String msg) {
        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra("title", title)
                .putExtra("msg", msg)
                .putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void clearNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int id : mAlarmIds) {
            // PendingIntent matching ignores extras, so an intent rebuilt with null title and
            // message still matches the one that was set, by component and request code.
            alarmManager.cancel(alarmIntent(context, id, null, null));
        }
        mAlarmIds.clear();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating a channel that already exists leaves it
            // in place, so doing this on every alarm is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("msg"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // A missing id extra gives 0, and notifying again with an id already shown replaces that
        // notification.
        notificationManager.notify(intent.getIntExtra("id", 0), builder.build());
    }
}
