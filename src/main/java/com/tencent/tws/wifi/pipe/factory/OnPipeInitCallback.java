/*
 * A callback interface with one method, which receives the success flag and the port in a single
 * call.
 */
package com.tencent.tws.wifi.pipe.factory;

/**
 * Reports whether initPipe set up its server socket, and the port it listens on.
 */
public interface OnPipeInitCallback {

	public void onPipeInit(boolean success, int port);
}
