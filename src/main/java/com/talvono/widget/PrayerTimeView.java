/*
 * A compound view that shows one day's prayer times with the Gregorian and Hijri dates, plus
 * buttons that step a day back or forward. The constructor inflates the layout, wires the buttons
 * and calls updateView. The buttons, gotoToday and onLocationChanged each change the shared
 * calendars or location and then call updateView again. updateView resolves a location, saves it
 * to preferences, computes the times for mCalendar's day and gives six formatted strings to the
 * inner adapter.
 */
package com.talvono.widget;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.model.LocationsDatabaseAccess;
import com.talvono.praytimes.Clock;
import com.talvono.praytimes.Coordinate;
import com.talvono.praytimes.PrayTime;
import com.talvono.praytimes.PrayTimesCalculator;
import com.talvono.utility.MySharedPreferences;
import com.talvono.utility.TimezoneMapper;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PrayerTimeView extends RelativeLayout {

    private Context context;
    /**
     * The displayed day. It supplies the weekday name, the Gregorian text and the date passed to
     * the prayer-time calculation.
     */
    UmmalquraCalendar mCalendar = new UmmalquraCalendar();
    /**
     * Read only for the Hijri day, month and year. It can run ahead of or behind mCalendar by the
     * adjustment gotoToday applies.
     */
    UmmalquraCalendar hijriCalendar = new UmmalquraCalendar();
    View next, pre;
    TextView hijriTxt, gregorianTxt;
    RecyclerView timesRecycler;
    /**
     * Set by onLocationChanged, by the custom-location branch, or from saved preferences. Once
     * set, updateView keeps using it until one of those replaces it.
     */
    Location mLocation;
    MySharedPreferences mySharedPreferences;

    public PrayerTimeView(Context context , AttributeSet attrs) {
        super(context , attrs);
        initControl(context, attrs);
    }

    private void initControl(Context context, AttributeSet attrs) {
        this.context = context;


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.control_prayer_time , this);

        // Only mCalendar is set to now here. hijriCalendar gets no day adjustment until gotoToday
        // runs.
        mCalendar.setTime(Calendar.getInstance().getTime());

        next = findViewById(R.id.prayer_next_button);
        pre = findViewById(R.id.prayer_prev_button);
        hijriTxt = findViewById(R.id.prayer_txt_date_hijri);
        gregorianTxt = findViewById(R.id.prayer_txt_date_gregorian);
        timesRecycler = findViewById(R.id.prayer_times_recycler);
        timesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calendars move by the same step, so any offset between them is kept while
                // paging.
                mCalendar.add(Calendar.DAY_OF_MONTH, 1);
                hijriCalendar.add(Calendar.DAY_OF_MONTH, 1);
                updateView();
            }
        });

        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back mirrors the next button: both calendars move one day, which keeps
                // their offset.
                mCalendar.add(Calendar.DAY_OF_MONTH, -1);
                hijriCalendar.add(Calendar.DAY_OF_MONTH, -1);
                updateView();
            }
        });

        mySharedPreferences = new MySharedPreferences(getContext());

        updateView();

    }

    public void gotoToday(){
        if(mCalendar == null)
            return;
        mCalendar.setTime(Calendar.getInstance().getTime());

        // The adjustment is a whole number of days turned into milliseconds. For example, a
        // setting of 2 adds 2 × 86,400,000 = 172,800,000 ms, and -1 moves the Hijri date back one
        // day. The 1000L makes the product long.
        long mills = mCalendar.getTimeInMillis();
        // shift the Hijri date by the configured number of days
        mills += (((((24 * 60) * 60) * 1000L) * mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_HIJRI_ADJUST_DATE)));

        hijriCalendar.setTimeInMillis(mills);
        updateView();
    }

    private void updateView() {


        // When a custom location is on, it is read from the database on every refresh. It
        // overrides any Location given to onLocationChanged. Index 0 of the returned array is used
        // as latitude and index 1 as longitude.
        if(mySharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION)){
            LocationsDatabaseAccess locationsDatabaseAccess = LocationsDatabaseAccess.getInstance(getContext());
            locationsDatabaseAccess.open();
            Double[] coordinates = locationsDatabaseAccess.getLocationCoordinate(mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_COUNTRY),
                    mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_CITY));
            locationsDatabaseAccess.close();
            Location location = new Location("");
            location.setLatitude(coordinates[0]);
            location.setLongitude(coordinates[1]);
            mLocation = location;
        }



        // The weekday comes from mCalendar, while the day, month name and year come from
        // hijriCalendar. The text reads as weekday, comma, Hijri day, month name and year.
        String hijriDate = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(mCalendar.getTime()) +
                ", " + hijriCalendar.get(Calendar.DAY_OF_MONTH) + " " +
                hijriCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " +
                hijriCalendar.get(Calendar.YEAR);

        hijriTxt.setText(hijriDate);

        String gregorianDate = new SimpleDateFormat("dd MMMM y" , Locale.ENGLISH).format(mCalendar.getTime());

        gregorianTxt.setText(gregorianDate);

        // This branch is reached only when no location is known yet. A saved latitude of exactly 0
        // is taken to mean nothing was saved: six "--" placeholders are shown and the method
        // returns before any calculation. Otherwise mLocation is rebuilt from the saved latitude
        // and longitude.
        if(mLocation == null) {
            if(!mySharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION)) {
                if (mySharedPreferences.getDoubleValue(MySharedPreferences.SETTINGS_PRAYER_LOCATION_LAT) == 0) {
                        timesAdapter adapter = new timesAdapter(Arrays.asList("--" , "--" , "--" , "--" , "--" , "--"));
                        timesRecycler.setAdapter(adapter);
                    return;
                } else {
                    mLocation = new Location("");
                    mLocation.setLatitude(mySharedPreferences.getDoubleValue(MySharedPreferences.SETTINGS_PRAYER_LOCATION_LAT));
                    mLocation.setLongitude(mySharedPreferences.getDoubleValue(MySharedPreferences.SETTINGS_PRAYER_LOCATION_LNG));
                }
            }
        }
        // Writing the coordinates back lets a later instance fall back to them through the branch
        // above when it has no Location of its own.
        mySharedPreferences.putDoubleValue(MySharedPreferences.SETTINGS_PRAYER_LOCATION_LAT , mLocation.getLatitude());
        mySharedPreferences.putDoubleValue(MySharedPreferences.SETTINGS_PRAYER_LOCATION_LNG , mLocation.getLongitude());
        Coordinate coordinate = new Coordinate(mLocation.getLatitude(), mLocation.getLongitude());
        String timezoneId  = TimezoneMapper.latLngToTimezoneString(mLocation.getLatitude(), mLocation.getLongitude()); // time zone id like: Asia/Baku
        // The calendar's zone is switched to the one mapped from the coordinates before its date
        // is passed to the calculator.
        mCalendar.setTimeZone(TimeZone.getTimeZone(timezoneId));
        PrayTimesCalculator calculator = new PrayTimesCalculator(context);
        Map<PrayTime, Clock> calculate = calculator.calculate(mCalendar.getTime(), coordinate);

        List<String> times = new ArrayList<>();
        // Each time gets its own minute adjustment. The key is the preference prefix plus the
        // prayer name. The add order must match the adapter's title order.
        times.add(getTimeStringByClock(calculate.get(PrayTime.FAJR), mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Fajr")));
        times.add(getTimeStringByClock(calculate.get(PrayTime.SUNRISE), mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Sunrise")));
        times.add(getTimeStringByClock(calculate.get(PrayTime.DHUHR), mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Dhuhr")));
        times.add(getTimeStringByClock(calculate.get(PrayTime.SUNSET), mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Sunset")));
        times.add(getTimeStringByClock(calculate.get(PrayTime.MAGHRIB), mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Maghrib")));
        times.add(getTimeStringByClock(calculate.get(PrayTime.MIDNIGHT), mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_TIME_ADJSUTMENT_ + "Midnight")));


        timesAdapter adapter = new timesAdapter(times);
        timesRecycler.setAdapter(adapter);
    }

    /**
     * A calendar for the current moment gets its hour and minute replaced, with mrd added to the
     * minute. The default lenient calendar rolls out-of-range minutes over: 05:50 with mrd 15 sets
     * minute 65, which formats as 06:05. Likewise 05:05 with mrd -10 gives 04:55. Seconds and the
     * date part are never printed.
     */
    private String getTimeStringByClock(Clock clock , int mrd) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, clock.getHour());
        calendar.set(Calendar.MINUTE, clock.getMinute() + mrd);
        SimpleDateFormat hour24format =
                new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat hour12format =
                new SimpleDateFormat("hh:mm a", Locale.getDefault());

        // The SETTINGS_PRAYER_TIME_24_FORMAT flag selects 24-hour output; otherwise a 12-hour clock
        // with an AM/PM marker is used.
        if(mySharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_TIME_24_FORMAT)){
            return hour24format.format(calendar.getTime());
        }else{
            return hour12format.format(calendar.getTime());
        }
    }

    /**
     * The row count comes from timesTitle, which has six entries, so the times list must hold at
     * least six strings. Both the placeholder list and the computed list have six.
     */
    class timesAdapter extends RecyclerView.Adapter<timesAdapter.TimeHolder>{
        List<String> times;
        String[] timesTitle = {"Sübh" , "Gün çıxması" , "Zöhr" , "Gün batması" , "Şam" , "Gecə yarısı"};

        public timesAdapter(List<String> times) {
            this.times = times;
        }

        @NonNull
        @Override
        public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TimeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_time, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TimeHolder holder, int position) {
            // The same position indexes both the title array and the times list, so row n pairs
            // the nth title with the nth computed time.
            holder.title.setText(timesTitle[position]);
            holder.time.setText(times.get(position));
        }

        @Override
        public int getItemCount() {
            return timesTitle.length;
        }

        /**
         * Holds the two text views of one row so onBindViewHolder can fill them without looking
         * them up again.
         */
        public class TimeHolder extends RecyclerView.ViewHolder {
            TextView title , time;

            public TimeHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.row_time_txt_title);
                time = itemView.findViewById(R.id.row_time_txt_time);
            }
        }
    }

    /**
     * The new location is stored and the view redrawn. If a custom location is on, updateView
     * replaces this value with the one from the database.
     */
    public void onLocationChanged(Location location) {
        mLocation = location;
        updateView();
    }

}
