package com.zaldator.m18mobile;

import android.content.Context;
import android.hardware.Sensor;

/**
 * Permission probe: listens to the heart rate sensor, if the device has one, and stops again.
 */
public final class BodySensorsCheck {
    private final Context context;

    public BodySensorsCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return ActivityRecognitionCheck.listen(context, Sensor.TYPE_HEART_RATE);
    }
}
