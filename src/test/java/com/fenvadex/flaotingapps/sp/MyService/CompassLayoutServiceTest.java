/*
 * Feeds fake accelerometer and magnetometer readings to the compass overlay through Robolectric's
 * sensor manager. The service must turn the dial to the negative of the heading and label the
 * side. With no sensors registered it must show its no-sensor view. It must unregister its
 * listeners on onDestroy, and keep its window minimised after a long drag.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassLayoutServiceTest {

    /**
     * Shadow of the application's SensorManager, used to add sensors and to push events to the
     * listeners the service registers.
     */
    private final ShadowSensorManager sensors = shadowOf((SensorManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));

    @Test
    public void sensorEventsTurnTheDialAndNameTheSide() {
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(gravity);
        sensors.addSensor(magnetic);
        Windows.open(CompassLayoutService.class);
        View root = Windows.last();
        TextView label = root.findViewById(R.id.sotw_label);

        // Lying flat; the field's horizontal part points to the device's left: the top faces east.
        send(gravity, 0f, 0f, 9.81f);
        // The horizontal field is -30 on x, pointing to the device's left, so the top faces east.
        // The heading is 90 and the dial turns to -90.
        send(magnetic, -30f, 0f, -40f);
        assertEquals("90\u00b0 E", label.getText().toString());
        assertEquals(-90f, endAngle(root.findViewById(R.id.main_image_hands).getAnimation()), 0.01f);

        // With the horizontal part along +y the field points to the top, so the heading is 0 and
        // the dial returns to 0.
        send(magnetic, 0f, 30f, -40f);
        assertEquals("0\u00b0 N", label.getText().toString());
        assertEquals(0f, endAngle(root.findViewById(R.id.main_image_hands).getAnimation()), 0.01f);
    }

    @Test
    public void withoutSensorsTheWindowSaysSo() {
        Windows.open(CompassLayoutService.class);
        View root = Windows.last();
        assertEquals(View.GONE, root.findViewById(R.id.check_sensor_lay).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.check_sensor).getVisibility());
    }

    @Test
    public void stoppingTheServiceStopsTheSensorsAndRemovesTheWindow() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        CompassLayoutService service = Windows.open(CompassLayoutService.class);
        View root = Windows.last();
        // Opening the service registers at least one listener, and onDestroy must remove them all.
        assertFalse(sensors.getListeners().isEmpty());

        service.onDestroy();
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(Windows.views().contains(root));
    }

    @Test
    public void aLongDragLeftAndUpKeepsTheWindowMinimised() {
        Windows.open(CompassLayoutService.class);
        View root = Windows.last();
        Windows.assertLongDragStaysMinimised(root);
    }

    private void send(Sensor sensor, float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{x, y, z}).setTimestamp(1).build());
        // Idling runs any work the listener posted to the main thread before the label is read.
        ShadowLooper.idleMainLooper();
    }

    /** The angle that the dial's animation leaves it at. */
    private static float endAngle(Animation animation) {
        Transformation t = new Transformation();
        // Sizes must be set before getTransformation can run. The pivot they fix changes only the
        // translation terms, not the angle read below.
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        // Evaluated at start time plus duration, the transformation holds the animation's final
        // angle.
        animation.getTransformation(animation.getDuration(), t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        // A rotation by θ gives MSCALE_X = cos θ and MSKEW_Y = sin θ, so atan2 returns θ; for
        // -90°, atan2(-1, 0) gives -90.
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }
}
