/*
 * Holds the state shared by the sensor listener and the easing loop: CompassSensorListener writes
 * targetAngle from each orientation reading, and CompassRotator moves currentAngle toward it every
 * 20 ms, updating the view and the texts. Callers set sensorManager and call initSensor before
 * startListening, and set compassView, degreeText and directionText before the loop runs.
 * stopListening sets paused so that the next step does not repost.
 */
package com.mimevel.util;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.mimevel.view.CompassView;

public class CompassSensor {

    private Sensor sensor;
    public SensorManager sensorManager;
    public CompassView compassView;
    private final float step = 1f;
    protected final Handler handler = new Handler();
    protected Runnable updateTask;
    private SensorEventListener sensorListener;
    //图片当前指向角度
    float currentAngle = 0;
    //图片预参照角度
    float targetAngle = 0;
    AccelerateInterpolator interpolator;
    public TextView degreeText;
    public TextView directionText;
    boolean paused;

    public CompassSensor() {
        updateTask = new CompassRotator(this);
        sensorListener = new CompassSensorListener(this);
        interpolator = new AccelerateInterpolator();
        paused = true;
    }

    /**
     * Maps angles from -720 upward into the range 0 to 360; -90 gives 630 % 360 = 270.
     */
    final float normalizeAngle(float angle) {
        return (720 + angle) % 360;
    }

    /**
     * Negating the stored target recovers the sensor azimuth: a reading of 90 is stored as 270 and
     * shown as 90. The ranges overlap, so their order decides the result, and 130 reads E rather
     * than S.
     */
    final void updateDirection() {
        float heading = normalizeAngle(targetAngle * -1.0f);
        if (heading > 22.5f && heading < 157.5f) {
            directionText.setText("E");
        } else if (heading > 202.5f && heading < 337.5f) {
            directionText.setText("W");
        } else if (heading > 112.5f && heading < 247.5f) {
            directionText.setText("S");
        } else if (heading < 67.5f || heading > 292.5f) {
            directionText.setText("N");
        }
        int roundedHeading = (int) heading;
        degreeText.setText(String.valueOf(roundedHeading));
    }

    public void initSensor() {
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void startListening() {
        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        paused = false;
        handler.postDelayed(updateTask, 20);
    }

    public void stopListening() {
        paused = true;
        if (sensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
}
