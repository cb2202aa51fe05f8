/*
 * Defines two error-code constants, SUC with value 0 and FAIL with value 1, in the pre-enum
 * pattern. Each constant registers itself in a static array when constructed, and convert finds a
 * constant by int value or by name.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class SetForeOrBackgroundModeErrCode implements Serializable {

	/**
	 * convert(1) returns FAIL. Any value other than 0 or 1 yields null, or AssertionError when
	 * assertions are enabled.
	 */
	public static SetForeOrBackgroundModeErrCode convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if ( __values[i].value() == value )
				return __values[i];
		}
		assert false;
		return null;
	}

	public static SetForeOrBackgroundModeErrCode convert(String name) {
		for (int i = 0; i < __values.length; i++) {
			if ( __values[i].toString().equals(name) )
				return __values[i];
		}
		assert false;
		return null;
	}

	public int value() {
		return __value;
	}

	public String toString() {
		return __T;
	}

	/**
	 * Declared before the constants so it exists when their constructors store into it; its length
	 * of 2 must match the constant count.
	 */
	private static SetForeOrBackgroundModeErrCode[] __values = new SetForeOrBackgroundModeErrCode[2];

	public static final int _SUC = 0;
	public static final SetForeOrBackgroundModeErrCode SUC = new SetForeOrBackgroundModeErrCode(0,_SUC,"SUC");
	public static final int _FAIL = 1;
	public static final SetForeOrBackgroundModeErrCode FAIL = new SetForeOrBackgroundModeErrCode(1,_FAIL,"FAIL");

	private SetForeOrBackgroundModeErrCode(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private int __value;
	private String __T = new String();
}
