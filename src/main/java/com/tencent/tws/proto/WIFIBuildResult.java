/*
 * Enum-style type with two fixed shared instances, success with code 0 and failure with code 1,
 * each pairing an int code with its name. The convert overloads map a code or a name back to its
 * instance by scanning the registry that the private constructor fills.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class WIFIBuildResult implements Serializable {
	/**
	 * This field is declared before the constants so that the array exists when their constructors
	 * store themselves in it. Its length of 2 matches indices 0 and 1.
	 */
	private static WIFIBuildResult[] __values = new WIFIBuildResult[2];
	private int __value;
	private String __T = new String();
	public static final int _WIFI_BUILD_SUCCESS = 0;

	public static final WIFIBuildResult WIFI_BUILD_SUCCESS = new WIFIBuildResult(
			0, _WIFI_BUILD_SUCCESS, "WIFI_BUILD_SUCCESS");

	public static final int _WIFI_BUILD_FAIL = 1;

	public static final WIFIBuildResult WIFI_BUILD_FAIL = new WIFIBuildResult(
			1, _WIFI_BUILD_FAIL, "WIFI_BUILD_FAIL");

	/**
	 * Linear scan by code: for example, convert(1) returns WIFI_BUILD_FAIL. A code with no match
	 * returns null when assertions are disabled.
	 */
	public static WIFIBuildResult convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		assert false;
		return null;
	}

	public static WIFIBuildResult convert(String name) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(name)) {
				return __values[i];
			}
		}
		assert false;
		return null;
	}

	public int value() {
		return __value;
	}

	@Override
	public String toString() {
		return __T;
	}

	private WIFIBuildResult(int index, int value, String str) {
		__T = str;
		__value = value;
		__values[index] = this;
	}

}
