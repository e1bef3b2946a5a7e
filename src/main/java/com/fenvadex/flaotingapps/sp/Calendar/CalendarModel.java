package com.fenvadex.flaotingapps.sp.Calendar;

/**
 * One calendar event: title, description and its day, month and year as stored text.
 */
public class CalendarModel {
    public int id;
    public String event_title, event_description, event_date, event_month, event_year;

    public int getId() {
        return id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public String getEvent_description() {
        return event_description;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_month() {
        return event_month;
    }

    public String getEvent_year() {
        return event_year;
    }
}
