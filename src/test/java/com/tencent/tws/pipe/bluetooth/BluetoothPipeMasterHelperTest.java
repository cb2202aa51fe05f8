/*
 * Tests BluetoothPipeMasterHelper on the phone side against a watch that the test plays through
 * PipeShadows. setUp bonds one watch, rebuilds the helper singleton and registers two Inbox
 * handlers: one for state messages and one for inbound data. connect() starts the link and lets
 * answerAsWatch complete both pipe handshakes. Each test then reads and writes raw frames on the
 * watch's end of the command socket. A frame is a type byte (0 data, 1 control), a four-byte
 * little-endian length and the payload.
 */
package com.tencent.tws.pipe.bluetooth;

import static com.tencent.tws.pipe.bluetooth.PipeShadows.CLIENTS;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.SERVERS;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.answerAsWatch;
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
import android.os.Looper;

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
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * The phone side: the test answers on the watch's end of each socket, as SlavePipe does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PipeShadows.Device.class, PipeShadows.Adapter.class, PipeShadows.Socket.class})
public class BluetoothPipeMasterHelperTest {

    private BluetoothDevice watch;
    private BluetoothPipeMasterHelper helper;
    // Receives state messages by what: 2 connected, 4 closed with a PipeInfo, 6 refused.
    private final Inbox states = new Inbox();
    // Receives inbound data frames as what 1 with a DeviceInfo.
    private final Inbox commands = new Inbox();

    @Before
    public void setUp() throws Exception {
        GlobalObj.g_appContext = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        watch = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        // Without the reset, getInstance would return the helper of an earlier test, with its
        // sockets and handlers.
        PipeShadows.resetSingleton(BluetoothPipeMasterHelper.class);
        helper = BluetoothPipeMasterHelper.getInstance();
        helper.addStateHandler(states);
        helper.addDataHandler(commands);
    }

    /** The command pipe, then the data pipe, each with the MASTER_SEND_REQ_TO_SLAVE/SLAVE_SEND_ANS_TO_MASTER handshake. */
    private BluetoothSocket connect() throws Exception {
        // getDeviceState on a bonded, unconnected watch starts the connection; connect() depends
        // on that.
        helper.getDeviceState(watch);
        BluetoothSocket command = answerAsWatch();
        assertEquals(watch, states.next(2).obj);
        return command;
    }

    @Test
    public void connectsAndCarriesFrames() throws Exception {
        BluetoothSocket command = connect();

        Inbox results = new Inbox();
        helper.sendCommand(new byte[] {9, 8, 7}, results, 42L);
        // Data frame: type 0, length 3, then 9, 8, 7.
        assertArrayEquals(new byte[] {0, 3, 0, 0, 0, 9, 8, 7}, read(command, 8));
        // The result handler gets what 5 with a PipeStatus whose id is the tag passed in, 42, and
        // whose status is 1.
        PipeStatus status = (PipeStatus) results.next(5).obj;
        assertEquals(42L, status.getId());
        assertEquals(1, status.getStatus());

        // A data frame from the watch, type 0, length 2, payload 4 and 2, must reach the data
        // handler tagged with the watch as sender.
        write(command, 0, 2, 0, 0, 0, 4, 2);
        DeviceInfo received = (DeviceInfo) commands.next(1).obj;
        assertArrayEquals(new byte[] {4, 2}, received.getData());
        assertEquals(watch, received.getDevice());
    }

    @Test
    public void activeCloseSendsFlag4AndReports2() throws Exception {
        BluetoothSocket command = connect();

        // On a live link this call makes the helper close the link itself, writing control frame 1
        // with payload 4, and report state 2.
        helper.getConnectState();
        assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 4}, read(command, 6));
        assertEquals(2, ((PipeInfo) states.next(4).obj).getState());
    }

    @Test
    public void lostLinkReports3() throws Exception {
        BluetoothSocket command = connect();

        ((ShadowBluetoothSocket) Shadow.extract(command)).getInputStreamFeeder().close();
        assertEquals(3, ((PipeInfo) states.next(4).obj).getState());
    }

    @Test
    public void watchWithAnotherPhoneRefusesWithConnectedToAnotherPhone() throws Exception {
        helper.getDeviceState(watch);
        BluetoothSocket command = await(CLIENTS, PipeConstants.COMMAND_PIPE_UUID);
        // Consumes the helper's request on the command pipe before the watch answers it.
        read(command, 6);
        // Control payload 7 answers the request; the helper reports it as what 6 with the watch,
        // and no data pipe is opened.
        write(command, 1, 1, 0, 0, 0, 7);

        assertEquals(watch, states.next(6).obj);
    }

    @Test
    public void bluetoothOnListensForTheWatchsReconnectFlag() throws Exception {
        PipePrefs.saveDeviceAddress(GlobalObj.g_appContext, watch.getAddress());
        GlobalObj.g_appContext.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // The broadcast is delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBluetoothServerSocket listener = Shadow.extract(await(SERVERS, PipeConstants.SHORT_CONNECT_UUID));
        // Plays the watch connecting to the short-connect listener and sending the single unframed
        // byte 3.
        write(listener.deviceConnected(watch), 3);

        // In answer the helper opens the command pipe and sends control payload 5.
        assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 5}, read(await(CLIENTS, PipeConstants.COMMAND_PIPE_UUID), 6));
    }
}
