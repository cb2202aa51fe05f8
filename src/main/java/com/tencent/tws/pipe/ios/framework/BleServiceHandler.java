/*
 * Base for per-service GATT handlers. The defaults give no service, no characteristic list and
 * accept no characteristic, so a subclass receives data in handleCharacteristic only after
 * overriding acceptsCharacteristic; the lifecycle hooks do nothing unless overridden.
 */
package com.tencent.tws.pipe.ios.framework;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;
import java.util.UUID;

public abstract class BleServiceHandler
{
    public abstract int getType();

    public abstract void setConnectionInfo(ConnectionInfo connectionInfo);

    public void onDisconnected()
    {
    };

    public void onStopped()
    {
    };

    public UUID getServiceUuid()
    {
        return null;
    }

    public List<String> getCharacteristicUuids()
    {
        return null;
    }

    public boolean acceptsCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        return false;
    }

    public void handleCharacteristic(BluetoothGattCharacteristic characteristic)
    {
    }
    
    public void onReset()
    {
    }
    
    public void onClose()
    {
    }

}
