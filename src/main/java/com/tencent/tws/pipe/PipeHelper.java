/*
 * The contract every pipe offers callers: registering Android Handlers for state, data and event
 * messages, sending command or data bytes with a reply handler and a tag, and reading connection
 * state. The default methods do nothing or return false, so pipes that lack them still compile and
 * callers may call them on any pipe.
 */
package com.tencent.tws.pipe;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.qq.taf.jce.JceStruct;

public interface PipeHelper {
	
	boolean addStateHandler(Handler handler);
	boolean addDataHandler(Handler handler);
	boolean addEventHandler(Handler handler);

	int getDeviceState(BluetoothDevice device);
	void sendCommand(byte[] pipeBytes, Handler handler, long tag);
	void sendData(byte[] pipeBytes, Handler handler, long tag);
	public int getConnectState();

	// Members of the iOS pipe (IosConnMgr); the other pipes do without them.
	default void setCallback(ConnectCallback callback) {}
	default void setPipeListener(AcceptCallback listener) {}
	default void stopPipe() {}
	default boolean unRegisterMsgCommandObserver(Handler observer) { return false; }
	default boolean unRegisterMsgBigDataObserver(Handler observer) { return false; }
	default boolean removeObserver(Handler handler) { return false; }
	default void initPipe() {}
	default void sendCommand(long transId, int cmd, JceStruct jce) {}
}
