package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Pairs a remote device with a byte payload; either field may stay null.
 */
public class DeviceInfo {
	private BluetoothDevice device;
	private byte[] data;
	
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}
}
