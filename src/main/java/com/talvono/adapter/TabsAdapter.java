/*
 * Serves a ViewPager from a caller-owned list of fragments. When a slot is null, getItem creates
 * its fragment on demand and writes it back into that list so later calls reuse it. Each position
 * from 0 to 7 maps to a fixed fragment type. getActiveFragment finds the fragment already attached
 * at a position by rebuilding the tag the pager gives it.
 */
package com.talvono.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvono.fragment.CalendarFragment;
import com.talvono.fragment.FavouritesFragment;
import com.talvono.fragment.MainScreenFragment;
import com.talvono.fragment.PrayerTimeFragment;
import com.talvono.fragment.QiblaFragment;
import com.talvono.fragment.RakateyFragment;
import com.talvono.fragment.RecordFragment;
import com.talvono.fragment.TasbeehFragment;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter {

    public static boolean isHideSale = false;
    public static boolean isHideGroup = false;

    FragmentManager fm;
    /**
     * The caller's list; getItem writes into it, so the caller sees created fragments too.
     */
    ArrayList<Fragment> arrFragment;

    public TabsAdapter(FragmentManager fm, Activity act, ArrayList<Fragment> arrFragment) {
        super(fm);
        this.fm = fm;
        this.arrFragment = arrFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the fully qualified class name of the fragment in that slot.
        return arrFragment.get(position).getClass().getName();
    }

    @Override
    public int getCount() {
        return arrFragment.size();
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = arrFragment.get(pos);
        if (fragment == null) {
            // A null slot at position 8 or beyond matches no case and is stored back as null.
            switch (pos) {
                case 0:
                    fragment = MainScreenFragment.newInstance();
                    break;
                case 1:
                    fragment = TasbeehFragment.newInstance();
                    break;
                case 2:
                    fragment = new RakateyFragment();
                    break;
                case 3:
                    fragment = new QiblaFragment();
                    break;
                case 4:
                    fragment = new PrayerTimeFragment();
                    break;
                case 5:
                    fragment = CalendarFragment.newInstance();
                    break;
                case 6:
                    fragment = new RecordFragment();
                    break;
                case 7:
                    fragment = new FavouritesFragment();
                    break;
            }
            arrFragment.set(pos, fragment);
        }
        return fragment;
    }

    public Fragment getActiveFragment(ViewPager container, int position) {
        // Returns null when the pager has not attached a fragment at that position yet.
        String name = makeFragmentName(container.getId(), position);
        return fm.findFragmentByTag(name);
    }

    // Same tag format FragmentPagerAdapter uses for the fragments it adds
    private String makeFragmentName(int viewId, int index) {
        // For a container id of 2131 and index 3 this gives "android:switcher:2131:3".
        return "android:switcher:" + viewId + ":" + index;
    }

}
