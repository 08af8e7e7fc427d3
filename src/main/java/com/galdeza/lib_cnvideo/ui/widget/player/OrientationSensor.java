/*
 * Watches the accelerometer and reports an orientation code to a listener when a strong gravity
 * reading along one device axis changes it. startListening must run before stopListening, because
 * stopListening otherwise finds no sensor manager.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

@SuppressLint("InlinedApi")
public class OrientationSensor {
    private SensorManager sensorManager = null;
    private Sensor accelerometer = null;
    private Context context;
    double accelX;
    double accelY;
    /**
     * -1 matches none of the codes the sensor listener sets, so the first qualifying reading
     * always notifies.
     */
    int orientation = -1;
    private OrientationListener listener;
    double threshold;
    private SensorEventListener sensorListener = new OrientationSensorListener(this);

    public OrientationSensor(Context context) {
        this.context = context;
    }

    public void stopListening() {
        sensorManager.unregisterListener(this.sensorListener);
    }

    public void notifyOrientation(int orientation) {
        if (this.listener != null) {
            this.listener.onOrientationChanged(orientation);
        }
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        // The string and numbers are the sensor service name, the accelerometer type and the UI
        // sampling delay; 8.5 m/s² is close to full gravity, so only a nearly vertical axis
        // counts.
        this.threshold = 8.5D;
        this.sensorManager = ((SensorManager) this.context.getSystemService("sensor"));
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
        this.sensorManager.registerListener(this.sensorListener, this.accelerometer, 2);
    }
}
