/*
 * Probes the phone-state permission by making one telephony call and discarding its result.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Permission probe: reads the voice mail number, which needs READ_PHONE_STATE.
 */
public final class ReadPhoneStateCheck {
    private final Context context;

    public ReadPhoneStateCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The number is ignored: test returns true only when this call completes, and any
        // exception it throws goes to the caller.
        manager.getVoiceMailNumber();
        return true;
    }
}
