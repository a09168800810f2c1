/*
 * Runs one animation step of the compass needle on the owner's handler and reposts itself every 20
 * ms until the owner is paused or has no view.
 */
package com.mimevel.util;

class CompassRotator implements Runnable {
    final CompassSensor compass;

    CompassRotator(CompassSensor owner) {
        this.compass = owner;
    }

    @Override
    public void run() {
        if (compass.compassView != null && !compass.paused) {

            float diff;
            if (compass.currentAngle != compass.targetAngle) {

                // Chooses the shorter way round: with a target of 350 and a current angle of 10,
                // the target becomes -10, a change of -20 rather than +340.
                float realAngle = compass.targetAngle;
                if (realAngle - compass.currentAngle > 180.0f) {
                    realAngle -= 360.0f;
                } else if (realAngle - compass.currentAngle < -180.0f) {
                    realAngle += 360.0f;
                }
                diff = realAngle - compass.currentAngle;
                if (Math.abs(diff) > 1) {
                    if (diff > 0) {
                        diff = 1;
                    } else {
                        diff = -1;
                    }
                }
                float initial = compass.currentAngle;
                float change = realAngle - compass.currentAngle;
                // Because diff was clamped to one degree, the input is always 0.3, which the
                // default accelerate curve turns into 0.09, so each step covers 9% of the
                // remaining change.
                float ratio = compass.interpolator.getInterpolation(Math.abs(diff) > 1 ? 0.4f : 0.3f);
                compass.currentAngle = compass.normalizeAngle(initial + change * ratio);
                compass.compassView.setAngle(compass.currentAngle);
            }
            compass.updateDirection();
            compass.handler.postDelayed(compass.updateTask, 20);
        }
    }
}
