package com.tencent.tws.pipe.ios.framework;

import android.bluetooth.BluetoothDevice;

/**
 * Callbacks from a BaseHelper when it connects, loses its link with a reason, or is aborted.
 */
public interface HelperListener
{
    public void onConnectionAbort(BaseHelper helper);

    public void onConnectionLost(BaseHelper helper, int reason);

    public void onConnected(BluetoothDevice device, BaseHelper helper);
}
