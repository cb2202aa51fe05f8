/*
 * No state and no side effects: isLoginAccountExpire returns the constant true on every call.
 */
package com.tencent.tws.util;

/**
 * Stand-in for the sign-in service, which is not part of this project: it holds no signed-in
 * account, so the sign-in always counts as expired.
 */
public class AccountUtil {

	public static boolean isLoginAccountExpire() {
		return true;
	}
}
