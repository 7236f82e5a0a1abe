/*
 * Hands out Calendar and SimpleDateFormat objects that all use UTC, so a timestamp stored as a
 * day's UTC midnight shows that same day in any device zone. Skeleton formats ask Android for the
 * locale's best pattern. The legacy formats use fixed patterns, in which only the names follow the
 * locale.
 */
package com.zaldator.m18mobile;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendars and date formats in UTC, so that a day's timestamp keeps its date everywhere.
 */
public class CalendarUtils {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public static Calendar newCalendar() {
        Calendar calendar = Calendar.getInstance(UTC);
        // Clearing every field means a caller that then sets only year, month and day gets
        // midnight UTC, not the current time of day.
        calendar.clear();
        return calendar;
    }

    public static Calendar getNowCalendar() {
        Calendar calendar = newCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }

    public static SimpleDateFormat getShortDateFormat(Locale locale) {
        return skeletonFormat("MMMd", locale);
    }

    public static SimpleDateFormat getFullDateFormat(Locale locale) {
        return skeletonFormat("yMMMd", locale);
    }

    public static SimpleDateFormat getDateTimeFormat(Locale locale) {
        // The j letter lets the locale choose a 12- or 24-hour clock, while the legacy formats
        // always use HH.
        return skeletonFormat("yMMMdjm", locale);
    }

    public static SimpleDateFormat getTimeFormat(Locale locale) {
        return skeletonFormat("jm", locale);
    }

    public static SimpleDateFormat getLegacyShortDateFormat(Locale locale) {
        return format("MMM d", locale);
    }

    public static SimpleDateFormat getLegacyFullDateFormat(Locale locale) {
        return format("MMM d, yyyy", locale);
    }

    public static SimpleDateFormat getLegacyDateTimeFormat(Locale locale) {
        return format("MMM d, yyyy HH:mm", locale);
    }

    public static SimpleDateFormat getLegacyTimeFormat(Locale locale) {
        return format("HH:mm", locale);
    }

    private static SimpleDateFormat skeletonFormat(String skeleton, Locale locale) {
        return format(DateFormat.getBestDateTimePattern(locale, skeleton), locale);
    }

    private static SimpleDateFormat format(String pattern, Locale locale) {
        // A new object per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(UTC);
        return format;
    }
}
