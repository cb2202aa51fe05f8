/*
 * Replaces BluetoothPipeMasterHelper under Robolectric, so that every command sent is handed
 * straight back to this same program's data handlers as a frame received from PEER. connect()
 * reports PEER found and waits until the handshake that started from it makes PEER the connected
 * device in DevMgr. Handlers added through addDataHandler collect in a static set that lives on
 * across tests.
 */
package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import static org.junit.Assert.assertNotNull;

import com.tencent.tws.framework.common.DevMgr;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A phone-side pipe that carries each command back to this same program, which so plays the peer
 * (PEER). Its test class runs with instrumentedPackages = "com.tencent.tws.pipe.bluetooth".
 */
@Implements(BluetoothPipeMasterHelper.class)
public class LoopbackPipe {

    /**
     * Gets the address the master pipe test also uses for its watch.
     */
    public static final BluetoothDevice PEER = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

    /**
     * Iteration works on a snapshot of the set, so a handler added while sendCommand is looping
     * does not disturb the loop.
     */
    public static final Set<Handler> dataHandlers = new CopyOnWriteArraySet<Handler>();

    /** The pipe reports PEER connected; waits until the start's handshake takes it as the device. */
    public static void connect() throws InterruptedException {
        BluetoothPipeMasterHelper.getInstance().notifyDeviceFound(PEER);
        // Polls up to 100 × 20 ms = 2 s for the handshake, then fails through the assert if no
        // device is connected.
        for (int i = 0; i < 100 && DevMgr.getInstance().connectedDev() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(DevMgr.getInstance().connectedDev());
    }

    @Implementation
    protected boolean addDataHandler(Handler handler) {
        // Always returns true, even when the handler is already in the set and add gives false.
        return dataHandlers.add(handler) || true;
    }

    @Implementation
    protected void sendCommand(byte[] data, Handler handler, long tag) {
        // Every registered handler gets its own what 1 message with a new DeviceInfo from PEER;
        // all of them share the same data array that was sent.
        for (Handler dataHandler : dataHandlers) {
            DeviceInfo info = new DeviceInfo();
            info.setDevice(PEER);
            info.setData(data);
            dataHandler.obtainMessage(1, info).sendToTarget();
        }
    }
}
