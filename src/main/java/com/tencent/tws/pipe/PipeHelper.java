package com.tencent.tws.pipe;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

/**
 * Transport-neutral pipe API. PipeFactory picks the implementation for the side this code runs on.
 */
public interface PipeHelper {
	
	boolean addStateHandler(Handler handler);
	boolean addDataHandler(Handler handler);
	boolean addEventHandler(Handler handler);

	int getDeviceState(BluetoothDevice device);
	void sendCommand(byte[] pipeBytes, Handler handler, long tag);
	void sendData(byte[] pipeBytes, Handler handler, long tag);
	public int getConnectState();
}
