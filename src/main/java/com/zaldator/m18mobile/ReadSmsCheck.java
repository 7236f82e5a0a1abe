package com.zaldator.m18mobile;

import android.content.Context;
import android.provider.Telephony;

/**
 * Permission probe: queries the text messages; false when no provider answers.
 */
public final class ReadSmsCheck {
    private final Context context;

    public ReadSmsCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return ReadCalendarCheck.query(context, Telephony.Sms.CONTENT_URI);
    }
}
