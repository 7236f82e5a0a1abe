package com.zaldator.m18mobile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission probe: current platforms lack the SIP API, so the granted state is read.
 */
public final class UseSipCheck {
    private final Context context;

    public UseSipCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.USE_SIP) == PackageManager.PERMISSION_GRANTED;
    }
}
