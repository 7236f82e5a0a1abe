/*
 * Probes calendar read access with a one-column query against the calendar provider; the other
 * query-based probes reuse query with their own URIs.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

/**
 * Permission probe: queries the calendars; false when no provider answers.
 */
public final class ReadCalendarCheck {
    private final Context context;

    public ReadCalendarCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return query(context, CalendarContract.Calendars.CONTENT_URI);
    }

    static boolean query(Context context, Uri uri) {
        // Only _ID is asked for. A null cursor is allowed because try-with-resources skips close
        // for a null resource, and nothing here catches exceptions from the resolver.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{BaseColumns._ID}, null, null, null)) {
            return cursor != null;
        }
    }
}
