package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiVersionProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void versionAndConnectedStateComeFromTheHost() {
        assertEquals(1, ApiVersionManager.getApiVersion("tws_passthrough_api", app));
        assertEquals(-1, ApiVersionManager.getApiVersion("tws_unknown_api", app));
        assertFalse(TwsDeviceManager.getInstance(app).isDeviceConnected());
    }

    @Test
    public void weatherNotStoredWithTheDeviceNotConnectedGives8() {
        List<Integer> codes = new ArrayList<>();

        LocationAndWeatherManager.getInstance(app).getWeatherInfo((code, result) -> codes.add(code));

        assertEquals(List.of(8), codes);
    }
}
