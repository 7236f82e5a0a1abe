package com.zaldator.m18mobile;

import android.content.Context;
import android.hardware.Camera;

/**
 * Permission probe: opens the back camera and releases it; without one, nothing is guarded.
 */
public final class CameraPermissionCheck {
    private final Context context;

    public CameraPermissionCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        Camera camera = Camera.open();
        if (camera != null) {
            camera.release();
        }
        return true;
    }
}
