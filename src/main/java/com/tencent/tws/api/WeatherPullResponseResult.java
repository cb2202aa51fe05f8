package com.tencent.tws.api;

/**
 * Result codes of WeatherPullTransferManager's listeners.
 */
public class WeatherPullResponseResult {
	public static final int SUC = 0;
	public static final int ERROR = 1;
}
