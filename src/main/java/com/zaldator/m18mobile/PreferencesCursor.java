package com.zaldator.m18mobile;

import android.database.Cursor;
import android.database.CursorWrapper;

/** Reads a preferences row by its column names: g id, r key, k value type, s value. */
public class PreferencesCursor extends CursorWrapper {

    public PreferencesCursor(Cursor cursor) {
        super(cursor);
    }

    private int column(int index) {
        return getColumnIndexOrThrow(Projection.a[index]);
    }

    public long g() {
        return getLong(column(0));
    }

    public String r() {
        return getString(column(1));
    }

    public String k() {
        return getString(column(2));
    }

    public String s() {
        return getString(column(3));
    }
}
