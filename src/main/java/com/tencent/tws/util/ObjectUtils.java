/*
 * Static null-safe equality and boxing helpers for primitive arrays.
 */
package com.tencent.tws.util;

public class ObjectUtils {

	/**
	 * Null-safe equals: two nulls are equal.
	 */
	public static boolean isEquals(Object actual, Object expected) {
		// The same reference, including two nulls, counts as equal. Otherwise the result is
		// actual.equals(expected), which is false when actual is null.
		return actual == expected || (actual != null && actual.equals(expected));
	}

	public static Long[] transformLongArray(long[] source) {
		// A null source throws a NullPointerException. Each element is autoboxed, so {1, 2}
		// becomes a Long[] of the same length.
		Long[] ret = new Long[source.length];
		for (int i = 0; i < source.length; i++) {
			ret[i] = source[i];
		}
		return ret;
	}

	public static Integer[] transformIntArray(int[] source) {
		Integer[] ret = new Integer[source.length];
		for (int i = 0; i < source.length; i++) {
			ret[i] = source[i];
		}
		return ret;
	}
}
