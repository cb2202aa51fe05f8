/*
 * Adapts an Android BluetoothDevice to the Device interface, making the device's hardware address
 * its identity: equals, hashCode and devString all derive from that address.
 */
package com.tencent.tws.framework.common;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceWraper implements Device {
    private BluetoothDevice m_oDevice = null;
    
    public BluetoothDeviceWraper(BluetoothDevice oDev) {
        m_oDevice = oDev;
    }
    
    @Override
    public Device.enumDeviceType deviceType() {
        return enumDeviceType.DEVICE_BLUETOOTH;
    }

    @Override
    public Object deviceObj() {
        return m_oDevice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || !(o instanceof BluetoothDeviceWraper)) {
            return false;
        }
        
        // Two wrappers are equal when their devices report the same address string, even if they
        // wrap different BluetoothDevice objects.
        BluetoothDevice dev = (BluetoothDevice)((BluetoothDeviceWraper)o).deviceObj();
        
        if (dev.getAddress().equals(m_oDevice.getAddress())) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Hashes the same string devString builds, so equal wrappers always give equal hash codes
        // and work as HashMap or HashSet keys.
        return (enumDeviceType.DEVICE_BLUETOOTH.toString() + "@" + m_oDevice.getAddress()).hashCode();
    }

    @Override
    public String devString() {
        return enumDeviceType.DEVICE_BLUETOOTH.toString() + "@" + m_oDevice.getAddress();
    }

}
