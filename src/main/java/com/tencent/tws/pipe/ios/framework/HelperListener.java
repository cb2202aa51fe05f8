package com.tencent.tws.pipe.ios.framework;

import android.bluetooth.BluetoothDevice;

/**
 * Callbacks from a BaseHelper for readiness, state changes and found devices.
 */
public interface HelperListener
{
    public void onHelperReady(BaseHelper helper);

    public void onStateChanged(BaseHelper helper, int state);

    public void onDeviceFound(BluetoothDevice device, BaseHelper helper);
}
