/*
 * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
 * threads. Locale.US keeps the digits ASCII, and the device's default time zone applies.
 */
package com.tencent.tws.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * The current time to the millisecond, for log lines.
	 */
	public static String getNowStringTimeForLog() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}
}
