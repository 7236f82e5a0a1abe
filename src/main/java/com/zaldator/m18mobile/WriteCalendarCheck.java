package com.zaldator.m18mobile;

import android.content.Context;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

/**
 * Permission probe: deletes from the calendar's events, matching no row: a write that changes nothing.
 */
public final class WriteCalendarCheck {
    private final Context context;

    public WriteCalendarCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, BaseColumns._ID + " = ?", new String[]{"-1"});
        return true;
    }
}
