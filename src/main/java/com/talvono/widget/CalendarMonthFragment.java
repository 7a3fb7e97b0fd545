package com.talvono.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.talvono.R;
import com.talvono.dialog.EventsDayDialog;
import com.talvono.model.EventsModel;
import com.talvono.object.IslamicEvent;
import com.talvono.utility.MySharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One month of the calendar: a grid of its days, each with its Gregorian and Hijri day, the days
 * with an event marked. A tap on a day reports the date and opens the day's event.
 */
public class CalendarMonthFragment extends Fragment {

    public interface DateChangeHandler {
        void onDateChange(int year, int month, int day);
    }

    private static final String[] WEEK_DAYS = {"B.e", "Ç.a", "Ç", "C.a", "C", "Ş", "B"};

    private DateChangeHandler handler;
    private Calendar firstDay;
    private final List<Date> days = new ArrayList<>();
    private final List<String> hijriDays = new ArrayList<>();
    private final List<IslamicEvent> dayEvents = new ArrayList<>();
    private TextView titleView;
    private BaseAdapter gridAdapter;

    /**
     * The month that lies monthOffset months from calendar's month.
     */
    public static CalendarMonthFragment newInstance(DateChangeHandler handler, Calendar calendar, int monthOffset) {
        CalendarMonthFragment fragment = new CalendarMonthFragment();
        fragment.handler = handler;
        Calendar month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, monthOffset);
        fragment.firstDay = month;
        return fragment;
    }

    /**
     * Shows the month of date from now on.
     */
    public void setCurrentDate(Date date) {
        Calendar month = Calendar.getInstance();
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        firstDay = month;
        if (gridAdapter != null) {
            loadMonth();
        }
    }

    /**
     * The events of the shown month in date order.
     */
    public List<IslamicEvent> getIslamicEventsOfCurrentMonth() {
        List<IslamicEvent> events = new ArrayList<>();
        Calendar day = (Calendar) firstDay.clone();
        while (day.get(Calendar.MONTH) == firstDay.get(Calendar.MONTH)) {
            IslamicEvent event = EventsModel.getInstance().getEvents(day.getTime(), false, true);
            if (event != null) {
                events.add(event);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return events;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_month, container, false);
        titleView = view.findViewById(R.id.calendar_month_title);
        GridView grid = view.findViewById(R.id.calendar_month_grid);
        gridAdapter = new DaysAdapter();
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int index = position - WEEK_DAYS.length;
                if (index < 0 || days.get(index) == null) {
                    return;
                }
                Calendar day = Calendar.getInstance();
                day.setTime(days.get(index));
                handler.onDateChange(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                if (dayEvents.get(index) != null) {
                    new EventsDayDialog(getActivity(), R.style.theme_dialog_9, day.getTime()).show();
                }
            }
        });
        loadMonth();
        return view;
    }

    /**
     * Fills the cells: blanks up to the month's first weekday (weeks start on Monday), then each
     * day with its Hijri day, shifted by the Hijri adjustment as EventsModel shifts it.
     */
    private void loadMonth() {
        days.clear();
        hijriDays.clear();
        dayEvents.clear();
        int adjust = new MySharedPreferences(getActivity()).getIntValue(MySharedPreferences.SETTINGS_EVENTS_HIJRI_ADJUST_DATE);
        int blanks = (firstDay.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < blanks; i++) {
            days.add(null);
            hijriDays.add("");
            dayEvents.add(null);
        }
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        String firstHijriMonth = null;
        Calendar day = (Calendar) firstDay.clone();
        while (day.get(Calendar.MONTH) == firstDay.get(Calendar.MONTH)) {
            Calendar shifted = (Calendar) day.clone();
            shifted.add(Calendar.DATE, adjust);
            hijri.setTime(shifted.getTime());
            if (firstHijriMonth == null) {
                firstHijriMonth = hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
            }
            days.add(day.getTime());
            hijriDays.add(String.valueOf(hijri.get(Calendar.DAY_OF_MONTH)));
            dayEvents.add(EventsModel.getInstance().getEvents(day.getTime(), false, false));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        String lastHijriMonth = hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
        String title = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(firstDay.getTime()) + "\n"
                + firstHijriMonth + (firstHijriMonth.equals(lastHijriMonth) ? "" : " - " + lastHijriMonth)
                + " " + hijri.get(Calendar.YEAR);
        titleView.setText(title);
        gridAdapter.notifyDataSetChanged();
    }

    private class DaysAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return WEEK_DAYS.length + days.size();
        }

        @Override
        public Object getItem(int position) {
            return position < WEEK_DAYS.length ? null : days.get(position - WEEK_DAYS.length);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day, parent, false);
            TextView gregorian = cell.findViewById(R.id.calendar_day_gregorian);
            TextView hijri = cell.findViewById(R.id.calendar_day_hijri);
            int index = position - WEEK_DAYS.length;
            cell.setBackgroundColor(0);
            if (index < 0) {
                gregorian.setText(WEEK_DAYS[position]);
                hijri.setText("");
                return cell;
            }
            Date date = days.get(index);
            gregorian.setText(date == null ? "" : new SimpleDateFormat("d", Locale.ENGLISH).format(date));
            hijri.setText(hijriDays.get(index));
            IslamicEvent event = dayEvents.get(index);
            if (event != null) {
                cell.setBackgroundColor(ContextCompat.getColor(parent.getContext(),
                        event.isGoodEvent() ? R.color.calendar_good : R.color.calendar_bad));
            }
            return cell;
        }
    }
}
