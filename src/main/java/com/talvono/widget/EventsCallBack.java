package com.talvono.widget;

import com.talvono.object.IslamicEvent;

import java.util.List;

/**
 * Receives the events of the month that CalendarView shows.
 */
public interface EventsCallBack {
    void onEventProvided(List<IslamicEvent> events);
}
