/*
 * Checks that a fix set on the device after a listener is added reaches SgLocationClient's
 * listener as latitude and longitude, with no error reported.
 */
package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SgLocationClientTest {

    @Test
    public void deviceFixReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> fixes = new ArrayList<>();

        SgLocationClient.create(app).addListener(new LocationRequest(1000), new SgLocationListener() {
            @Override
            public void onLocationChanged(LocationInfo info) {
                fixes.add(info.getLatitude() + "," + info.getLongitude());
            }

            @Override
            public void onLocationError(int errCode, String errMsg) {
                fixes.add("error " + errCode);
            }
        });
        // The fix is simulated after addListener, so the client must pass on updates that arrive
        // after registration.
        WatchSide.locate(22.54, 113.93);
        WatchSide.settle();

        // The doubles print as 22.54 and 113.93 because Double.toString gives the shortest form
        // that reads back exactly.
        assertEquals(List.of("22.54,113.93"), fixes);
    }
}
