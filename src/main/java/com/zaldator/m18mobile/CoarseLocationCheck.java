/*
 * Probes coarse-location access by running the shared location read for the network provider.
 * FineLocationCheck reuses readLastLocation with the GPS provider.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.location.LocationManager;

/**
 * Permission probe: reads the network provider's last location, where the device has that provider.
 */
public final class CoarseLocationCheck {
    private final Context context;

    public CoarseLocationCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return readLastLocation(context, LocationManager.NETWORK_PROVIDER);
    }

    static boolean readLastLocation(Context context, String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A device without this provider skips the read and still reports true.
        if (manager.getAllProviders().contains(provider)) {
            manager.getLastKnownLocation(provider);
        }
        // The result is always true, so only an exception from the read, such as a
        // SecurityException without location permission, tells the caller the probe failed.
        return true;
    }
}
