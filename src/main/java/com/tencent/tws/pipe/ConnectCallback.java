/*
 * One callback serves both transitions, told apart by the boolean.
 */
package com.tencent.tws.pipe;

/**
 * Told whether a transport's link came up (true) or went down (false).
 */
public interface ConnectCallback {
	void onResult(boolean success);
}
