package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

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

    public static final BluetoothDevice PEER = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

    public static final Set<Handler> dataHandlers = new CopyOnWriteArraySet<Handler>();

    @Implementation
    protected boolean addDataHandler(Handler handler) {
        return dataHandlers.add(handler) || true;
    }

    @Implementation
    protected void sendCommand(byte[] data, Handler handler, long tag) {
        for (Handler dataHandler : dataHandlers) {
            DeviceInfo info = new DeviceInfo();
            info.setDevice(PEER);
            info.setData(data);
            dataHandler.obtainMessage(1, info).sendToTarget();
        }
    }
}
