/*
 * Mutable statics with no locking; TwsApplication.start writes both before starting any other
 * part.
 */
package com.tencent.tws.framework.global;

import android.content.Context;

/**
 * Process-wide state that the start sets: the application context and the side this build runs
 * as, "master" for the phone and "slave" for the watch.
 */
public class GlobalObj {

	public static Context g_appContext;

	public static String CODE_SIDE = "master";
}
