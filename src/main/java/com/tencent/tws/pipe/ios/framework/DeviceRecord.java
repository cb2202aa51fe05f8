/*
 * Pairs a name with an optional BluetoothDevice; hasDevice reports whether setDevice has given a
 * non-null device.
 */
package com.tencent.tws.pipe.ios.framework;

import android.bluetooth.BluetoothDevice;

public class DeviceRecord
{
    private String name;
    private BluetoothDevice device;

    public String getName()
    {
        return name;
    }

    public void setDevice(BluetoothDevice device)
    {
        this.device = device;
    }

    public boolean hasDevice()
    {
        return (device != null);
    }

    public BluetoothDevice getDevice()
    {
        return device;
    }
}
