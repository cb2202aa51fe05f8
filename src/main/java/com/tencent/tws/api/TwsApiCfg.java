package com.tencent.tws.api;

/**
 * Which side's host the SDK binds to: the phone's device manager or the watch-side app.
 */
public class TwsApiCfg {
	public enum TwsApiSideType {
		TYPE_PHONE, TYPE_WATCH
	}

	// This build is the phone side ("master"), the host of the SDK's services.
	public static final TwsApiSideType API_SIDE_TYPE = TwsApiSideType.TYPE_PHONE;

	// Held only by the tws apps (signature level, declared in AndroidManifest.xml): a broadcast
	// or receiver that names it goes only to or comes only from them.
	public static final String BROADCAST_PERMISSION = "com.tencent.tws.permission.BROADCAST";
}
