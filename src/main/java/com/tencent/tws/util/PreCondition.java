/*
 * A precondition helper: checkNull(null, "ctx") throws with the message "ctx is null".
 */
package com.tencent.tws.util;

public class PreCondition {

	/**
	 * Throws NullPointerException, naming what was null, when obj is null.
	 */
	public static void checkNull(Object obj, String strName) {
		if (obj == null) {
			throw new NullPointerException(strName + " is null");
		}
	}
}
