/*
 * Checks that a pressure reading from the sensor manager reaches a BerometerManager listener as
 * the value joined to its flags by "/".
 */
package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class BerometerManagerTest {

    @Test
    public void pressureEventReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        // The sensor is added before startListening, so it already exists when the listener is
        // registered.
        shadowOf(sensors).addSensor(pressure);
        List<String> readings = new ArrayList<>();

        BerometerManager.getInstance(context).startListening((result, flags) -> readings.add(result + "/" + flags));
        // This first settle lets the manager's worker thread finish registering before the event
        // is sent; an event sent earlier would find no listener.
        WatchSide.settle();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(pressure).setValues(new float[] {1013.254f, 0, 0}).build());
        WatchSide.settle();

        // 1013.254 arrives as 1013.25, so the result is shortened to two decimals, and the flags
        // are 0.
        assertEquals(List.of("1013.25/0"), readings);
    }
}
