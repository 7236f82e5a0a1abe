package com.zaldator.m18mobile;

import android.content.Context;
import android.location.LocationManager;

/**
 * Permission probe: reads the GPS provider's last location, where the device has that provider.
 */
public final class FineLocationCheck {
    private final Context context;

    public FineLocationCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return CoarseLocationCheck.readLastLocation(context, LocationManager.GPS_PROVIDER);
    }
}
