/*
 * Pages months in a ViewPager over a fixed range, with the starting month at position
 * CURRENT_MONTH_IN_SCROLL. Each page is a CalendarMonthFragment built from currentDateCalendar and
 * an offset of position - firstItemPosition. getItem keeps references to three fragments (before,
 * middle, next), assuming the pager first asks for the middle page, then the previous one, then
 * the next, and afterwards one new page per move. onDateChange re-anchors the offsets at the
 * current position and sends the chosen date and its neighbouring months to those three fragments.
 * getIslamicEventsOfCurrentMonth reads from the middle one.
 */
package com.talvono.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvono.object.IslamicEvent;
import com.talvono.widget.CalendarMonthFragment;

import java.util.Calendar;
import java.util.List;

public class CalendarMonthAdapter extends FragmentStatePagerAdapter implements CalendarMonthFragment.DateChangeHandler {

    /**
     * Counts up from -3 during the first three getItem calls: -2 stores the middle fragment, -1
     * the before fragment and 0 the next fragment. It is then set to CURRENT_MONTH_IN_SCROLL, and
     * from then on it holds the last requested position.
     */
    private int oldItemPosition = -3;
    private int currentItemPosition = CURRENT_MONTH_IN_SCROLL;
    private int firstItemPosition = CURRENT_MONTH_IN_SCROLL;
    private Calendar currentDateCalendar = Calendar.getInstance();

    /**
     * With 10000 on each side, CURRENT_MONTH_IN_SCROLL is 10001 and getCount is 10001 + 10000 =
     * 20001 pages. That gives positions 0 to 20000, with the starting month at 10001.
     */
    public static final int PREVIOUS_MONTH_CAN_SCROLL = 10000;
    public static final int CURRENT_MONTH_IN_SCROLL = PREVIOUS_MONTH_CAN_SCROLL + 1;
    public static final int AFTER_MONTH_CAN_SCROLL = 10000;

    private CalendarMonthFragment midFragment;
    private CalendarMonthFragment nxtFragment;
    private CalendarMonthFragment bfrFragment;

    public CalendarMonthAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<IslamicEvent> getIslamicEventsOfCurrentMonth() {
        return midFragment.getIslamicEventsOfCurrentMonth();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on
        // notifyDataSetChanged, so it asks getItem for them again.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // The offset is in months from currentDateCalendar. Before any date change,
        // firstItemPosition is 10001, so position 10002 gives +1 and 10000 gives -1.
        CalendarMonthFragment currentFragment = CalendarMonthFragment.newInstance(this, currentDateCalendar, position - firstItemPosition);

        if (oldItemPosition < 0) {
            oldItemPosition++;
            if (oldItemPosition == -2)
                midFragment = currentFragment;
            else if (oldItemPosition == -1)
                bfrFragment = currentFragment;
            else if (oldItemPosition == 0) {
                nxtFragment = currentFragment;
                oldItemPosition = CURRENT_MONTH_IN_SCROLL;
            }
        } else {
            // A higher position than the last request means the pager moved forward. The slots
            // then shift toward "before", and the new fragment becomes "next"; any other position
            // shifts them the other way. For example, with the last position at 10002, a request
            // for 10003 moves forward and currentItemPosition rises by one.
            if (position - oldItemPosition > 0) {
                bfrFragment = midFragment;
                midFragment = nxtFragment;
                nxtFragment = currentFragment;
                currentItemPosition = currentItemPosition + 1;
            } else {
                nxtFragment = midFragment;
                midFragment = bfrFragment;
                bfrFragment = currentFragment;
                currentItemPosition = currentItemPosition - 1;
            }
            oldItemPosition = position;
        }

        return currentFragment;
    }

    @Override
    public void onDateChange(int year, int month, int day) {
        Calendar finalCalendar = Calendar.getInstance();
        finalCalendar.set(Calendar.YEAR, year);
        finalCalendar.set(Calendar.MONTH, month);
        finalCalendar.set(Calendar.DAY_OF_MONTH, day);

        // Offsets now count from the page being shown. That page reads as offset 0, and newly
        // created pages are months relative to the chosen date.
        firstItemPosition = currentItemPosition;
        oldItemPosition = firstItemPosition;
        currentDateCalendar = (Calendar) finalCalendar.clone();

        midFragment.setCurrentDate(finalCalendar.getTime());
        // add carries the year and keeps the day inside the shorter month, so January goes back
        // to December of the previous year and 31 March to 28 or 29 February, then on to April.
        finalCalendar.add(Calendar.MONTH, -1);
        bfrFragment.setCurrentDate(finalCalendar.getTime());
        finalCalendar.add(Calendar.MONTH, 2);
        nxtFragment.setCurrentDate(finalCalendar.getTime());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is only the position number, for example "10001" for the starting month.
        return "" + position;
    }

    @Override
    public int getCount() {
        return CURRENT_MONTH_IN_SCROLL + AFTER_MONTH_CAN_SCROLL;
    }
}
