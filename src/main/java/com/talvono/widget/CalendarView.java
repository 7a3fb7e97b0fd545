package com.talvono.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talvono.adapter.CalendarMonthAdapter;

/**
 * Pages through the months, opening on the current one. The shown month's events go to the
 * callback when it is set and after each page change.
 */
public class CalendarView extends ViewPager {

    private final CalendarMonthAdapter adapter;
    private EventsCallBack callBack;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new CalendarMonthAdapter(((FragmentActivity) context).getSupportFragmentManager());
        setAdapter(adapter);
        setCurrentItem(CalendarMonthAdapter.CURRENT_MONTH_IN_SCROLL);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (callBack != null) {
                    callBack.onEventProvided(adapter.getIslamicEventsOfCurrentMonth());
                }
            }
        });
    }

    public void gotoCurrent() {
        setCurrentItem(CalendarMonthAdapter.CURRENT_MONTH_IN_SCROLL);
    }

    public void setCallBack(EventsCallBack callBack) {
        this.callBack = callBack;
        callBack.onEventProvided(adapter.getIslamicEventsOfCurrentMonth());
    }
}
