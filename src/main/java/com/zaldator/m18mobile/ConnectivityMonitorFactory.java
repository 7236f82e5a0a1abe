package com.zaldator.m18mobile;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitors;

/**
 * A class for creating a connectivity monitor that either watches the network or does
 * nothing, depending on whether the app may read the network state.
 */
public class ConnectivityMonitorFactory {

    public ConnectivityMonitor createNetworkMonitor(
            Context context, ConnectivityMonitor.ConnectivityListener listener) {
        // The check returns a result instead of throwing. The default monitor is built only when
        // the permission is granted.
        final boolean hasPermission =
                context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                        == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            return ConnectivityMonitors.newDefault(context, listener);
        } else {
            return ConnectivityMonitors.newNull();
        }
    }
}
