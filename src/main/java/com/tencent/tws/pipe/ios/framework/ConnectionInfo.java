/*
 * Holds the details of one connection (device, signal strength, a message and the negotiated MTU)
 * for passing to BleServiceHandler.setConnectionInfo.
 */
package com.tencent.tws.pipe.ios.framework;

import android.bluetooth.BluetoothDevice;

public class ConnectionInfo
{

    private BluetoothDevice device;
    @SuppressWarnings("unused")
    private int rssi;
    @SuppressWarnings("unused")
    private BleNotificationMsg message;
    /**
     * Stays 0 until setMtuSize is called.
     */
    private int mtuSize;

    public BluetoothDevice getDevice()
    {
        return device;
    }

    public void setDevice(BluetoothDevice device)
    {
        this.device = device;
    }

    public void setRssi(int rssi)
    {
        this.rssi = rssi;
    }

    public BleNotificationMsg getMessage()
    {
        return message;
    }

    public void setMessage(BleNotificationMsg message)
    {
        this.message = message;
    }

    public int getMtuSize()
    {
        return mtuSize;
    }

    public void setMtuSize(int mtuSize)
    {
        this.mtuSize = mtuSize;
    }

}
