package com.zaldator.m18mobile;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A class for creating a connectivity monitor that either watches the network or does
 * nothing, depending on whether the app may read the network state.
 */
public class ConnectivityMonitorFactory {

    public fq createNetworkMonitor(
            Context context, fq.a listener) {
        // The check returns a result instead of throwing. hq is built only when the permission is
        // granted.
        final boolean hasPermission =
                context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                        == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            return new hq(context, listener);
        } else {
            return new lq();
        }
    }
}
