/*
 * Defines an enum-like pair of constants with values 0 and 1, each carrying its own name string.
 * Each private constructor stores its instance in a static array at a given index. The convert
 * methods then map an int or a name back to the shared instance by scanning that array.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class SYNCPERMISSIONPOOLCONTENT implements Serializable {
	/**
	 * Must be declared above the constants, because each constructor writes into it during static
	 * initialization. Its length of 2 must match the constant count, or a third constant fails at
	 * class load.
	 */
	private static SYNCPERMISSIONPOOLCONTENT[] __values = new SYNCPERMISSIONPOOLCONTENT[2];
	private int __value;
	private String __T = new String();

	public static final int _CONTENT_CALENDAR_SYNC_PERMISSION = 0;
	public static final SYNCPERMISSIONPOOLCONTENT CONTENT_CALENDAR_SYNC_PERMISSION = new SYNCPERMISSIONPOOLCONTENT(
			_CONTENT_CALENDAR_SYNC_PERMISSION, 0,
			"CONTENT_CALENDAR_SYNC_PERMISSION");
	public static final int _CONTENT_WEATHER_GPS_PERMISSION = 1;
	public static final SYNCPERMISSIONPOOLCONTENT CONTENT_WEATHER_GPS_PERMISSION = new SYNCPERMISSIONPOOLCONTENT(
			_CONTENT_WEATHER_GPS_PERMISSION, 1,
			"CONTENT_WEATHER_GPS_PERMISSION");

	public static SYNCPERMISSIONPOOLCONTENT convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		assert false;
		return null;
	}

	/**
	 * Exact, case-sensitive match via String.equals. For example, "CONTENT_WEATHER_GPS_PERMISSION"
	 * returns the value-1 constant, while null or an unmatched name returns null, or
	 * AssertionError with assertions on.
	 */
	public static SYNCPERMISSIONPOOLCONTENT convert(String name) {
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

	public String toString() {
		return __T;
	}

	/**
	 * index picks the array slot and value is what value() and convert(int) report. The two are
	 * equal for both constants here.
	 */
	private SYNCPERMISSIONPOOLCONTENT(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}
}
