package com.fenvadex.flaotingapps.sp.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer and the magnetic field sensor and reports the azimuth, in degrees from
 * 0 to 360 with 0 at magnetic north, to its listener each time either sensor changes.
 */
public class Compass implements SensorEventListener {

    public interface CompassListener {
        void onNewAzimuth(float azimuth);
    }

    private CompassListener listener;
    private final SensorManager sensorManager;
    private final Sensor gsensor;
    private final Sensor msensor;
    private final float[] mGravity = new float[3];
    private final float[] mGeomagnetic = new float[3];
    private boolean hasGravity, hasGeomagnetic;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Starts listening to both sensors. Returns the magnetic field sensor, or null when the device
     * lacks either sensor; then nothing is registered and no azimuth is ever reported.
     */
    public Sensor start() {
        if (gsensor == null || msensor == null) {
            return null;
        }
        sensorManager.registerListener(this, gsensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME);
        return msensor;
    }

    /** Stops listening to both sensors; start() registers them again. */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setListener(CompassListener l) {
        listener = l;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, mGravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, mGeomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        // Both readings are needed; getRotationMatrix fails while the device is in free fall.
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
            if (listener != null) {
                listener.onNewAzimuth(azimuth);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
