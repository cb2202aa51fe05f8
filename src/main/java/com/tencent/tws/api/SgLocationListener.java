/*
 * Callback pair: one method for each location fix, one for an error code with its message.
 */
package com.tencent.tws.api;

/**
 * Location fixes and errors of SgLocationClient.addListener.
 */
public interface SgLocationListener {
	public void onLocationChanged(LocationInfo info);

	public void onLocationError(int errCode, String errMsg);
}
