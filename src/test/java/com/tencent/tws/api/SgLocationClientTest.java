package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        WatchSide.settle();

        assertEquals(List.of("22.54,113.93"), fixes);
    }
}
