package com.zaldator.m18mobile;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Permission probe: listens to the step counter, if the device has one, and stops again.
 */
public final class ActivityRecognitionCheck {
    private final Context context;

    public ActivityRecognitionCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return listen(context, Sensor.TYPE_STEP_COUNTER);
    }

    /**
     * Registers a listener on the sensor of this type and removes it; true without such a sensor.
     */
    static boolean listen(Context context, int type) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(type);
        if (sensor == null) {
            return true;
        }
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        boolean listening = manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        manager.unregisterListener(listener);
        return listening;
    }
}
