/*
 * Checks PrayTimesCalculator against an independent solar-position calculation, noaa, that gives
 * minutes after local midnight for a sun angle or for noon. calculate stores the method
 * preference, then asks the calculator for the times at local noon of the date in the named zone.
 * assertTime compares minutes with a two-minute tolerance that wraps around midnight. Other tests
 * cover summer time, a device zone different from the place's zone, and the zone mapper.
 */
package com.talvono;

import com.talvono.praytimes.Clock;
import com.talvono.praytimes.Coordinate;
import com.talvono.praytimes.PrayTime;
import com.talvono.praytimes.PrayTimesCalculator;
import com.talvono.utility.TimezoneMapper;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * Checks the calculator against NOAA's solar position equations, worked out here on their own.
 */
public class PrayTimesCalculatorTest extends AppTestCase {

    /**
     * Minutes after local midnight at which the sun is angle degrees below the horizon (rising when
     * morning is set), or at its highest when angle is null, on date at the place.
     */
    private static double noaa(LocalDate date, double lat, double lng, double zoneHours, Double angle, boolean morning) {
        // The first guess is 12:00, and three passes each recompute the sun's position at the
        // previous estimate, so the result settles on the event time.
        double minutes = 720;
        for (int i = 0; i < 3; i++) {
            // Epoch day plus 2440587.5 is the Julian day at UTC midnight of the date; local
            // minutes are shifted to UTC by the zone. For example 720 minutes in zone 4 adds (720
            // − 240) / 1440 = 1/3 day.
            double jd = date.toEpochDay() + 2440587.5 + (minutes - zoneHours * 60) / 1440;
            // Julian centuries since the J2000 epoch, which the following series take as their
            // variable.
            double t = (jd - 2451545) / 36525;
            double l0 = (280.46646 + t * (36000.76983 + t * 0.0003032)) % 360;
            double m = 357.52911 + t * (35999.05029 - 0.0001537 * t);
            double e = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
            double c = sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t)) + sin(2 * m) * (0.019993 - 0.000101 * t) + sin(3 * m) * 0.000289;
            double omega = 125.04 - 1934.136 * t;
            double lambda = l0 + c - 0.00569 - 0.00478 * sin(omega);
            double epsilon = 23 + (26 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60) / 60 + 0.00256 * Math.cos(Math.toRadians(omega));
            double declination = Math.asin(sin(epsilon) * sin(lambda));
            double y = Math.pow(Math.tan(Math.toRadians(epsilon / 2)), 2);
            double equationOfTime = 4 * Math.toDegrees(y * sin(2 * l0) - 2 * e * sin(m) + 4 * e * y * sin(m) * Math.cos(Math.toRadians(2 * l0))
                    - 0.5 * y * y * sin(4 * l0) - 1.25 * e * e * sin(2 * m));
            // Four minutes per degree of longitude. For Baku in zone 4, 720 − 199.47 + 240 ≈ 760.5
            // minutes before the equation-of-time correction.
            double noon = 720 - 4 * lng - equationOfTime + zoneHours * 60;
            if (angle == null) {
                // With no angle the estimate becomes noon, and the next pass recomputes the sun's
                // position at that time.
                minutes = noon;
                continue;
            }
            double phi = Math.toRadians(lat);
            // The hour angle comes from the altitude −angle. If the sun never reaches that angle,
            // the acos argument leaves [−1, 1] and the result is NaN.
            double hourAngle = Math.toDegrees(Math.acos((Math.sin(Math.toRadians(-angle)) - Math.sin(phi) * Math.sin(declination))
                    / (Math.cos(phi) * Math.cos(declination))));
            // Each degree of hour angle is four minutes, taken before noon for morning events and
            // after it otherwise.
            minutes = noon + (morning ? -4 : 4) * hourAngle;
        }
        return minutes;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static void assertTime(double expectedMinutes, Clock actual) {
        double minutes = actual.getHour() * 60 + actual.getMinute();
        // The double modulo moves the expected minutes into [0, 1440) even when they are negative;
        // for example −30 becomes 1410.
        double difference = Math.abs(minutes - ((expectedMinutes % 1440) + 1440) % 1440);
        // Taking the shorter way around the day means 1435 against 5 gives a difference of 10
        // minutes, not 1430.
        assertEquals("minutes after midnight", 0, Math.min(difference, 1440 - difference), 2);
    }

    private static Map<PrayTime, Clock> calculate(int method, LocalDate date, String zone, double lat, double lng) {
        // The method is stored before the calculator is built, so the calculation uses it.
        prefs().putIntValue("prayer_calc_method", method);
        // The instant is noon on the date in the place's zone, so it falls on that local date.
        Date instant = Date.from(date.atTime(12, 0).atZone(ZoneId.of(zone)).toInstant());
        return new PrayTimesCalculator(app()).calculate(instant, new Coordinate(lat, lng));
    }

    @Test
    public void shiaMethodInBakuAgreesWithTheSun() {
        LocalDate date = LocalDate.of(2026, 6, 21);
        double lat = 40.4093, lng = 49.8671, zone = 4;
        Map<PrayTime, Clock> times = calculate(5, date, "Asia/Baku", lat, lng);
        double sunset = noaa(date, lat, lng, zone, 0.833, false);
        // Method 5 uses 16° for Fajr, 0.833° for sunrise and sunset, and 4° after sunset for
        // Maghrib.
        assertTime(noaa(date, lat, lng, zone, 16.0, true), times.get(PrayTime.FAJR));
        assertTime(noaa(date, lat, lng, zone, 0.833, true), times.get(PrayTime.SUNRISE));
        assertTime(noaa(date, lat, lng, zone, null, false), times.get(PrayTime.DHUHR));
        assertTime(sunset, times.get(PrayTime.SUNSET));
        assertTime(noaa(date, lat, lng, zone, 4.0, false), times.get(PrayTime.MAGHRIB));
        // Midnight lies half way from sunset to the next Fajr.
        assertTime((sunset + noaa(date.plusDays(1), lat, lng, zone, 16.0, true) + 1440) / 2, times.get(PrayTime.MIDNIGHT));
    }

    @Test
    public void muslimWorldLeagueInIstanbulAgreesWithTheSun() {
        LocalDate date = LocalDate.of(2026, 12, 21);
        double lat = 41.0082, lng = 28.9784, zone = 3;
        // Method 0 uses 18° for Fajr and puts Maghrib at sunset.
        Map<PrayTime, Clock> times = calculate(0, date, "Europe/Istanbul", lat, lng);
        double sunset = noaa(date, lat, lng, zone, 0.833, false);
        assertTime(noaa(date, lat, lng, zone, 18.0, true), times.get(PrayTime.FAJR));
        assertTime(noaa(date, lat, lng, zone, null, false), times.get(PrayTime.DHUHR));
        assertTime(sunset, times.get(PrayTime.MAGHRIB));
        // Midnight lies half way from sunset to the next sunrise.
        assertTime((sunset + noaa(date.plusDays(1), lat, lng, zone, 0.833, true) + 1440) / 2, times.get(PrayTime.MIDNIGHT));
    }

    @Test
    public void summerTimeAndTheLocalDateOfThePlaceAreUsed() {
        // ISNA in London under British summer time.
        LocalDate date = LocalDate.of(2026, 7, 15);
        double lat = 51.5074, lng = -0.1278;
        Map<PrayTime, Clock> times = calculate(1, date, "Europe/London", lat, lng);
        // The reference uses offset 1, not 0, so the calculator must apply the summer offset of
        // the date. ISNA's Fajr angle is 15°.
        assertTime(noaa(date, lat, lng, 1, 15.0, true), times.get(PrayTime.FAJR));
        assertTime(noaa(date, lat, lng, 1, 0.833, false), times.get(PrayTime.SUNSET));

        // 22:00 UTC on June 21 is already June 22 in Baku, whatever the device's own zone.
        TimeZone deviceZone = TimeZone.getDefault();
        // The device zone is moved far from the place so that any use of it would change the date.
        // It is restored in finally so that later tests do not see it.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Date lateEvening = Date.from(ZonedDateTime.of(2026, 6, 21, 22, 0, 0, 0, ZoneId.of("UTC")).toInstant());
            prefs().putIntValue("prayer_calc_method", 5);
            Clock dhuhr = new PrayTimesCalculator(app()).calculate(lateEvening, new Coordinate(40.4093, 49.8671)).get(PrayTime.DHUHR);
            // 22:00 UTC is 02:00 in zone 4, so the expected noon belongs to the next local day.
            assertTime(noaa(LocalDate.of(2026, 6, 22), 40.4093, 49.8671, 4, null, false), dhuhr);
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    @Test
    public void timezoneMapperNamesTheZoneOfEachPlace() {
        // Each coordinate pair must map to the zone named for that city.
        assertEquals("Asia/Baku", TimezoneMapper.latLngToTimezoneString(40.4093, 49.8671));
        assertEquals("Asia/Baghdad", TimezoneMapper.latLngToTimezoneString(33.3152, 44.3661));
        assertEquals("Asia/Riyadh", TimezoneMapper.latLngToTimezoneString(24.7136, 46.6753));
        assertEquals("Europe/Istanbul", TimezoneMapper.latLngToTimezoneString(41.0082, 28.9784));
    }
}
