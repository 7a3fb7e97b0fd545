/*
 * Computes today's and tomorrow's Fajr, Dhuhr and Maghrib times for the last known location and
 * arms an azan alarm for each enabled prayer through AzanAlarmReceiver. setAzanAlarmsForCurrentDay
 * is called here with id 0 and by AzanAlarmReceiver with the id that just fired. Today's alarms
 * are armed only if still ahead and tomorrow's always, so each firing carries the chain one more
 * day. disableCurrentDayAzans cancels all six alarm slots.
 */
package com.talvono.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.talvono.praytimes.Clock;
import com.talvono.praytimes.Coordinate;
import com.talvono.praytimes.PrayTime;
import com.talvono.praytimes.PrayTimesCalculator;
import com.talvono.utility.LocationHelper;
import com.talvono.utility.MySharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Re-arms the daily azan alarms, for example from a scheduled or system broadcast. Nothing happens
 * unless SETTINGS_PRAYER_SHOW_NOTIFICATION is set.
 */
public class AzanSetterReceiver extends BroadcastReceiver {

    public static final int DAILY_AZAN_SCHEDULE_REQUEST = 465;

    @Override
    public void onReceive(Context context, Intent intent) {
        MySharedPreferences sp = new MySharedPreferences(context);
        if (!sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_SHOW_NOTIFICATION)) {
            return;
        }
        // Id 0 matches no alarm, so no prayer is left out of today's alarms.
        setAzanAlarmsForCurrentDay(context, 0);
    }

    /**
     * Today's times become alarms 1 to 3 and tomorrow's 4 to 6. Each call replaces the alarms of
     * the ids it arms. A prayer whose flag is false is not armed here, but an alarm armed for it
     * earlier is not cancelled either.
     */
    public static void setAzanAlarmsForCurrentDay(Context context, int id) {

        MySharedPreferences sp = new MySharedPreferences(context);

        // The same check as in onReceive, needed because AzanAlarmReceiver calls this method
        // directly.
        if (!sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_SHOW_NOTIFICATION)) {
            return;
        }

        boolean fajr = sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Fajr");
        boolean dhuhr = sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Dhuhr");
        boolean maghrib = sp.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Maghrib");


        Location location = LocationHelper.getLastLocation(context);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        Coordinate cordinate = new Coordinate(location.getLatitude(), location.getLongitude());
        PrayTimesCalculator prayTimesCalculator = new PrayTimesCalculator(context);
        Map<PrayTime, Clock> clockMap = prayTimesCalculator.calculate(cal.getTime(), cordinate);
        List<Calendar> clocks = new ArrayList<>();

        // Indices 0 to 2 are today's Fajr, Dhuhr and Maghrib, and 3 to 5 are added below for
        // tomorrow; the lookups rely on this order. Each SETTINGS_PRAYER_TIME_ADJSUTMENT_ value
        // shifts the time in minutes, so 05:30 with 10 becomes 05:40.
        clocks.add(getCalendarByClock(0, clockMap.get(PrayTime.FAJR), sp.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Fajr")));
        clocks.add(getCalendarByClock(0, clockMap.get(PrayTime.DHUHR), sp.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Dhuhr")));
        clocks.add(getCalendarByClock(0, clockMap.get(PrayTime.MAGHRIB), sp.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Maghrib")));

        long currectDate = cal.getTime().getTime();

        // Today's alarms: only those still ahead, and not the one that just fired
        if (fajr) {
            long dateMillis = clocks.get(0).getTime().getTime();
            // Only a time strictly after now is armed: at 13:00, a 12:30 Dhuhr is skipped and an
            // 18:45 Maghrib is armed as id 3.
            if (dateMillis > currectDate && id != 1 && id != 4) {
                AzanAlarmReceiver.activeAzanNotification(context, 1, clocks.get(0).getTime(), "Fajr");
            }
        }
        if (dhuhr) {
            long dateMillis = clocks.get(1).getTime().getTime();
            if (dateMillis > currectDate && id != 2 && id != 5) {
                AzanAlarmReceiver.activeAzanNotification(context, 2, clocks.get(1).getTime(), "Dhuhr");
            }
        }
        if (maghrib) {
            long dateMillis = clocks.get(2).getTime().getTime();
            if (dateMillis > currectDate && id != 3 && id != 6) {
                AzanAlarmReceiver.activeAzanNotification(context, 3, clocks.get(2).getTime(), "Maghrib");
            }
        }

        Calendar cal2 = Calendar.getInstance();
        // Now plus 86,400,000 ms, used only to give the calculator tomorrow's date.
        cal2.setTimeInMillis(cal.getTimeInMillis() + (24 * 60 * 60 * 1000));

        Map<PrayTime, Clock> clockMap2 = prayTimesCalculator.calculate(cal2.getTime(), cordinate);
        clocks.add(getCalendarByClock(1, clockMap2.get(PrayTime.FAJR), sp.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Fajr")));
        clocks.add(getCalendarByClock(1, clockMap2.get(PrayTime.DHUHR), sp.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Dhuhr")));
        clocks.add(getCalendarByClock(1, clockMap2.get(PrayTime.MAGHRIB), sp.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Maghrib")));

        // Tomorrow's alarms are armed whatever the current time and fired id, replacing the
        // previous ones for ids 4 to 6.
        if (fajr) {
            AzanAlarmReceiver.activeAzanNotification(context, 4, clocks.get(3).getTime(), "Fajr");
        }
        if (dhuhr) {
            AzanAlarmReceiver.activeAzanNotification(context, 5, clocks.get(4).getTime(), "Dhuhr");
        }
        if (maghrib) {
            AzanAlarmReceiver.activeAzanNotification(context, 6, clocks.get(5).getTime(), "Maghrib");
        }


    }

    /**
     * Starts from now plus flag days, sets the clock's hour and minute with seconds at zero, then
     * adds the minute offset; milliseconds keep their current value. For flag 1, 12:30 and -5 this
     * gives tomorrow at 12:25:00. An offset can cross midnight, so 00:03 with -10 gives 23:53 of
     * the day before.
     */
    private static Calendar getCalendarByClock(int flag, Clock c, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis() + (flag * 1000 * 60 * 60 * 24));
        cal.set(Calendar.HOUR_OF_DAY, c.getHour());
        cal.set(Calendar.MINUTE, c.getMinute());
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.MINUTE, minutes);
        return cal;
    }

    /**
     * Cancels all six alarm ids, today's and tomorrow's.
     */
    public static void disableCurrentDayAzans(Context context) {
        AzanAlarmReceiver.disableAzanNotification(context, 1);
        AzanAlarmReceiver.disableAzanNotification(context, 2);
        AzanAlarmReceiver.disableAzanNotification(context, 3);
        AzanAlarmReceiver.disableAzanNotification(context, 4);
        AzanAlarmReceiver.disableAzanNotification(context, 5);
        AzanAlarmReceiver.disableAzanNotification(context, 6);
    }

}
