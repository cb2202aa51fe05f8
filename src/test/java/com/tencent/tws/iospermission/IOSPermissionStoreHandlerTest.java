package com.tencent.tws.iospermission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.tws.framework.common.LocalDevice;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.IOSPermissionSync;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IOSPermissionStoreHandlerTest {

    @Test
    public void permissionSyncWritesTheChangedSettings() throws Exception {
        GlobalObj.g_appContext = RuntimeEnvironment.getApplication();
        ContentResolver resolver = GlobalObj.g_appContext.getContentResolver();
        Settings.System.putInt(resolver, "WEATHER_GPS_PERMISSION", 5);
        // Position 0 (calendar) changed to 1; position 1 (weather) is unchanged; 2 is unknown.
        IOSPermissionSync sync = new IOSPermissionSync(new ArrayList<Integer>(Arrays.asList(0, 2)),
                new ArrayList<Integer>(Arrays.asList(1, 0, 3)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeLong(1);
        data.writeInt(9150);
        data.write(sync.toByteArray("UTF8"));
        TwsMsg msg = new TwsMsg(out.toByteArray());
        msg.parse();

        IOSPermissionStoreHandler handler = IOSPermissionStoreHandler.getInstance();
        handler.doCommand(msg, LocalDevice.getInstance());
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (IOSPermissionStoreHandler.TAG.equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }

        assertEquals(1, Settings.System.getInt(resolver, "CALENDAR_SYNC_PERMISSION"));
        assertEquals(5, Settings.System.getInt(resolver, "WEATHER_GPS_PERMISSION"));
    }
}
