/*
 * Tests BluetoothPipeSlaveHelper on the watch side, with the test connecting as the phone and
 * writing the bytes ConnectPipe writes. setUp bonds one phone, rebuilds the singleton, registers a
 * state Inbox and starts the listening servers. connect() completes a phone connection and stores
 * its command socket for the test to use. Frames use the same layout as on the phone side: a type
 * byte, a four-byte little-endian length and the payload.
 */
package com.tencent.tws.pipe.bluetooth;

import static com.tencent.tws.pipe.bluetooth.PipeShadows.CLIENTS;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.SERVERS;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.await;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.read;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.bluetooth.PipeShadows.Inbox;
import com.tencent.tws.pipe.utils.PipeConstants;
import com.tencent.tws.pipe.utils.PipePrefs;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

/**
 * The watch side: the test connects as the phone, writing what ConnectPipe writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PipeShadows.Device.class, PipeShadows.Adapter.class, PipeShadows.Socket.class})
public class BluetoothPipeSlaveHelperTest {

    private BluetoothDevice phone;
    private BluetoothPipeSlaveHelper helper;
    private final Inbox states = new Inbox();
    private BluetoothSocket command;

    @Before
    public void setUp() throws Exception {
        GlobalObj.g_appContext = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        phone = adapter.getRemoteDevice("66:55:44:33:22:11");
        shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
        // Gives each test a fresh helper, so servers and state from an earlier test do not carry
        // over.
        PipeShadows.resetSingleton(BluetoothPipeSlaveHelper.class);
        helper = BluetoothPipeSlaveHelper.getInstance();
        helper.addStateHandler(states);
        // Opens the server sockets that connectPhone and the tests below connect to.
        helper.requestInitPipe();
    }

    private void connect() throws Exception {
        command = PipeShadows.connectPhone(phone);
        assertEquals(phone, states.next(2).obj);
    }

    @Test
    public void refusesSecondPhoneWithConnectedToAnotherPhone() throws Exception {
        connect();
        BluetoothDevice otherPhone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:55:44:33:22:99");
        ShadowBluetoothServerSocket commandServer = Shadow.extract(SERVERS.get(PipeConstants.COMMAND_PIPE_UUID));
        // While the first phone holds the watch, a second phone on the command server gets control
        // payload 7 and is not reported as connected.
        BluetoothSocket refused = commandServer.deviceConnected(otherPhone);

        assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 7}, read(refused, 6));
    }

    @Test
    public void activeCloseFromPhoneReports2() throws Exception {
        connect();
        // Control payload 4 before closing marks the close as deliberate, so the state is 2 and
        // not the lost-link 3.
        write(command, 1, 1, 0, 0, 0, 4);
        command.close();

        assertEquals(2, ((PipeInfo) states.next(4).obj).getState());
    }

    @Test
    public void bluetoothOnAsksSavedPhoneToReconnect() throws Exception {
        // Waits until the data pipe server is listening, so the start has finished before the
        // state change is handled.
        await(SERVERS, PipeConstants.DATA_PIPE_UUID);
        PipePrefs.saveDeviceAddress(GlobalObj.g_appContext, phone.getAddress());
        // Calls the handler directly instead of broadcasting, so no looper has to run.
        helper.handleBluetoothStateChanged(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        // The request to reconnect is the single byte 3 on the short-connect socket, without a
        // frame header.
        assertArrayEquals(new byte[] {3}, read(await(CLIENTS, PipeConstants.SHORT_CONNECT_UUID), 1));
    }
}
