/*
 * Callback interface with a single method that receives an integer status code.
 */
package com.tencent.tws.wifi.connect;

public interface WifiConnectListener {
	public void onConnectCallback(int status);
}
