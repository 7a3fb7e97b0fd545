/*
 * Runs the calendar tab, EventsModel, the events settings screen and EventsAlarmReceiver end to
 * end under Robolectric, each test starting from AppTestCase's reset state. Because tests run on
 * whatever day the clock shows, each target date is found at run time: next walks Gregorian days
 * until UmmalquraCalendar gives the wanted Hijri day, position and cell turn that day into a grid
 * view, and page finds the created pager fragment titled with its month. Preferences are written
 * through prefs() before the code under test reads them, and eventAlarms reads back from the
 * shadow AlarmManager what was armed.
 */
package com.talvono;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.talvono.activity.EventsSettingsActivity;
import com.talvono.adapter.CalendarMonthAdapter;
import com.talvono.model.EventsModel;
import com.talvono.object.IslamicEvent;
import com.talvono.receiver.EventsAlarmReceiver;
import com.talvono.widget.CalendarMonthFragment;
import com.talvono.widget.CalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarTest extends AppTestCase {

    /**
     * The first Gregorian day, from the start of this month on, that is hijriDay of hijriMonth.
     */
    private static Calendar next(int hijriMonth, int hijriDay) {
        // Starting on the 1st may return a day earlier in this month. The time of day stays the
        // current one, so two results differ by whole days except across a daylight-saving change.
        // The 13th, 10th and 17th exist in every Hijri month, so the searches used here end within
        // about a year.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        while (true) {
            hijri.setTime(day.getTime());
            if (hijri.get(Calendar.MONTH) == hijriMonth && hijri.get(Calendar.DAY_OF_MONTH) == hijriDay) {
                return day;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static String month(Date date) {
        return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * The month page that shows the given month.
     */
    private static CalendarMonthFragment page(MainActivity main, Date date) {
        // Pages the pager has not created have no view and are skipped. Throwing instead of
        // returning null makes a bare call an assertion that the month's page exists.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalendarMonthFragment && fragment.getView() != null
                    && ((TextView) fragment.getView().findViewById(R.id.calendar_month_title)).getText().toString().startsWith(month(date))) {
                return (CalendarMonthFragment) fragment;
            }
        }
        throw new AssertionError("no page for " + month(date));
    }

    /**
     * Position of day in its month's grid: seven weekday names, blanks up to the first Monday-based
     * weekday, then the days.
     */
    private static int position(Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 gives 0 blanks for Monday up to
        // 6 for Sunday. For a month starting on a Wednesday (4), the 10th is at 7 + 2 + 10 - 1 =
        // 18.
        return 7 + (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
    }

    private static View cell(GridView grid, Calendar day) {
        // Builds a fresh cell from the adapter, so the day need not be on screen.
        return grid.getAdapter().getView(position(day), null, grid);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void calendarShowsMonthsWithHijriDaysEventsAndTheDayDialog() {
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_calendar));
        // The tab has to be laid out before its month pages have views that page can search.
        layout(main);
        CalendarView calendar = main.findViewById(R.id.calendar);
        Calendar today = Calendar.getInstance();
        GridView grid = page(main, today.getTime()).getView().findViewById(R.id.calendar_month_grid);
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(cell(grid, today), R.id.calendar_day_gregorian));
        // A new UmmalquraCalendar holds the present moment, so this is today's Hijri day with no
        // adjustment.
        assertEquals(String.valueOf(hijri.get(Calendar.DAY_OF_MONTH)), text(cell(grid, today), R.id.calendar_day_hijri));

        // Swipe forward to the month of the next 13 Rajab.
        Calendar rajab13 = next(UmmalquraCalendar.RAJAB, 13);
        // Distance in whole months: from March to the following January it is 12 + 0 - 2 = 10 page
        // moves.
        int months = (rajab13.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12 + rajab13.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        for (int i = 0; i < months; i++) {
            calendar.setCurrentItem(calendar.getCurrentItem() + 1);
            idle();
        }
        grid = page(main, rajab13.getTime()).getView().findViewById(R.id.calendar_month_grid);
        View day = cell(grid, rajab13);
        assertEquals("13", text(day, R.id.calendar_day_hijri));
        // The cast to ColorDrawable fails the test if a good-event day has any other kind of
        // background.
        assertEquals(ContextCompat.getColor(main, R.color.calendar_good), ((ColorDrawable) day.getBackground()).getColor());

        grid.performItemClick(day, position(rajab13), position(rajab13));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("İmam Əlinin (ə) mövludu", text(dialog.getWindow().getDecorView(), R.id.eventdetails));
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.eventdate).contains("13 Rajab"));
        TableLayout imams = dialog.findViewById(R.id.hijritable);
        assertEquals(8, imams.getChildCount());
        dialog.dismiss();

        click(main.findViewById(R.id.show_events));
        RecyclerView events = main.findViewById(R.id.month_events_recycler);
        // The RecyclerView has no child rows for getChildAt until it is laid out.
        layout(main);
        assertTrue(events.getAdapter().getItemCount() >= 1);
        assertEquals("İmam Əlinin (ə) mövludu", text(events.getChildAt(0), R.id.rowTitle));
        assertEquals("Təqvimi göstər", text(main.getWindow().getDecorView(), R.id.show_events_text));

        // A day picked in January keeps February of the same year next to it, even on the 31st.
        Calendar january31 = (Calendar) rajab13.clone();
        // Moves month by month from Rajab 13's month to the next January, paging in the same steps
        // so that January is shown. If Rajab 13 is already in January, nothing moves.
        january31.set(Calendar.DAY_OF_MONTH, 1);
        while (january31.get(Calendar.MONTH) != Calendar.JANUARY) {
            january31.add(Calendar.MONTH, 1);
            calendar.setCurrentItem(calendar.getCurrentItem() + 1);
            idle();
        }
        january31.set(Calendar.DAY_OF_MONTH, 31);
        grid = page(main, january31.getTime()).getView().findViewById(R.id.calendar_month_grid);
        grid.performItemClick(cell(grid, january31), position(january31), position(january31));
        idle();
        Calendar february = (Calendar) january31.clone();
        // Calendar.add turns January 31 plus a month into the last day of February, so february
        // still names the same year's February for page to check.
        february.add(Calendar.MONTH, 1);
        page(main, february.getTime());

        // Showing the tab again goes back to today's month.
        click(main.findViewById(R.id.main_tab_home));
        click(main.findViewById(R.id.main_tab_calendar));
        // CURRENT_MONTH_IN_SCROLL is also the index the view opens on.
        assertEquals(CalendarMonthAdapter.CURRENT_MONTH_IN_SCROLL, calendar.getCurrentItem());

        // The Hijri adjustment shifts the Hijri days.
        prefs().putIntValue("SETTINGS_EVENTS_HIJRI_ADJUST_DATE", 1);
        // A fresh launch brings the stored shift into the calendar. With a shift of 1, today's
        // cell must show tomorrow's Hijri day.
        main = launch();
        click(main.findViewById(R.id.main_tab_calendar));
        layout(main);
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        hijri.setTime(tomorrow.getTime());
        grid = page(main, today.getTime()).getView().findViewById(R.id.calendar_month_grid);
        assertEquals(String.valueOf(hijri.get(Calendar.DAY_OF_MONTH)), text(cell(grid, today), R.id.calendar_day_hijri));
    }

    @Test
    public void eventsAreFoundByTheirHijriDayShiftedByTheAdjustment() {
        EventsModel model = new EventsModel(app());
        Calendar rajab13 = next(UmmalquraCalendar.RAJAB, 13);
        IslamicEvent birth = model.getEvents(rajab13.getTime(), true, true);
        assertEquals("İmam Əlinin (ə) mövludu", birth.getTitle());
        assertTrue(birth.isGoodEvent());
        assertNull(birth.getDesc());
        assertEquals("İmam Əli (ə)", birth.getImamsBioList().get(0).getArray()[0]);
        // The Gregorian date follows a " | " separator as day, English month name and year.
        assertTrue(birth.getDate().endsWith(" | " + new SimpleDateFormat("d MMMM y", Locale.ENGLISH).format(rajab13.getTime())));

        Calendar before = (Calendar) rajab13.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        // Without a shift the day before has no event, so the hit below can come only from the
        // adjustment.
        assertNull(model.getEvents(before.getTime(), true, true));
        prefs().putIntValue("SETTINGS_EVENTS_HIJRI_ADJUST_DATE", 1);
        // The adjustment is read at lookup time, not when the model is built: storing 1 moves the
        // same date one Hijri day on, onto Rajab 13.
        assertEquals("İmam Əlinin (ə) mövludu", model.getEvents(before.getTime(), false, false).getTitle());
        // Reset so the lookups below use unshifted dates.
        prefs().putIntValue("SETTINGS_EVENTS_HIJRI_ADJUST_DATE", 0);

        IslamicEvent ashura = model.getEvents(next(UmmalquraCalendar.MUHARRAM, 10).getTime(), true, false);
        assertFalse(ashura.isGoodEvent());
        assertTrue(ashura.getDesc().contains("Kərbəla"));
        assertEquals("İmam Hüseyn (ə)", ashura.getImamsBioList().get(0).getArray()[0]);
        IslamicEvent mawlid = model.getEvents(next(UmmalquraCalendar.RABI_AWWAL, 17).getTime(), true, false);
        assertEquals("Həzrət Məhəmməd (s)", mawlid.getImamsBioList().get(0).getArray()[0]);
        assertEquals("İmam Cəfər Sadiq (ə)", mawlid.getImamsBioList().get(1).getArray()[0]);
    }

    @Test
    public void eventsSettingsArmOrCancelAndStoreTheirChoices() {
        launch();
        // launch runs first so the app's data is loaded; start then opens the settings screen on
        // an empty intent.
        EventsSettingsActivity settings = start(EventsSettingsActivity.class, new Intent());
        SwitchCompat active = settings.findViewById(R.id.events_settings_toggle_active);
        active.setChecked(false);
        assertFalse(prefs().isEventsActive());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.events_settings_disable_options_view).getVisibility());
        assertEquals(0, eventAlarms().size());
        active.setChecked(true);
        // Tomorrow's alarm, and today's while 09:00 is still ahead.
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        // The picker below opens at hour 9, the default time, so two alarms are expected before
        // nine and one after.
        assertEquals(nine.after(Calendar.getInstance()) ? 2 : 1, eventAlarms().size());

        // Each click flips its box once from the stored state, and both flags are expected to be
        // on afterwards.
        settings.findViewById(R.id.events_settings_cbx_birth_and_death).performClick();
        settings.findViewById(R.id.events_settings_cbx_show_before_day).performClick();
        assertTrue(prefs().isOnlyPrimaryEvents());
        assertTrue(prefs().isNotifyEventsBefore());

        click(settings.findViewById(R.id.events_settings_view_time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(9, ((ShadowTimePickerDialog) shadowOf(picker)).getHourOfDay());
        picker.updateTime(7, 5);
        // The positive button stores the picked time: the label shows it zero-padded and zsebh
        // holds the hour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:05", text(settings.getWindow().getDecorView(), R.id.events_settings_lbl_time));
        assertEquals(7, prefs().getIntValue("zsebh"));

        click(settings.findViewById(R.id.events_settings_view_day_adjustment));
        AlertDialog adjustment = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(adjustment).clickOnItem(11);
        adjustment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, prefs().getIntValue("SETTINGS_EVENTS_HIJRI_ADJUST_DATE"));

        click(settings.findViewById(R.id.events_settings_view_sound));
        // This list saves on an item click alone, with no confirm button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, prefs().getIntValue("zses"));
    }

    /**
     * When the armed events alarms go off.
     */
    private static List<Long> eventAlarms() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            // Only alarms whose PendingIntent targets EventsAlarmReceiver are counted, so other
            // alarms armed by the app are ignored.
            if (EventsAlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                times.add(alarm.getTriggerAtMs());
            }
        }
        return times;
    }

    @Test
    public void eventsAlarmNotifiesTheDaysEventAndRearms() {
        launch();
        // Shift the Hijri lookup so that tomorrow is 10 Muharram.
        Calendar ashura = next(UmmalquraCalendar.MUHARRAM, 10);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The gap in milliseconds divided by a day's length is rounded, so a 23- or 25-hour
        // daylight-saving day still counts as one. For example, an Ashura 40 days after tomorrow
        // gives a shift of 40; one earlier in this month gives a negative shift.
        int shift = (int) Math.round((ashura.getTimeInMillis() - tomorrow.getTimeInMillis()) / 86400000.0);
        prefs().putIntValue("SETTINGS_EVENTS_HIJRI_ADJUST_DATE", shift);
        prefs().setNotifyEventsBefore(true);
        // With 23:59 as the chosen time, today's alarm time is still ahead of now for the boot
        // case below.
        prefs().putIntValue("zsebh", 23);
        prefs().putIntValue("zsebm", 59);
        prefs().putIntValue("zses", 1);

        // A plain intent counts as the alarm firing. With notify-before on, it reports the next
        // day's event, which the shift made Ashura.
        new EventsAlarmReceiver().onReceive(app(), new Intent());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Aşura: İmam Hüseynin (ə) şəhadəti", shadowOf(notification).getContentText().toString());
        // Re-armed for tomorrow at the chosen time.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 23);
        next.set(Calendar.MINUTE, 59);
        next.set(Calendar.SECOND, 0);
        // Collections.max takes the latest armed time. The one-second tolerance covers the
        // milliseconds that next keeps, since only the seconds are zeroed.
        assertEquals(next.getTimeInMillis(), (long) Collections.max(eventAlarms()), 1000);

        // A boot before the chosen time arms today's alarm and shows nothing yet.
        new EventsAlarmReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        next.add(Calendar.DAY_OF_MONTH, -1);
        // anyMatch is needed because tomorrow's alarm is still armed next to today's.
        assertTrue(eventAlarms().stream().anyMatch(time -> Math.abs(time - next.getTimeInMillis()) < 1000));

        // A firing that comes late still notifies.
        prefs().putIntValue("zsebh", 0);
        prefs().putIntValue("zsebm", 0);
        // Cleared first, so a count of one shows that this firing notified.
        notifications.cancelAll();
        new EventsAlarmReceiver().onReceive(app(), new Intent());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // After a boot with events turned off, nothing is shown.
        prefs().setEventsActive(false);
        new EventsAlarmReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The count stays at the one notification from the late firing.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
