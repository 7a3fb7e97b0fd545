/*
 * Builds the event record for a given day by shifting the Gregorian date by a user-stored number
 * of days, converting it to an Umm al-Qura Hijri date, and looking up string resources keyed by a
 * Hijri month key plus the day number. One shared instance is created with newInstance and read
 * with getInstance, which returns null until newInstance has run. The constructor fills the
 * biography list once, and getEvents picks entries from it by the numbers found in a "ref"
 * resource. The key order in loadImamsBioList therefore fixes what each reference number means.
 */
package com.talvono.model;

import android.content.Context;

import com.talvono.R;
import com.talvono.object.ImamsBio;
import com.talvono.object.IslamicEvent;
import com.talvono.utility.MySharedPreferences;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsModel {
    private static EventsModel eventsModel;

    private Context mContext;
    private List<ImamsBio> mImamsBioList = new ArrayList<>();

    public EventsModel(Context context) {
        this.mContext = context;
        loadImamsBioList();
    }

    public static void newInstance(Context context) {
        eventsModel = new EventsModel(context);
    }

    public static EventsModel getInstance() {
        return eventsModel;
    }

    /**
     * Returns null when the day has no title resource, so callers treat null as "no event".
     * Otherwise it probes three more keys built from the same base: with month key K and Hijri day
     * 10 the base is "K10", and it also looks up "K10info", "K10GOOD" and "K10ref".
     */
    public IslamicEvent getEvents(Date mDate, Boolean withReference, Boolean showEGTypes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        // The stored offset is added in whole days, and a negative value moves the date back.
        calendar.add(Calendar.DATE, new MySharedPreferences(mContext).getIntValue(MySharedPreferences.SETTINGS_EVENTS_HIJRI_ADJUST_DATE));
        Date adjustedDate = calendar.getTime();

        UmmalquraCalendar ummalquraCalendar = new UmmalquraCalendar();
        ummalquraCalendar.setTime(adjustedDate);
        // MONTH is zero-based, so it indexes the key array directly, and the array needs at least
        // 12 entries.
        int month = ummalquraCalendar.get(Calendar.MONTH);
        String monthKey = mContext.getResources().getStringArray(R.array.hijriMonthsKey)[month];
        // The day has no leading zero, so day 5 yields "5" and never "05".
        String dayKey = "" + ummalquraCalendar.get(Calendar.DATE);
        String titleKey = monthKey + dayKey;

        String day = ummalquraCalendar.getDisplayName(Calendar.DAY_OF_WEEK, UmmalquraCalendar.LONG, Locale.ENGLISH);
        int date = ummalquraCalendar.get(Calendar.DATE);
        String monthName = ummalquraCalendar.getDisplayName(UmmalquraCalendar.MONTH, UmmalquraCalendar.LONG, Locale.ENGLISH);
        int year = ummalquraCalendar.get(Calendar.YEAR);
        String eventDate = day + ", " + date + " " + monthName + " " + year;

        // The Gregorian date is shown unadjusted
        if (showEGTypes) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM y", Locale.ENGLISH);
            eventDate += " | " + simpleDateFormat.format(mDate);
        }

        // getIdentifier returns 0 when no resource of that name exists.
        int titleResID = mContext.getResources().getIdentifier(titleKey, "string", mContext.getPackageName());
        if (titleResID == 0) return null;
        String title = mContext.getString(titleResID);

        int descResID = mContext.getResources().getIdentifier(titleKey + "info", "string", mContext.getPackageName());
        String desc = null;
        if (descResID != 0) desc = mContext.getString(descResID);

        // Only whether the GOOD resource exists matters; its text is never read.
        int isGoodEventInt = mContext.getResources().getIdentifier(titleKey + "GOOD", "string", mContext.getPackageName());
        Boolean isGoodEvent = isGoodEventInt != 0;

        List<ImamsBio> imamsBioList = null;
        if (withReference) {
            int refResID = mContext.getResources().getIdentifier(titleKey + "ref", "string", mContext.getPackageName());
            int[] imamsIndex = null;

            if (refResID != 0) {
                String s = mContext.getString(refResID);
                // The reference text is split on commas with no trimming, so "0,3" gives [0, 3]
                // (the prophet and imam3 entries), while "0, 3" makes parseInt throw
                // NumberFormatException.
                String[] temp = s.split(",");

                imamsIndex = new int[temp.length];
                for (int i = 0; i < temp.length; i++) {
                    imamsIndex[i] = Integer.parseInt(temp[i]);
                }
            }

            if (imamsIndex != null) {
                imamsBioList = getImamsBioListOfEvent(imamsIndex);
                // A reference such as "," splits to an empty array, and the resulting empty list
                // is turned into null, so callers only need a null check.
                if (imamsBioList.size() == 0) imamsBioList = null;
            }
        }

        return new IslamicEvent(eventDate, title, desc, isGoodEvent, imamsBioList);
    }

    /**
     * Each index must lie within the 17 loaded entries, or List.get throws
     * IndexOutOfBoundsException.
     */
    private List<ImamsBio> getImamsBioListOfEvent(int[] imamsIndex) {
        List<ImamsBio> list = new ArrayList<>();

        for (int index : imamsIndex) {
            list.add(mImamsBioList.get(index));
        }

        return list;
    }

    /**
     * Builds 17 entries in fixed order: "prophet" at 0, "imam1" to "imam12" at 1 to 12, then "f",
     * "saf13", "z" and "ab" at 13 to 16.
     */
    private void loadImamsBioList() {
        List<String> keysList = new ArrayList<>(Collections.singletonList("prophet"));

        for (int i = 1; i < 13; i++) {
            keysList.add("imam" + i);
        }

        String[] additionalKeys = {"f", "saf13", "z", "ab"};
        keysList.addAll(Arrays.asList(additionalKeys));

        for (String key : keysList) {
            // A missing resource leaves that field null instead of failing, so an entry can be
            // partly empty.
            String name = getStringByKey(key + "Name");
            String title = getStringByKey(key + "Title");
            String agnomen = getStringByKey(key + "Agnomen");
            String father = getStringByKey(key + "FName");
            String mother = getStringByKey(key + "MName");
            String birth = getStringByKey(key + "Birth");
            String death = getStringByKey(key + "Death");
            ImamsBio imamsBio = new ImamsBio(name, title, agnomen, father, mother, birth, death);
            mImamsBioList.add(imamsBio);
        }
    }

    private String getStringByKey(String key) {
        int nameResID = mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
        if (nameResID == 0) return null;
        return mContext.getString(nameResID);
    }
}
