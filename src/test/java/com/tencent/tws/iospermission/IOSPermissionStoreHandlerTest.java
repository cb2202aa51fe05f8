/*
 * Delivers a 9150 IOSPermissionSync through LoopBack and checks that its handler writes the
 * changed permission into Settings.System and leaves the unchanged one at the value it had.
 */
package com.tencent.tws.iospermission;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.provider.Settings;

import com.tencent.tws.commonbusiness.LoopBack;
import com.tencent.tws.proto.IOSPermissionSync;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IOSPermissionStoreHandlerTest {

    @Test
    public void permissionSyncWritesTheChangedSettings() throws Exception {
        final ContentResolver resolver = LoopBack.connect().getContentResolver();
        // Weather is preset to 5, a value the sync does not carry, so any write to it would show
        // up in the final assert.
        Settings.System.putInt(resolver, "WEATHER_GPS_PERMISSION", 5);
        // Position 0 (calendar) changed to 1; position 1 (weather) is unchanged; 2 is unknown.
        LoopBack.arrive(9150, new IOSPermissionSync(new ArrayList<Integer>(Arrays.asList(0, 2)),
                new ArrayList<Integer>(Arrays.asList(1, 0, 3))));

        // The handler runs off the test thread, so the test waits until calendar reads 1 before
        // checking that weather still holds 5.
        LoopBack.await(() -> Settings.System.getInt(resolver, "CALENDAR_SYNC_PERMISSION", -1) == 1);
        assertEquals(5, Settings.System.getInt(resolver, "WEATHER_GPS_PERMISSION"));
    }
}
