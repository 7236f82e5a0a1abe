package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.asiabasehk.mcalendarview.CalendarDay;

/**
 * Gives the text a calendar shows for one day.
 */
public interface CalendarDayFormatter {
    @NonNull
    String format(@NonNull CalendarDay day);
}
