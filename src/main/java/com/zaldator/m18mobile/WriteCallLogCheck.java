package com.zaldator.m18mobile;

import android.content.Context;
import android.provider.BaseColumns;
import android.provider.CallLog;

/**
 * Permission probe: deletes from the call log, matching no row: a write that changes nothing.
 */
public final class WriteCallLogCheck {
    private final Context context;

    public WriteCallLogCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, BaseColumns._ID + " = ?", new String[]{"-1"});
        return true;
    }
}
