package com.zaldator.m18mobile;

import android.content.res.Resources;

import java.util.Locale;

/** Facts about the device. */
public class DeviceInfo {

    /** The device's locale. */
    public static Locale getLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }
}
