package com.zaldator.m18mobile;

import android.content.Context;

/**
 * Tells whether the app holds permissions.
 */
public interface PermissionStrategy {
    boolean checkPermissions(Context context, String... permissions);
}
