/*
 * Starts the program as the slave and checks that asking for IosConnMgr fails with a class-loading
 * error, while the pipe that PipeFactory hands out reports connect state -1. A Bluetooth-on
 * broadcast is then sent and the main looper idled; the test passes as long as nothing throws.
 */
package com.tencent.tws.pipe.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.tencent.tws.framework.global.TwsApplication;
import com.tencent.tws.pipe.PipeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With its RFCOMM UUIDs blank, the iAP2 pipe cannot initialise, and the watch side runs on without
 * it, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class IosIap2PipeTest {
    @Test
    public void theIap2PipeCannotInitialiseAndTheWatchRunsOn() {
        TwsApplication.start(RuntimeEnvironment.getApplication(), "slave");
        Throwable failure = null;
        try {
            // The first failing use raises ExceptionInInitializerError, and any later use of the
            // class in the same class loader raises NoClassDefFoundError, so both are accepted.
            IosConnMgr.getInstance();
        } catch (LinkageError e) {
            failure = e;
        }
        assertTrue(failure instanceof ExceptionInInitializerError || failure instanceof NoClassDefFoundError);
        assertEquals(-1, PipeFactory.getPipe().getConnectState());
        // A Bluetooth state change reaches the Android pipe alone.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
