/*
 * Checks that API versions and the connected state are read from the host side. A known API name
 * gives version 1 and an unknown one gives -1, while TwsDeviceManager reports a connection only
 * after DevMgr records a successful handshake.
 */
package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.LocalDevice;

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
        // Before any handshake the manager reports no connection, so this check must run before
        // onShakeHandSuc.
        assertFalse(TwsDeviceManager.getInstance(app).isDeviceConnected());
        DevMgr.getInstance().onShakeHandSuc(LocalDevice.getInstance()); // the program as its own peer
        assertTrue(TwsDeviceManager.getInstance(app).isDeviceConnected());
    }
}
