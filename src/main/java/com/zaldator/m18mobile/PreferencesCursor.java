/*
 * Wraps a cursor over preferences rows and reads each field through the column name at a fixed
 * position in Projection.COLUMNS, so callers never handle column indexes.
 */
package com.zaldator.m18mobile;

import android.database.Cursor;
import android.database.CursorWrapper;

/** Reads a preferences row by its column names. */
public class PreferencesCursor extends CursorWrapper {

    public PreferencesCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The name is looked up again on every read: index 2, for example, resolves "valueType", and a
     * cursor without that column throws IllegalArgumentException.
     */
    private int column(int index) {
        return getColumnIndexOrThrow(Projection.COLUMNS[index]);
    }

    public long getId() {
        return getLong(column(0));
    }

    public String getKey() {
        return getString(column(1));
    }

    public String getValueType() {
        return getString(column(2));
    }

    public String getValue() {
        return getString(column(3));
    }
}
