/*
 * Robolectric tests drive the prayer-times tab, the prayer settings screen, the azan alarm
 * receivers and the qibla compass, and check them against values recomputed in the test. Each test
 * launches the main activity through AppTestCase. It then compares what a screen shows or
 * schedules with PrayTimesCalculator output for the same date and coordinates. The helpers read
 * state back from Robolectric shadows: shownTimes walks the laid-out prayer rows, alarmTime scans
 * the shadow AlarmManager for azan alarms, and prefs() exposes stored settings. Settings written
 * in one step of a test are read by its later steps, so the order of steps within a test matters.
 */
package com.talvono;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.talvono.activity.PrayerSettingsActivity;
import com.talvono.praytimes.Clock;
import com.talvono.praytimes.Coordinate;
import com.talvono.praytimes.PrayTime;
import com.talvono.praytimes.PrayTimesCalculator;
import com.talvono.receiver.AzanAlarmReceiver;
import com.talvono.receiver.AzanSetterReceiver;
import com.travijuu.numberpicker.library.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrayerTest extends AppTestCase {

    /**
     * Coordinate that expected times are computed for; the tests that use it expect the app to
     * show "Azerbaijan - Bakı" when no custom location is set.
     */
    private static final Coordinate BAKU = new Coordinate(40.4, 49.86);

    /**
     * Collects the time text of each prayer row in screen order. layout runs first because the
     * RecyclerView has children only once it has been measured and laid out, and only attached
     * rows are read.
     */
    private static List<String> shownTimes(MainActivity main) {
        layout(main);
        RecyclerView recycler = main.findViewById(R.id.prayer_times_recycler);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            times.add(((TextView) recycler.getChildAt(i).findViewById(R.id.row_time_txt_time)).getText().toString());
        }
        return times;
    }

    /**
     * Formats only the hour and minute of a Clock by setting them on today's Calendar, so the date
     * and seconds come from now and do not appear in patterns such as "hh:mm a" or "HH:mm"; for
     * example, 5:07 formats as "05:07 AM" with "hh:mm a" in an English locale.
     */
    private static String clock(Clock clock, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, clock.getHour());
        calendar.set(Calendar.MINUTE, clock.getMinute());
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Recomputes prayer times for any date and place with the app context, giving the reference
     * values the screens are checked against.
     */
    private static Map<PrayTime, Clock> calculated(Date date, Coordinate place) {
        return new PrayTimesCalculator(app()).calculate(date, place);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * When the azan alarm with this id goes off, or 0 when none is set.
     */
    private static long alarmTime(int id) {
        // Matches on both the receiver class and the "id" extra, so alarms for other receivers are
        // ignored, and returns the first match's trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AzanAlarmReceiver.class.getName().equals(intent.getComponent().getClassName()) && intent.getIntExtra("id", 0) == id) {
                return alarm.getTriggerAtMs();
            }
        }
        return 0;
    }

    @Test
    public void prayerTabShowsTheDaysSixTimesAndDates() {
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_prayer_time));
        // The expected strings follow PrayTime.values() order, which the rows on screen must match
        // one by one.
        Map<PrayTime, Clock> today = calculated(new Date(), BAKU);
        List<String> expected = new ArrayList<>();
        for (PrayTime time : PrayTime.values()) expected.add(clock(today.get(time), "hh:mm a"));
        assertEquals(expected, shownTimes(main));
        assertEquals("Azerbaijan - Bakı", text(main.getWindow().getDecorView(), R.id.location_name));
        // The Gregorian date is always formatted in English, while the times use the default
        // locale.
        assertEquals(new SimpleDateFormat("dd MMMM y", Locale.ENGLISH).format(new Date()),
                text(main.getWindow().getDecorView(), R.id.prayer_txt_date_gregorian));
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        // Only the end of the Hijri text is compared, because it begins with the weekday, as the
        // later assertion spells out.
        assertTrue(text(main.getWindow().getDecorView(), R.id.prayer_txt_date_hijri)
                .endsWith(hijri.get(Calendar.DAY_OF_MONTH) + " " + hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + hijri.get(Calendar.YEAR)));

        // Next moves the shown day forward by 86400000 ms, one day, and row 3 is checked against
        // tomorrow's sunset.
        click(main.findViewById(R.id.prayer_next_button));
        Map<PrayTime, Clock> tomorrow = calculated(new Date(System.currentTimeMillis() + 86400000L), BAKU);
        assertEquals(clock(tomorrow.get(PrayTime.SUNSET), "hh:mm a"), shownTimes(main).get(3));
        // The Hijri date and the weekday follow the shown day.
        hijri.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 86400000L)) + ", "
                + hijri.get(Calendar.DAY_OF_MONTH) + " " + hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + hijri.get(Calendar.YEAR),
                text(main.getWindow().getDecorView(), R.id.prayer_txt_date_hijri));
        // Prev returns to today, so the whole list must equal the first one again.
        click(main.findViewById(R.id.prayer_prev_button));
        assertEquals(expected, shownTimes(main));
    }

    @Test
    public void fajrAdjustmentMovesTheShownTimeAndTheAlarm() {
        MainActivity main = launch();
        // Reads the fajr azan alarm, id 4, before the change so the shift can be measured against
        // it.
        long fajrAlarm = alarmTime(4);
        PrayerSettingsActivity settings = start(PrayerSettingsActivity.class, new Intent());
        click(settings.findViewById(R.id.prayer_settings_adjustment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.dialog_adjustment_recycler);
        // The dialog's list is measured and laid out by hand at 600 by 600 pixels; without this it
        // has no child rows to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 600);
        assertEquals("Sübh", text(rows.getChildAt(0), R.id.row_adjustment_txt_title));
        NumberPicker picker = rows.getChildAt(0).findViewById(R.id.row_adjustment_number_picker);
        // Ten presses on the increment button raise the first row's adjustment from 0 to 10
        // minutes.
        for (int i = 0; i < 10; i++) picker.findViewById(com.travijuu.numberpicker.library.R.id.increment).performClick();
        dialog.dismiss();
        // idle runs the work queued by the dismiss, after which the stored adjustment and the
        // rescheduled alarm are checked.
        idle();

        assertEquals(10, prefs().getIntValue("prayer_mrdFajr"));
        // Ten minutes is 600000 ms; the one-second tolerance absorbs the seconds part of the
        // trigger time.
        assertEquals(fajrAlarm + 10 * 60000, alarmTime(4), 1000);
        click(main.findViewById(R.id.main_tab_prayer_time));
        Calendar fajr = Calendar.getInstance();
        Clock clock = calculated(new Date(), BAKU).get(PrayTime.FAJR);
        fajr.set(Calendar.HOUR_OF_DAY, clock.getHour());
        // Calendar is lenient, so a fajr at 5:55 plus 10 minutes rolls over to 6:05.
        fajr.set(Calendar.MINUTE, clock.getMinute() + 10);
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(fajr.getTime()), shownTimes(main).get(0));
    }

    @Test
    public void settingsSetACityTheFormatTheAzansAndTheMethod() {
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_prayer_time));
        PrayerSettingsActivity settings = start(PrayerSettingsActivity.class, new Intent());
        ((SwitchCompat) settings.findViewById(R.id.prayer_settings_toggle_custom_location)).setChecked(true);
        MaterialSpinner country = settings.findViewById(R.id.prayer_settings_spinner_country);
        MaterialSpinner city = settings.findViewById(R.id.prayer_settings_spinner_city);
        // The open list leaves out the selected entry: Iran, Iraq, Saudi Arabia, Turkey.
        clickRow(country.getListView(), 3);
        assertEquals("Turkey", country.getText().toString());
        // Once Turkey is chosen, the city list starts with Istanbul.
        clickRow(city.getListView(), 0);
        assertEquals("Istanbul", city.getText().toString());
        ((SwitchCompat) settings.findViewById(R.id.prayer_settings_toggle_24_format)).setChecked(true);
        // Checking the dhuhr box schedules its azan alarm under id 5 once queued work has run.
        settings.findViewById(R.id.prayer_settings_checkbox_dhuhr).performClick();
        idle();
        assertNotEquals(0, alarmTime(5));

        click(settings.findViewById(R.id.prayer_settings_calc_method));
        AlertDialog methods = ShadowAlertDialog.getLatestAlertDialog();
        // The index of the clicked method item, here 0, is stored as prayer_calc_method.
        shadowOf(methods).clickOnItem(0);
        assertEquals(0, prefs().getIntValue("prayer_calc_method"));
        methods.dismiss();

        Coordinate istanbul = new Coordinate(41.0082, 28.9784);
        // A fresh launch reads the saved settings; the 24-hour switch set above is why the
        // expected dhuhr time in row 2 uses "HH:mm".
        main = launch();
        click(main.findViewById(R.id.main_tab_prayer_time));
        assertEquals(clock(calculated(new Date(), istanbul).get(PrayTime.DHUHR), "HH:mm"), shownTimes(main).get(2));
        assertEquals("Turkey - İstanbul", text(main.getWindow().getDecorView(), R.id.location_name));

        settings = start(PrayerSettingsActivity.class, new Intent());
        ((SwitchCompat) settings.findViewById(R.id.prayer_settings_toggle_show_notification)).setChecked(false);
        assertEquals(0, alarmTime(5));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.disable_view).getVisibility());
    }

    @Test
    public void settingsSoundVibrateAndFindLocation() {
        launch();
        PrayerSettingsActivity settings = start(PrayerSettingsActivity.class, new Intent());
        click(settings.findViewById(R.id.prayer_settings_sound));
        AlertDialog sounds = ShadowAlertDialog.getLatestAlertDialog();
        // The sound dialog stores the index of the clicked item under prayer_qwe, so item 2 saves
        // 2; the vibrate switch writes prayer_wer at once.
        shadowOf(sounds).clickOnItem(2);
        assertEquals(2, prefs().getIntValue("prayer_qwe"));
        sounds.dismiss();
        ((SwitchCompat) settings.findViewById(R.id.prayer_settings_tg_vibrate)).setChecked(true);
        assertTrue(prefs().getBooleanValue("prayer_wer"));

        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the shadow LocationManager so the search has a provider to listen to.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Without the permission the search asks for it; a denial puts the find button back.
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        click(settings.findViewById(R.id.find_location));
        // The request code the activity used is read back and reused for both the denied and the
        // granted result.
        int request = shadowOf(settings).getLastRequestedPermission().requestCode;
        settings.onRequestPermissionsResult(request, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, settings.findViewById(R.id.find_location).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.find_location_progress).getVisibility());

        // A grant goes on with the search.
        click(settings.findViewById(R.id.find_location));
        // The permission is granted on the shadow application as well as reported in the callback,
        // so both agree.
        shadowOf(settings.getApplication()).grantPermissions(fine);
        settings.onRequestPermissionsResult(request, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        Location mecca = new Location(LocationManager.GPS_PROVIDER);
        mecca.setLatitude(21.42);
        mecca.setLongitude(39.83);
        // A GPS location at Mecca is delivered to the listener; the place must appear as "Saudi
        // Arabia - Məkkə" and its latitude be saved under last_lat.
        shadowOf(locations).simulateLocation(mecca);
        idle();
        assertEquals("Saudi Arabia - Məkkə", text(settings.getWindow().getDecorView(), R.id.location_name));
        assertEquals(21.42, prefs().getDoubleValue("last_lat"), 1e-9);
    }

    @Test
    public void azanAlarmsAreSetAndFiringOneNotifiesWithTheTimeAndTheChosenSound() {
        launch();
        // Only the maghrib azan flag is turned on, which is why the maghrib alarm, id 6, exists
        // and the dhuhr one, id 5, does not.
        prefs().putBooleanValue("prayer_azfMaghrib", true);
        AzanSetterReceiver.setAzanAlarmsForCurrentDay(app(), 0);
        // The expected maghrib trigger is tomorrow's calculated time on tomorrow's date with
        // seconds zeroed; milliseconds stay from now, hence the one-second tolerance.
        Map<PrayTime, Clock> tomorrow = calculated(new Date(System.currentTimeMillis() + 86400000L), BAKU);
        Calendar maghrib = Calendar.getInstance();
        maghrib.add(Calendar.DAY_OF_MONTH, 1);
        maghrib.set(Calendar.HOUR_OF_DAY, tomorrow.get(PrayTime.MAGHRIB).getHour());
        maghrib.set(Calendar.MINUTE, tomorrow.get(PrayTime.MAGHRIB).getMinute());
        maghrib.set(Calendar.SECOND, 0);
        assertEquals(maghrib.getTimeInMillis(), alarmTime(6), 1000);
        assertEquals(0, alarmTime(5));

        prefs().putIntValue("prayer_qwe", 0);
        // Firing the receiver with id 1 must post the fajr notification for today and start the
        // sound chosen by prayer_qwe 0.
        new AzanAlarmReceiver().onReceive(app(), new Intent().putExtra("id", 1));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(AzanAlarmReceiver.AZAN_NOTIFICATION_ID);
        Clock fajr = calculated(new Date(), BAKU).get(PrayTime.FAJR);
        assertEquals("Sübh Azanı", shadowOf(notification).getContentTitle().toString());
        // Hour and minute are joined as plain numbers, so a fajr at 5:07 is expected as "5:7".
        assertEquals("Səhər namazının vaxtı" + fajr.getHour() + ":" + fajr.getMinute(), shadowOf(notification).getContentText().toString());
        // The receiver keeps its player in the static field mp, read here by reflection.
        MediaPlayer player = ReflectionHelpers.getStaticField(AzanAlarmReceiver.class, "mp");
        assertTrue(player.isPlaying());
        // Data sources are compared through players created from the raw resources: sound 0 must
        // be R.raw.azeri and not R.raw.notify_2.
        assertEquals(shadowOf(MediaPlayer.create(app(), R.raw.azeri)).getDataSource(), shadowOf(player).getDataSource());
        assertNotEquals(shadowOf(MediaPlayer.create(app(), R.raw.notify_2)).getDataSource(), shadowOf(player).getDataSource());

        // Stopped while paused for a call, it stays stopped when the call ends.
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause the azan.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        new AzanAlarmReceiver().onReceive(app(), new Intent().putExtra("STOP_AZAN", true));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // After STOP_AZAN the static player is cleared and released, so the idle call state has
        // nothing to resume, and the notification is gone.
        assertNull(ReflectionHelpers.getStaticField(AzanAlarmReceiver.class, "mp"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(shadowOf(notifications).getNotification(AzanAlarmReceiver.AZAN_NOTIFICATION_ID));
    }

    @Test
    public void providerChangesAskForAFixOnlyInAutoModeWithThePermissionUntilTheScreenEnds() {
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = launch();
        // Opening the qibla tab before the prayer tab creates both screens, which is why two
        // location listeners are expected in auto mode.
        click(main.findViewById(R.id.main_tab_qibla));
        click(main.findViewById(R.id.main_tab_prayer_time));
        Intent providersChanged = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);

        // Without the location permission nothing is asked for.
        app().sendBroadcast(providersChanged);
        idle();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        // With a custom location the device's fix is not asked for either.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs().putBooleanValue("prayer_slf", true);
        app().sendBroadcast(providersChanged);
        idle();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        // In auto mode both tabs ask, and the requests end with the screen.
        prefs().putBooleanValue("prayer_slf", false);
        app().sendBroadcast(providersChanged);
        idle();
        assertEquals(2, shadowOf(locations).getLocationUpdateListeners().size());
        // Destroying the activity through AppTestCase's controller must remove every location
        // listener.
        AppTestCase.main.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void qiblaNamesThePlaceAndTurnsTowardTheKaaba() {
        // A device with an orientation sensor and no proximity sensor.
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Only an orientation sensor is added, so the compass runs from TYPE_ORIENTATION events.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_qibla));
        assertEquals("Azerbaijan - Bakı", text(main.getWindow().getDecorView(), R.id.location_name));

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{30, 0, 0}).build());
        RotateAnimation turn = (RotateAnimation) main.findViewById(R.id.qibla_img_compass).getAnimation();
        // Great-circle bearing from Baku to the Kaaba, then from true north (magnetic heading plus
        // the east declination) to where the device points.
        double lat1 = Math.toRadians(40.4), lat2 = Math.toRadians(21.422487), dLng = Math.toRadians(39.826206 - 49.86);
        // For Baku, dLng is about -10.03 degrees and atan2 gives about -152.8, so the bearing is
        // about 207 degrees once 360 is added and the result is taken modulo 360.
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        float declination = new GeomagneticField(40.4f, 49.86f, 0f, System.currentTimeMillis()).getDeclination();
        // With an east declination d, the device faces 30 + d degrees true, so the expected
        // rotation is about 177 - d degrees, kept within 0 to 360.
        double expected = ((bearing + 360) % 360 - (30 + declination) + 360) % 360;
        // mToDegrees is the end angle of the RotateAnimation, read by reflection; half a degree
        // covers float rounding.
        assertEquals(expected, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0.5);
    }
}
