package com.zaldator.m18mobile;

import android.content.Context;
import android.provider.CallLog;

/**
 * Permission probe: queries the call log; false when no provider answers.
 */
public final class ReadCallLogCheck {
    private final Context context;

    public ReadCallLogCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return ReadCalendarCheck.query(context, CallLog.Calls.CONTENT_URI);
    }
}
