/*
 * Stand-in for com.asiabasehk.mcalendarview's CalendarDay, which no registry serves: one day of a
 * calendar view (year, month 1 to 12, day of month); getDate() gives the start of that day, local
 * time.
 */
package com.asiabasehk.mcalendarview;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }
}
