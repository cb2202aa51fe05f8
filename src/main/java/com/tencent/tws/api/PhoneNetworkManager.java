/*
 * Answers whether the phone has a connected network by asking the platform connectivity service on
 * every call; nothing is cached.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a network, from the platform's ConnectivityManager.
 */
public class PhoneNetworkManager {
	private final Context mContext;

	public static PhoneNetworkManager getInstance(Context context) {
		// Each call builds a new instance over the application context, so a caller's Activity is
		// never retained.
		return new PhoneNetworkManager(context.getApplicationContext());
	}

	private PhoneNetworkManager(Context context) {
		mContext = context;
	}

	public boolean isPhoneOnline() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
