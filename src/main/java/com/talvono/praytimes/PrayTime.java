package com.talvono.praytimes;

/**
 * The times of a day that the calculator gives, in the order of the day.
 */
public enum PrayTime {
    FAJR, SUNRISE, DHUHR, SUNSET, MAGHRIB, MIDNIGHT
}
