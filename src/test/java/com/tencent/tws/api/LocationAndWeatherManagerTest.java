/*
 * Checks that asking for weather with nothing stored and no device connected gives exactly one
 * callback, carrying code 8.
 */
package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationAndWeatherManagerTest {

    @Test
    public void weatherNotStoredWithTheDeviceNotConnectedGives8() {
        List<Integer> codes = new ArrayList<>();

        LocationAndWeatherManager.getInstance(RuntimeEnvironment.getApplication()).getWeatherInfo((code, result) -> codes.add(code));

        // No settle runs before this check, so the code is delivered during the getWeatherInfo
        // call itself.
        assertEquals(List.of(8), codes);
    }
}
