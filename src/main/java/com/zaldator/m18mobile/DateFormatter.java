package com.zaldator.m18mobile;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class for formatting dates.
 */
public class DateFormatter {

    /**
     * Formats a date range for display without a custom format.
     *
     * @param startDate start date
     * @param endDate end date
     * @return pair of formatted date strings
     */
    public static Pair<String, String> formatDateRange(@Nullable Long startDate, @Nullable Long endDate) {
        return formatDateRangeWithPattern(startDate, endDate, null);
    }

    /**
     * Formats a date range with an optional custom format. Without a format, a range within the
     * current year uses the short form, a range within another single year uses the short form
     * for the start and the full form for the end, and any other range uses the full form.
     *
     * @param startDate start date timestamp
     * @param endDate end date timestamp
     * @param format optional date format pattern
     * @return pair of formatted date strings
     */
    public static Pair<String, String> formatDateRangeWithPattern(
            @Nullable Long startDate, @Nullable Long endDate,
            @Nullable SimpleDateFormat format) {
        // If both dates are null, the result is a pair of nulls. If only one is null, the other is
        // formatted alone by the single-date rules.
        if (startDate == null && endDate == null) {
            return Pair.create(null, null);
        }

        if (startDate == null) {
            return Pair.create(null, formatDateWithPattern(endDate, format));
        }

        if (endDate == null) {
            return Pair.create(formatDateWithPattern(startDate, format), null);
        }

        Calendar now = CalendarUtils.getNowCalendar();
        Calendar startCal = CalendarUtils.newCalendar();
        startCal.setTimeInMillis(startDate);

        Calendar endCal = CalendarUtils.newCalendar();
        endCal.setTimeInMillis(endDate);
        
        // A custom format overrides the year rules and is applied to both dates alike.
        if (format != null) {
            Date start = new Date(startDate);
            Date end = new Date(endDate);
            return Pair.create(format.format(start), format.format(end));
        }
        
        // Years come from CalendarUtils calendars, so their time zone decides the year a timestamp
        // falls in. A range running from December into January shows both dates in full.
        if (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
            if (startCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                // Same year as today, short form for both dates
                return Pair.create(formatDateShortWithLocale(startDate, Locale.getDefault()),
                        formatDateShortWithLocale(endDate, Locale.getDefault()));
            } else {
                // Same year but not the current one, full form for the end date only
                return Pair.create(formatDateShortWithLocale(startDate, Locale.getDefault()),
                        formatFullDateWithLocale(endDate, Locale.getDefault()));
            }
        } else {
            // Different years, show full dates
            return Pair.create(formatFullDateWithLocale(startDate, Locale.getDefault()),
                    formatFullDateWithLocale(endDate, Locale.getDefault()));
        }
    }

    /**
     * Formats a single date for display: short form within the current year,
     * full form otherwise.
     *
     * @param date the date to format
     * @return formatted date string
     */
    public static String formatDate(long date) {
        return formatDateWithPattern(date, null);
    }
    
    /**
     * Formats a single date with optional custom format pattern.
     *
     * @param date the date timestamp
     * @param format optional date format pattern
     * @return formatted date string
     */
    public static String formatDateWithPattern(long date, @Nullable SimpleDateFormat format) {
        Calendar now = CalendarUtils.getNowCalendar();
        Calendar dateCal = CalendarUtils.newCalendar();
        dateCal.setTimeInMillis(date);
        
        if (format != null) {
            return format.format(new Date(date));
        }
        
        // The comparison is against the current time of the call, so the same timestamp can switch
        // from short to full form when a new year begins.
        if (now.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)) {
            // Same year, short form
            return formatDateShort(date);
        } else {
            // Different year, show year as well
            return formatFullDate(date);
        }
    }

    /**
     * Formats date and time using the Locale.getDefault() Locale.
     *
     * @param date the date to format
     * @return formatted date
     */
    public static String formatDateTime(long date) {
        return formatDateTimeWithLocale(date, Locale.getDefault());
    }

    /**
     * Formats date and time using the provided Locale.
     *
     * @param date   the date to format
     * @param locale locale
     * @return formatted date
     */
    public static String formatDateTimeWithLocale(long date, Locale locale) {
        // Android N (API 24) and later use getDateTimeFormat. Older releases fall back to the
        // legacy format.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CalendarUtils.getDateTimeFormat(locale).format(new Date(date));
        } else {
            return CalendarUtils.getLegacyDateTimeFormat(locale).format(new Date(date));
        }
    }

    /**
     * Formats date in short form using the Locale.getDefault() Locale.
     *
     * @param date the date to format
     * @return formatted short date
     */
    public static String formatDateShort(long date) {
        return formatDateShortWithLocale(date, Locale.getDefault());
    }

    /**
     * Formats date in short form using the provided Locale.
     *
     * @param date   the date to format
     * @param locale locale
     * @return formatted short date
     */
    public static String formatDateShortWithLocale(long date, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CalendarUtils.getShortDateFormat(locale).format(new Date(date));
        } else {
            return CalendarUtils.getLegacyShortDateFormat(locale).format(new Date(date));
        }
    }

    /**
     * Formats time using the Locale.getDefault() Locale.
     *
     * @param date the date to format
     * @return formatted time
     */
    public static String formatTime(long date) {
        return formatTimeWithLocale(date, Locale.getDefault());
    }

    /**
     * Formats time using the provided Locale.
     *
     * @param date   the date to format
     * @param locale locale
     * @return formatted time
     */
    public static String formatTimeWithLocale(long date, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CalendarUtils.getTimeFormat(locale).format(new Date(date));
        } else {
            return CalendarUtils.getLegacyTimeFormat(locale).format(new Date(date));
        }
    }

    /**
     * Formats date in full form using the Locale.getDefault() Locale.
     *
     * @param date the date to format
     * @return formatted full date
     */
    public static String formatFullDate(long date) {
        return formatFullDateWithLocale(date, Locale.getDefault());
    }

    /**
     * Formats date in full form using the provided Locale.
     *
     * @param date   the date to format
     * @param locale locale
     * @return formatted full date
     */
    public static String formatFullDateWithLocale(long date, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CalendarUtils.getFullDateFormat(locale).format(new Date(date));
        } else {
            return CalendarUtils.getLegacyFullDateFormat(locale).format(new Date(date));
        }
    }
}
