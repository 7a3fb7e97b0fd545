/*
 * Hosts a calendar and an event list inside a ViewRevealAnimator, and switches between its two
 * children with a reveal that starts at the centre of the tapped control. Either switch installs a
 * callback on the CalendarView that hands each event list it provides to the shared EventsAdapter.
 * A settings button opens EventsSettingsActivity. onVisible calls gotoCurrent on the calendar once
 * the view exists.
 */
package com.talvono.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.R;
import com.talvono.activity.EventsSettingsActivity;
import com.talvono.adapter.EventsAdapter;
import com.talvono.object.IslamicEvent;
import com.talvono.widget.CalendarView;
import com.talvono.widget.EventsCallBack;

import it.sephiroth.android.library.viewrevealanimator.ViewRevealAnimator;

import java.util.List;

public class CalendarFragment extends Fragment implements OnVisibleCallback {
    CalendarView mCalendarView;
    RecyclerView mRecyclerView;
    ViewRevealAnimator mViewAnimator;
    EventsAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        mViewAnimator = view.findViewById(R.id.calendar_evetns_animator);
        mCalendarView = view.findViewById(R.id.calendar);
        mRecyclerView = view.findViewById(R.id.month_events_recycler);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new EventsAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // getContext() is read when the tap happens, and the settings screen is started from that
        // host context.
        view.findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getContext(), EventsSettingsActivity.class);
                getContext().startActivity(myIntent);
            }
        });

        // Declared final so both anonymous listeners below can capture it. Its label always names
        // the state that a tap on show_events would switch to.
        final TextView showEvent = view.findViewById(R.id.show_events_text);

        view.findViewById(R.id.show_events).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // showFlag starts false, so the first tap reveals child 1 and relabels the
                        // control to show_calendar. The next tap reveals child 0 again.
                        showFlag = !showFlag;
                        if(showFlag){
                            show(v);
                            showEvent.setText(R.string.show_calendar);
                        }else {
                            hide(v);
                            showEvent.setText(R.string.show_events);
                        }
                    }
                });

        // Always reveals child 0 directly, and sets the show_events toggle back to match.
        view.findViewById(R.id.hide_events).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide(v);
                        showFlag = false;
                        showEvent.setText(R.string.show_events);
                    }
                });
        return view;
    }

    /**
     * Tracks whether the toggle last revealed child 1. hide_events clears it so that the two
     * buttons stay in step.
     */
    private boolean showFlag;


    /**
     * The reveal origin is the centre of the tapped view in window coordinates. A view at (100,
     * 400) that is 80 wide and 40 high gives (140, 420). Integer division drops the half pixel
     * when a size is odd.
     */
    private void show(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int x = location[0] + v.getWidth() / 2;
        int y = location[1] + v.getHeight() / 2;
        mViewAnimator.setDisplayedChild(1, true, new Point(x, y));
        // Replaces any callback set earlier. Every event list the calendar provides after this
        // goes straight to the adapter.
        mCalendarView.setCallBack(
                new EventsCallBack() {
                    @Override
                    public void onEventProvided(List<IslamicEvent> events) {
                        mAdapter.setEvents(events);
                    }
                }
        );
    }

    /**
     * Uses the same centre calculation as show but animates back to child 0. It installs the same
     * adapter callback, so events keep reaching the list after switching back.
     */
    private void hide(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int x = location[0] + v.getWidth() / 2;
        int y = location[1] + v.getHeight() / 2;
        mViewAnimator.setDisplayedChild(0, true, new Point(x, y));
        mCalendarView.setCallBack(
                new EventsCallBack() {
                    @Override
                    public void onEventProvided(List<IslamicEvent> events) {
                        mAdapter.setEvents(events);
                    }
                }
        );
    }


    public CalendarFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are an empty Bundle, so the fragment carries no parameters.
     */
    public static CalendarFragment newInstance() {
        Bundle args = new Bundle();
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skipped until onCreateView has run, because mCalendarView is still null before then.
     */
    @Override
    public void onVisible() {
        if (mCalendarView != null) {
            mCalendarView.gotoCurrent();
        }
    }
}
