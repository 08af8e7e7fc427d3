/*
 * Turns accelerometer samples into orientation codes on OrientationSensor, notifying only when the
 * code changes.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class OrientationSensorListener implements SensorEventListener {
    final OrientationSensor sensor;

    OrientationSensorListener(OrientationSensor orientationSensor) {
        sensor = orientationSensor;
    }

    @Override
    public void onAccuracyChanged(Sensor changedSensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensor.accelX = event.values[0];
        sensor.accelY = event.values[1];

        // X is checked first, then Y, then negative X; a reading that fails all three tests, such
        // as a strongly negative Y, keeps the last code. E.g. x 9.6 gives 0, y 9.6 gives 1, and x
        // -9.6 gives 8.
        if (sensor.accelX > sensor.threshold && sensor.orientation != 0) {
            sensor.orientation = 0;
            sensor.notifyOrientation(sensor.orientation);
        } else if (sensor.accelY > sensor.threshold && sensor.orientation != 1) {
            sensor.orientation = 1;
            sensor.notifyOrientation(sensor.orientation);
        } else if (sensor.accelX < -sensor.threshold && sensor.orientation != 8) {
            sensor.orientation = 8;
            sensor.notifyOrientation(sensor.orientation);
        }
    }
}
