/*
 * Formats a calendar day as its day-of-month number with no leading zero, such as 5 for the fifth,
 * using the locale from LocaleProvider.current() at construction.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.asiabasehk.mcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DayFormatter implements CalendarDayFormatter {
    public final DateFormat dayFormat = new SimpleDateFormat("d", LocaleProvider.current());

    @NonNull
    @Override
    public String format(@NonNull CalendarDay day) {
        return dayFormat.format(day.getDate());
    }
}
