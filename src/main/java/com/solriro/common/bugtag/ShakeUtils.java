/*
 * Turns accelerometer readings into shake callbacks, throttled by the time of the last reported
 * shake. The host's onResume registers this listener and onPause removes it. setEnable and the
 * listener only decide whether a reading is reported, not whether the sensor runs.
 */
package com.solriro.common.bugtag;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake from the accelerometer: an acceleration beyond SHAKE_THRESHOLD (m/s², gravity
 * included) on any axis, at most one shake a second. Listens between onResume and onPause, and
 * reports only while enabled.
 */
public class ShakeUtils implements SensorEventListener {

    /**
     * Gravity alone is about 9.8, so a phone lying still stays under 19 on every axis.
     */
    private static final float SHAKE_THRESHOLD = 19f;
    private static final long SHAKE_INTERVAL_MS = 1000;

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    private boolean enable;
    /**
     * Starts at 0, so the first shake is always reported.
     */
    private long lastShake;

    public ShakeUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void onResume() {
        // Without a sensor service or an accelerometer, nothing registers and no shake is ever
        // seen.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enable || listener == null) {
            return;
        }
        // The first axis past the threshold decides. With values (2, 21, 9.8) and 600 ms since the
        // last shake, nothing is reported and the remaining axis is not checked.
        for (float value : event.values) {
            if (Math.abs(value) > SHAKE_THRESHOLD) {
                long now = System.currentTimeMillis();
                if (now - lastShake > SHAKE_INTERVAL_MS) {
                    lastShake = now;
                    listener.onShake();
                }
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
