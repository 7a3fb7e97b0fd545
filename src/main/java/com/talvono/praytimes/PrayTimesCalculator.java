package com.talvono.praytimes;

import android.content.Context;

import com.talvono.utility.MySharedPreferences;
import com.talvono.utility.TimezoneMapper;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Prayer times from the sun's position. The method is the one stored under
 * SETTINGS_PRAYER_CALC_METHOD, in the order PrayerSettingsActivity lists them; the times are the
 * wall clock of the place's own time zone on the date that the given instant has there.
 */
public class PrayTimesCalculator {

    /**
     * Fajr angle, Maghrib angle (0 when Maghrib is at sunset) and whether midnight runs from sunset
     * to Fajr rather than to sunrise, for: Muslim World League, ISNA, Egypt, Karachi, Tehran, and
     * Shia Ithna-Ashari (Leva Institute, Qum).
     */
    private static final double[][] METHODS = {
            {18, 0, 0},
            {15, 0, 0},
            {19.5, 0, 0},
            {18, 0, 0},
            {17.7, 4.5, 1},
            {16, 4, 1},
    };

    /**
     * The sun's upper limb at the horizon, with refraction.
     */
    private static final double RISE_SET_ANGLE = 0.833;

    private final int method;

    public PrayTimesCalculator(Context context) {
        method = new MySharedPreferences(context).getIntValue(MySharedPreferences.SETTINGS_PRAYER_CALC_METHOD);
    }

    public Map<PrayTime, Clock> calculate(Date date, Coordinate coordinate) {
        double lat = coordinate.getLatitude();
        double lng = coordinate.getLongitude();
        TimeZone zone = TimeZone.getTimeZone(TimezoneMapper.latLngToTimezoneString(lat, lng));
        Calendar local = Calendar.getInstance(zone);
        local.setTime(date);
        double zoneHours = zone.getOffset(local.getTimeInMillis()) / 3600000.0;
        double jDate = julianDate(local.get(Calendar.YEAR), local.get(Calendar.MONTH) + 1,
                local.get(Calendar.DAY_OF_MONTH)) - lng / (15 * 24);

        double[] angles = METHODS[method];
        // Each time is found from the sun's position at a first guess of that time, then moved
        // from local solar time to the zone's clock.
        double fajr = sunAngleTime(jDate, lat, angles[0], 5, true);
        double sunrise = sunAngleTime(jDate, lat, RISE_SET_ANGLE, 6, true);
        double dhuhr = midDay(jDate, 12);
        double sunset = sunAngleTime(jDate, lat, RISE_SET_ANGLE, 18, false);
        double maghrib = angles[1] == 0 ? sunset : sunAngleTime(jDate, lat, angles[1], 18, false);
        double nightEnd = angles[2] == 1 ? fajr : sunrise;
        double midnight = sunset + fixHour(nightEnd - sunset) / 2;

        double shift = zoneHours - lng / 15;
        Map<PrayTime, Clock> times = new EnumMap<PrayTime, Clock>(PrayTime.class);
        times.put(PrayTime.FAJR, toClock(fajr + shift));
        times.put(PrayTime.SUNRISE, toClock(sunrise + shift));
        times.put(PrayTime.DHUHR, toClock(dhuhr + shift));
        times.put(PrayTime.SUNSET, toClock(sunset + shift));
        times.put(PrayTime.MAGHRIB, toClock(maghrib + shift));
        times.put(PrayTime.MIDNIGHT, toClock(midnight + shift));
        return times;
    }

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * Declination of the sun in degrees and the equation of time in hours, at julian date jd.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * sin(g) + 0.020 * sin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        double eqt = q / 15 - fixHour(ra);
        double decl = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        return new double[]{decl, eqt};
    }

    /**
     * Solar noon in local solar hours, for a day portion around the given guess.
     */
    private static double midDay(double jDate, double guess) {
        double eqt = sunPosition(jDate + guess / 24)[1];
        return fixHour(12 - eqt);
    }

    /**
     * When the sun is the given angle below the horizon, before noon when beforeNoon is set.
     */
    private static double sunAngleTime(double jDate, double lat, double angle, double guess, boolean beforeNoon) {
        double decl = sunPosition(jDate + guess / 24)[0];
        double noon = midDay(jDate, guess);
        double t = Math.toDegrees(Math.acos((-sin(angle) - sin(decl) * sin(lat)) / (cos(decl) * cos(lat)))) / 15;
        return noon + (beforeNoon ? -t : t);
    }

    private static Clock toClock(double hours) {
        int minutes = (int) Math.round(fixHour(hours) * 60) % (24 * 60);
        return new Clock(minutes / 60, minutes % 60);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double a) {
        a = a - 24 * Math.floor(a / 24);
        return a < 0 ? a + 24 : a;
    }
}
