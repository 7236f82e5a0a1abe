package com.zaldator.m18mobile;

import androidx.annotation.RestrictTo;

/** Utility class for device checks. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DeviceUtils {

    /**
     * Returns if it's Samsung device.
     */
    public static boolean isSamsungDevice() {
        // Compares Build.MANUFACTURER case-insensitively, so "Samsung" and "SAMSUNG" both match.
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }
}
