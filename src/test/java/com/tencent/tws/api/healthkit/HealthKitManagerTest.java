/*
 * Checks HealthKitManager's pedometer queries against the watch-side health service. One test adds
 * a step counter, resolves the service under the manager's action and sends a reading of 1234. The
 * history query over the time since setup must then return that reading, with code 0 and result
 * type 0. The other test checks that negative arguments call no listener and show a toast instead.
 */
package com.tencent.tws.api.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.tencent.tws.api.WatchSide;
import com.tencent.tws.watchside.HealthKitService;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthKitManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Test
    public void pedometerHistoryComesFromTheStepCounter() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor steps = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(steps);
        WatchSide.resolve(HealthKitService.class, HealthKitManager.HEALTHKIT_SERVICE_ACTION);
        // The start is taken before the reading is sent, so the reading falls inside the queried
        // range; the end is one millisecond past now, so a reading made in the current millisecond
        // is included.
        long start = System.currentTimeMillis();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(steps).setValues(new float[] {1234}).build());

        HealthKitManager.getInstance(context).getPedometerHistory(start, System.currentTimeMillis() + 1,
                (code, response) -> results.add(code + ":" + response.getResultType() + ":" + response.getData().get(0).value));
        WatchSide.settle();

        assertEquals(List.of("0:0:1234"), results);
    }

    @Test
    public void negativeRangeCallsNoListener() {
        HealthKitManager.getInstance(context).getPedometerHistory(-1, 10, (code, response) -> results.add("called"));
        HealthKitManager.getInstance(context).getPedometerPeriod(-1, (code, response) -> results.add("called"));
        // settle runs any posted work, so the empty results show that neither listener is called
        // later either.
        WatchSide.settle();

        assertTrue(results.isEmpty());
        // Only the latest toast is read, so this message must come from the last of the two calls.
        assertEquals("days must > 0", ShadowToast.getTextOfLatestToast());
    }
}
