/*
 * Enum-like class with three constants, each carrying a name and an int value, plus look-ups from
 * either one.
 */
package com.tencent.tws.proto.wallet.WatchNFCManager;

import java.io.Serializable;

public final class MSG_ORIENTATION implements Serializable {
	public int value() {
		return __value;
	}

	/**
	 * Linear scan by value: convert(2) returns FORWARD, while an unmatched value such as 0 fails
	 * the assert when assertions are on and otherwise returns null.
	 */
	public static MSG_ORIENTATION convert(int value) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static MSG_ORIENTATION convert(String value) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].toString().equals(value))
				return __values[i];
		}
		assert false;
		return null;
	}

	public String toString() {
		return __T;
	}

	/**
	 * Registers each instance in __values at its index, so __values must be declared above the
	 * constants for static initialization to find the array.
	 */
	private MSG_ORIENTATION(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
	private static MSG_ORIENTATION[] __values = new MSG_ORIENTATION[3];
	public static final int _UNKNOWN = 1;
	public static final MSG_ORIENTATION UNKNOWN = new MSG_ORIENTATION(0,
			_UNKNOWN, "UNKNOWN");
	public static final int _FORWARD = 2;
	public static final MSG_ORIENTATION FORWARD = new MSG_ORIENTATION(1,
			_FORWARD, "FORWARD");
	public static final int _BACKWARD = 3;
	public static final MSG_ORIENTATION BACKWARD = new MSG_ORIENTATION(2,
			_BACKWARD, "BACKWARD");

}
