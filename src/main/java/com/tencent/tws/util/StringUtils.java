/*
 * isEmpty treats null and "" as empty, but not " ". getFormatDate builds a new Locale.US formatter
 * on each call and uses the default time zone.
 */
package com.tencent.tws.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The current date and time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getFormatDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
