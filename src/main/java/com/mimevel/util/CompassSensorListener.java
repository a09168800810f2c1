/*
 * Feeds orientation readings into a CompassSensor, storing the negated azimuth as the rotation
 * target; accuracy changes are ignored.
 */
package com.mimevel.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class CompassSensorListener implements SensorEventListener {
    final CompassSensor compass;

    CompassSensorListener(CompassSensor owner) {
        this.compass = owner;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Negated and then normalized, so a reading of 90 becomes 270.
        float sensorVal = event.values[0] * -1.0f;
        compass.targetAngle = compass.normalizeAngle(sensorVal);
    }
}
