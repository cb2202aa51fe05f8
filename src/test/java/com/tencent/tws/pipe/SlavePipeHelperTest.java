/*
 * Checks on the watch side that SlavePipeHelper, once its transports run, gives itself to an
 * Android phone that connects over Bluetooth. It reports the connection to every state handler,
 * including one added after the start, and then sends commands over that phone's command socket.
 */
package com.tencent.tws.pipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.bluetooth.PipeShadows;
import com.tencent.tws.pipe.bluetooth.PipeShadows.Inbox;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The watch's choice between transports: an Android phone that connects takes the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {PipeShadows.Device.class, PipeShadows.Adapter.class, PipeShadows.Socket.class})
public class SlavePipeHelperTest {

    @Test
    public void androidPhoneTakesTheWatch() throws Exception {
        // The config uses a plain Application, so the program's own start does not run and the
        // global context has to be set by hand.
        GlobalObj.g_appContext = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice phone = adapter.getRemoteDevice("66:55:44:33:22:11");
        // Only a bonded device is known to the pipe, so the phone must be bonded before the pipe
        // starts.
        shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
        SlavePipeHelper pipe = SlavePipeHelper.getInstance();
        Inbox states = new Inbox();
        pipe.addStateHandler(states);
        pipe.initPipe();
        // Added once the transports run, while the platform is still undecided.
        Inbox late = new Inbox();
        pipe.addStateHandler(late);

        // connectPhone opens the command socket as the phone; each state handler then gets a what
        // 2 message carrying the phone.
        BluetoothSocket command = PipeShadows.connectPhone(phone);
        assertEquals(phone, states.next(2).obj);
        assertEquals(phone, late.next(2).obj);

        pipe.sendCommand(new byte[] {5}, null, 1L);
        // The frame is 0, then the length 1 as four little-endian bytes, then the payload 5.
        assertArrayEquals(new byte[] {0, 1, 0, 0, 0, 5}, PipeShadows.read(command, 6));
    }
}
