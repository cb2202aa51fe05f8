/*
 * Immutable holder of the interval asked of the location client; the value is stored as given and
 * never checked.
 */
package com.tencent.tws.api;

/**
 * What SgLocationClient.addListener asks for: a fix every intervalMillis.
 */
public class LocationRequest {
	private final long mIntervalMillis;

	public LocationRequest(long intervalMillis) {
		mIntervalMillis = intervalMillis;
	}

	public long getIntervalMillis() {
		return mIntervalMillis;
	}
}
