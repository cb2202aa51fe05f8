/*
 * Lazily created singleton that reports the link to the paired device by asking
 * ConnectionStrategy; it stores nothing and ignores the Context.
 */
package com.tencent.tws.api;

import android.content.Context;

import com.tencent.tws.framework.common.ConnectionStrategy;

/**
 * The host's link state, as ApiVersionProvider reports it to the SDK.
 */
public class PhoneNetworkSharedPrefer {
	private static PhoneNetworkSharedPrefer sInstance;

	/**
	 * Synchronized so that concurrent first calls create one instance.
	 */
	public static synchronized PhoneNetworkSharedPrefer getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PhoneNetworkSharedPrefer();
		}
		return sInstance;
	}

	public boolean isBtConnected() {
		return ConnectionStrategy.getInstance().isConnected();
	}
}
