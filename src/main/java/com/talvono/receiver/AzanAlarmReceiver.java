/*
 * Shows the notification for a fired azan alarm and plays the chosen azan recitation, and stops
 * that playback again on a STOP_AZAN broadcast. Alarms are armed through activeAzanNotification
 * with ids 1 to 6. Each firing first asks AzanSetterReceiver to arm the next ones, so the chain
 * continues from day to day. The MediaPlayer is a static field shared by every receiver instance,
 * so a later STOP_AZAN broadcast from the close button or a swipe-away can reach the player
 * started by an earlier alarm. While the azan plays, a phone state listener pauses it during
 * calls. When playback completes, the player is released and that listener unregistered.
 */
package com.talvono.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.talvono.MainActivity;
import com.talvono.R;
import com.talvono.praytimes.Clock;
import com.talvono.praytimes.Coordinate;
import com.talvono.praytimes.PrayTime;
import com.talvono.praytimes.PrayTimesCalculator;
import com.talvono.utility.LocationHelper;
import com.talvono.utility.MySharedPreferences;
import com.talvono.utility.TimezoneMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AzanAlarmReceiver extends BroadcastReceiver {

    /**
     * One id for every azan notification, so a newer azan replaces the one shown and STOP_AZAN can
     * cancel it without knowing which prayer it was.
     */
    public static final int AZAN_NOTIFICATION_ID = 1232;
    /**
     * Base of the alarm request codes. activeAzanNotification and disableAzanNotification both use
     * this plus the id, 223 to 228 for ids 1 to 6, so each prayer slot has its own alarm that a
     * later call can replace or cancel.
     */
    public static final int AZAN_NOTIFICATION_REQUEST = 222;


    /**
     * Builds a time for today with the clock's hour and minute, then shifts it by minutes; seconds
     * and milliseconds keep their current values. Adding rolls over the day, so 23:50 plus 20
     * gives 00:10 of the next date.
     */
    private static Calendar getCalendarByClock(Clock c, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, c.getHour());
        cal.set(Calendar.MINUTE, c.getMinute());
        cal.add(Calendar.MINUTE, minutes);
        return cal;
    }


    // Shared across receiver instances so a later STOP_AZAN broadcast can stop playback
    static MediaPlayer mp;
    /**
     * Per-instance fields set when sound starts; the completion listener uses them to unregister
     * the call listener and then clears both.
     */
    TelephonyManager mgr;
    PhoneStateListener phoneStateListener;


    @Override
    public void onReceive(Context context, Intent intent) {


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Ids 1 to 3 are today's Fajr, Dhuhr and Maghrib alarms and 4 to 6 tomorrow's, as armed by
        // AzanSetterReceiver; 0 means the intent has no id extra.
        int id = intent.getIntExtra("id", 0);

        // STOP_AZAN comes from the close button in the notification and, when sound plays, from
        // dismissing it. It stops the sound and removes the notification without re-arming any
        // alarm.
        if (intent != null && intent.getBooleanExtra("STOP_AZAN", false)) {
            // A player paused for a call is released too, so the call's end cannot restart it.
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.release();
                mp = null;
            }
            if (notificationManager != null) {
                notificationManager.cancel(AZAN_NOTIFICATION_ID);
            }
            return;
        }

        // Re-arming runs before the id and settings checks. Passing the fired id keeps that prayer
        // from being armed again for today, while tomorrow's three are armed afresh, so the chain
        // of alarms goes on.
        AzanSetterReceiver.setAzanAlarmsForCurrentDay(context, id);

        // A broadcast without an id only re-arms the alarms and shows nothing.
        if (id == 0) return;

        System.out.println("### [AzanAlarmReceiver] call " + id);

        MySharedPreferences sp = new MySharedPreferences(context);
        // With notifications off, setAzanAlarmsForCurrentDay has already returned without arming,
        // so this firing leads to no further azan alarms.
        if (!sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_SHOW_NOTIFICATION)) {
            System.out.println("### [AzanAlarmReceiver] SETTINGS_PRAYER_SHOW_NOTIFICATION is false. return");
            return;
        }

        Location location = LocationHelper.getLastLocation(context);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        Coordinate cordinate = new Coordinate(location.getLatitude(), location.getLongitude());
        PrayTimesCalculator prayTimesCalculator = new PrayTimesCalculator(context);
        // Times are recalculated for the current date and last known location when the alarm
        // fires, and are used only for the text shown.
        Map<PrayTime, Clock> clockMap = prayTimesCalculator.calculate(cal.getTime(), cordinate);
        ArrayList<Clock> clocks = new ArrayList<>();
        // If SETTINGS_PRAYER_TIME_24_FORMAT is false, the 12-hour format is used; if true, the
        // 24-hour format.
        String TIME_FORMAT = !sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_TIME_24_FORMAT) ? "hh:mm a" : "HH:mm";
        // The formatter's zone comes from the location's coordinates through TimezoneMapper rather
        // than the device setting; TimeZone.getTimeZone gives GMT for an id it does not know.
        String TIME_ZONE = TimezoneMapper.latLngToTimezoneString(location.getLatitude(), location.getLongitude());
        final SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        long currectDate = cal.getTime().getTime();

        System.out.println("### [AzanAlarmReceiver] currectDate = " + cal.getTime() + " title = " + intent.getStringExtra("TITLE"));

        // These flags are read again at firing time, so a prayer whose flag is false by now gets a
        // silent notification even though its alarm was armed.
        boolean fajr = sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Fajr");
        boolean dhuhr = sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Dhuhr");
        boolean maghrib = sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Maghrib");

        String title = "";
        String text = "";
        // Ids outside 1 to 6 leave the title and text empty and play no sound.
        Boolean isSound = false;
        // A prayer's today and tomorrow ids share one title and text. The time shown is the
        // calculated prayer time, without the SETTINGS_PRAYER_TIME_ADJSUTMENT_ offset used when
        // scheduling. Hour and minute are not zero-padded, so 05:07 shows as "5:7".
        if (id == 1 || id == 4) {
            title = "Sübh Azanı";
            Clock fajrClock = clockMap.get(PrayTime.FAJR);
            String fajrAzanTimeString = fajrClock.getHour() + ":" + fajrClock.getMinute();
            text = "Səhər namazının vaxtı" + fajrAzanTimeString;
            isSound = fajr;
        }
        if (id == 2 || id == 5) {
            title = "Zöhr Azanı";
            Clock dhuhrClock = clockMap.get(PrayTime.DHUHR);
            String dhuhrAzanTimeString = dhuhrClock.getHour() + ":" + dhuhrClock.getMinute();
            text = "Günorta namazının vaxtı" + dhuhrAzanTimeString;
            isSound = dhuhr;
        }
        if (id == 3 || id == 6) {
            title = "Şam Azanı";
            Clock maghribClock = clockMap.get(PrayTime.MAGHRIB);
            String maghribAzanTimeString = maghribClock.getHour() + ":" + maghribClock.getMinute();
            text = "Axşam namazının vaxtı" + maghribAzanTimeString;
            isSound = maghrib;
        }


        NotificationCompat.Builder mBuilder;
        // On Android 8 and later a notification needs a channel, and creating one with an existing
        // id again is allowed. There the channel, not setPriority or setVibrate, decides priority
        // and vibration.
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

        // Without sound, the delete intent stays the media-button stop intent built here; with
        // sound it is replaced further down.
        mBuilder.setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(0)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
                .setContentText(text);


        // Tapping the notification opens MainActivity in a fresh task, with fragment-index 4
        // passed as an extra.
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("fragment-index", 4);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
        mBuilder.setContentIntent(resultPendingIntent);

        if (isSound) {
            // SETTINGS_PRAYER_AZAN_SOUND holds the position chosen in PrayerSettingsActivity's
            // list: 0 and 2 to 6 pick a recitation, 1 and any other value notify_2.
            int azanIndex = sp.getIntValue(MySharedPreferences.SETTINGS_PRAYER_AZAN_SOUND);
            int m = R.raw.notify_2;
            switch (azanIndex) {
                case 0:
                    m = R.raw.azeri;
                    break;
                case 2:
                    m = R.raw.ghalvash_athan;
                    break;
                case 3:
                    m = R.raw.hassan_rezaeian;
                    break;
                case 4:
                    m = R.raw.kadem_zadeh;
                    break;
                case 5:
                    m = R.raw.madineh_athan;
                    break;
                case 6:
                    m = R.raw.maytham_al_tammar;
                    break;
            }

            // The player is shared, so an azan still playing, or paused for a call, from an
            // earlier alarm is stopped and released before the new one starts.
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.release();
                mp = null;
            }

            // create returns an already prepared player, so start can follow at once.
            mp = MediaPlayer.create(context, m);
            mp.setScreenOnWhilePlaying(true);
            mp.start();


            // Pause the azan while a call is ringing or active, resume when idle
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // The listener stays registered after a STOP_AZAN release, so it returns when
                    // there is no player.
                    if (mp == null) return;
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        mp.pause();
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        mp.start();
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        mp.pause();
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };

            // Any exception from getting the service or registering is ignored, and the azan then
            // plays on through calls.
            try {
                mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mgr != null) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } catch (Exception e) {
            }


            // At the end of the recitation the static player is released and cleared, and the call
            // listener is unregistered with LISTEN_NONE, so it no longer receives call states.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The branch reads the static field, not the callback's argument; both paths
                    // end with the player released and the field null.
                    if (!mp.isPlaying()) {
                        mp.release();
                        mp = null;
                    } else {
                        mp.stop();
                        mp.release();
                        mp = null;
                    }
                    if (mgr != null) {
                        if (phoneStateListener != null) {
                            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                        }
                    }
                    mgr = null;
                    phoneStateListener = null;
                }
            });

            // Replaces the delete intent set above, so swiping a sounding notification away sends
            // STOP_AZAN to this receiver. Request code 0 and an equal intent make this the same
            // PendingIntent as the close button's below.
            Intent intentStop = new Intent(context, AzanAlarmReceiver.class);
            intentStop.putExtra("STOP_AZAN", true);
            mBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, 0, intentStop, 0));
        }

        // SETTINGS_PRAYER_VIBRATE vibrates the device for 3 s at once. It also sets a notification
        // pattern: no delay, then 48 cycles of 1000 ms on and 1500 ms off, about 120 s.
        if (sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_VIBRATE)) {
            try {
                Vibrator vv = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vv.vibrate(3000);
            } catch (Exception e) {
            }

            mBuilder.setVibrate(new long[]{0, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500,
                    1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500,
                    1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500,
                    1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500,
                    1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500,
                    1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500,
                    1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500, 1000, 1500,
                    1000, 1500
            });
        }


        // The custom view shows the title with the text in smaller type on a second line, built as
        // HTML.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
        contentView.setTextViewText(R.id.title, Html.fromHtml(title + "<br/><small>" + text + "</small>"));
        // The close button is shown only when sound plays.
        contentView.setViewVisibility(R.id.closeOnFlash, isSound ? View.VISIBLE : View.GONE);
        mBuilder.setCustomContentView(contentView);

        Intent intentStop = new Intent(context, AzanAlarmReceiver.class);
        intentStop.putExtra("STOP_AZAN", true);
        // Tapping the close button sends STOP_AZAN to this receiver.
        contentView.setOnClickPendingIntent(R.id.closeOnFlash, PendingIntent.getBroadcast(context, 0, intentStop, 0));


        Notification notification = mBuilder.build();

        if (notificationManager != null) {
            // The fixed id replaces any azan notification still shown.
            notificationManager.notify(AZAN_NOTIFICATION_ID, notification);
        }
    }

    /**
     * True when the two millisecond times are at most one minute apart either way: 60000 ms apart
     * gives true, 60001 gives false.
     */
    private Boolean isDateEquable(long date1, long date2) {
        long diff = date1 - date2;
        return diff <= 60000 && diff >= -60000;
    }

    /**
     * Arms an exact wake-up alarm at date that delivers id and title to this receiver. With
     * FLAG_UPDATE_CURRENT and request code 222 plus id, arming the same id again moves its one
     * alarm and updates its extras instead of adding a second. setExactAndAllowWhileIdle lets the
     * alarm fire during Doze.
     */
    public static void activeAzanNotification(Context context, int id, Date date, String title) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notifyIntent = new Intent(context, AzanAlarmReceiver.class);
        notifyIntent.putExtra("TITLE", title);
        notifyIntent.putExtra("id", id);
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, AZAN_NOTIFICATION_REQUEST + id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        System.out.println("### [activeAzanNotification] title = " + title + " date = " + date + " id = " + id);
        if (alarmManager != null) {
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), notifyPendingIntent);
        }
    }

    /**
     * Cancels the alarm for id. PendingIntent matching ignores extras, so an intent without them
     * and with the same request code matches the one armed by activeAzanNotification.
     */
    public static void disableAzanNotification(Context context, int id) {
        System.out.println("### [disableAzanNotification] id = " + id);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, AZAN_NOTIFICATION_REQUEST + id, new Intent(context, AzanAlarmReceiver.class), 0);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
