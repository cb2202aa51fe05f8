/*
 * Single-method callback through which a screen capture request reports its result code.
 */
package com.tencent.tws.api;

/**
 * Answer to ScreenShotManager.captureWatchFullScreenToPhone; resultCode is a ScreenShotResult.
 */
public interface ScreenShotResponseListener {
	public void onResponseCallBack(int resultCode);
}
