/*
 * Carries the result of EventsModel.getEvents and cannot be changed after construction. desc is
 * null when no description resource exists, and imamsBioList is null when references were not
 * requested or none resolved.
 */
package com.talvono.object;

import java.util.List;

public class IslamicEvent {
    private String date;
    private String title;
    private String desc;
    private Boolean goodEvent;
    private List<ImamsBio> imamsBioList;

    public IslamicEvent(String date, String title, String desc, Boolean goodEvent, List<ImamsBio> imamsBioList) {
        this.date = date;
        this.title = title;
        this.desc = desc;
        this.goodEvent = goodEvent;
        this.imamsBioList = imamsBioList;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Set from whether a GOOD resource exists for the day, not from any resource text.
     */
    public Boolean isGoodEvent() {
        return goodEvent;
    }

    public List<ImamsBio> getImamsBioList() {
        return imamsBioList;
    }
}
