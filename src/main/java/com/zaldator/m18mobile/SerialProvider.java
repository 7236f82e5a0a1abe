package com.zaldator.m18mobile;

import android.os.Build;

/**
 * The device's hardware serial number, as far as the system gives it.
 */
public final class SerialProvider {
    private SerialProvider() {
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }
}
