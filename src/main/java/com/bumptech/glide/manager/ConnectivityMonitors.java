package com.bumptech.glide.manager;

import android.content.Context;

/**
 * Glide 3 keeps its default and null connectivity monitors package-private; this opens their
 * constructors to com.zaldator.m18mobile.ConnectivityMonitorFactory.
 */
public final class ConnectivityMonitors {
    private ConnectivityMonitors() {
    }

    public static ConnectivityMonitor newDefault(Context context,
            ConnectivityMonitor.ConnectivityListener listener) {
        return new DefaultConnectivityMonitor(context, listener);
    }

    public static ConnectivityMonitor newNull() {
        return new NullConnectivityMonitor();
    }
}
