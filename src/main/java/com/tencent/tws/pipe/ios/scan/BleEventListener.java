/*
 * Callbacks that GattController makes on link events.
 */
package com.tencent.tws.pipe.ios.scan;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.tencent.tws.pipe.ios.framework.ConnectionState;

/**
 * Events that GattController hands to the service manager that drives it.
 */
public interface BleEventListener
{
    public void onConnectionStateChange(ConnectionState connectionState);

    /**
     * Called once service discovery succeeds. Ready follows only after the implementer queues
     * subscriptions with GattController.subscribe and that queue drains.
     */
    public void subscribeServices(BluetoothGatt gatt);

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
}
