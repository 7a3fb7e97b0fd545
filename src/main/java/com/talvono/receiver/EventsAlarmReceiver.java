/*
 * Runs the daily Islamic-event reminder. After boot, activeEventsNotification arms today's alarm
 * if its time is still ahead, plus one a day later. Each alarm firing arms the next day's alarm
 * and looks up the event for today or tomorrow in EventsModel. If one qualifies, it plays a short
 * sound and posts a notification. Settings in MySharedPreferences decide whether events are on,
 * the time, the day looked up, the primary-only filter and the sound.
 */
package com.talvono.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;

import com.talvono.MainActivity;
import com.talvono.R;
import com.talvono.model.EventsModel;
import com.talvono.object.IslamicEvent;
import com.talvono.utility.MySharedPreferences;

import java.util.Calendar;

/**
 * A daily alarm at the user's chosen time (SETTINGS_EVENTS_TIME_H:SETTINGS_EVENTS_TIME_M). It
 * notifies about the event for today, or for tomorrow when notify-before is set.
 */
public class EventsAlarmReceiver extends BroadcastReceiver {

    /**
     * Request codes for the alarm at today's configured time and the one 24 h later.
     * activeEventsNotification and disableEventsNotification use the same codes and intent, so
     * they address the same two alarms.
     */
    private static final int EVENTS_ALARM = 112;
    private static final int EVENTS_ALARM_tomorrow = 113;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("### EventsAlarmReceiver = " + intent.getAction());
        MySharedPreferences mySharedPreferences = new MySharedPreferences(context);
        // Only the boot broadcast carries an action here; the armed alarms send an intent with
        // none, so they count as firings.
        boolean boot = intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED");
        // With events off, a boot arms nothing.
        if (boot && !mySharedPreferences.isEventsActive())
            return;
        // A boot arms today's alarm again and notifies nothing. A firing arms only the alarm 24 h
        // ahead, so each firing extends the chain by one day.
        activeEventsNotification(context, !boot);
        if (boot)
            return;

        // The event looked up is for now, or for the same time tomorrow when notify-before is set.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (mySharedPreferences.isNotifyEventsBefore()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        IslamicEvent event = new EventsModel(context).getEvents(calendar.getTime(), false, false);
        System.out.println("### EventsAlarmReceiver event = " + event + " mySharedPreferences.isOnlyPrimaryEvents() " + mySharedPreferences.isOnlyPrimaryEvents());
        // No event for that date, or, in primary-only mode, an event whose getImamsBioList is
        // null, ends without sound or notification.
        if (event == null) return;
        if (mySharedPreferences.isOnlyPrimaryEvents() && event.getImamsBioList() == null) return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        // Same channel id as the azan notifications, so on Android 8 and later both share one
        // channel's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("3000", "Channel Name", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Chanel Description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(context, "3000");
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }

        mBuilder.setSmallIcon(R.drawable.icon)
                .setContentTitle(event.getDate())
                .setContentText(event.getTitle());

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("fragment-index", 5);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT rewrites the extras of a matching PendingIntent, so the tap opens
        // MainActivity with fragment-index 5 even if one with request code 0 already existed.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);


        // SETTINGS_EVENTS_SOUND value 1 picks notify_2 and 2 picks notify_3. Any other value,
        // including 0, picks notify_1.
        int azanIndex = mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_SOUND);
        int m2 = R.raw.notify_1;
        switch (azanIndex) {
            case 1:
                m2 = R.raw.notify_2;
                break;
            case 2:
                m2 = R.raw.notify_3;
                break;
        }
        // The player is local and released in its own completion callback; no reference is kept,
        // so nothing else can stop it.
        MediaPlayer mp = MediaPlayer.create(context, m2);
        mp.setScreenOnWhilePlaying(true);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mp.start();

        if (notificationManager != null) {
            // The id is the current time in seconds, so each event gets its own notification
            // instead of replacing the last; two in the same second would share one.
            notificationManager.notify((int) (System.currentTimeMillis() / 1000), mBuilder.build());
        }
    }


    /**
     * Arms an alarm at the configured time today, unless skipToday is set or that time has passed,
     * and another 24 h later. Fixed request codes mean each call replaces both earlier alarms, so
     * every firing is a due one and notifies, even when it comes late.
     */
    public static void activeEventsNotification(Context context, boolean skipToday) {
        MySharedPreferences mySharedPreferences = new MySharedPreferences(context);
        int h = mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_H);
        int m = mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_M);
        // Nothing is armed while events are off.
        if (!mySharedPreferences.isEventsActive()) return;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Today at h:m:00 on the device's calendar; milliseconds keep their current value. At
        // 09:15 with 08:00 set, today's time has passed, so only the alarm for 08:00 tomorrow is
        // armed.
        cal.set(Calendar.HOUR_OF_DAY, h);
        cal.set(Calendar.MINUTE, m);
        cal.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        System.out.println("### activeEventsNotification ");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, EVENTS_ALARM, new Intent(context, EventsAlarmReceiver.class), 0);
        if (!skipToday && cal.getTimeInMillis() > System.currentTimeMillis())
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

        // 24 h after today's configured time; this alarm keeps the chain going.
        long time = cal.getTimeInMillis() + (24 * 60 * 60 * 1000);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, EVENTS_ALARM_tomorrow, new Intent(context, EventsAlarmReceiver.class), 0);
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, time, pendingIntent2);
    }


    /**
     * Cancels both alarms; the request codes and intents match those used in
     * activeEventsNotification, flags aside.
     */
    public static void disableEventsNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        alarmManager.cancel(PendingIntent.getBroadcast(context, EVENTS_ALARM, new Intent(context, EventsAlarmReceiver.class), 0));
        alarmManager.cancel(PendingIntent.getBroadcast(context, EVENTS_ALARM_tomorrow, new Intent(context, EventsAlarmReceiver.class), 0));
    }
}
