/*
 * Static helpers that copy, join and slice byte arrays and convert ints to and from 4 bytes. The
 * int conversions are delegated to ByteConverter.
 */
package com.tencent.tws.util;

import com.tencent.tws.pipe.utils.ByteConverter;

/**
 * Byte array helpers. Ints are 4 bytes, low byte first: ByteConverter's.
 */
public class BytesUtil {

	/**
	 * Copies len bytes of data starting at offset.
	 */
	public static byte[] readBytes(byte[] data, int offset, int len) {
		byte[] ret = new byte[len];
		// System.arraycopy throws when offset + len runs past the end of data. A negative len
		// already throws when the array is allocated.
		System.arraycopy(data, offset, ret, 0, len);
		return ret;
	}

	public static byte[] getBytes(int value) {
		return ByteConverter.intToBytes(value);
	}

	public static int getInt(byte[] bytes) {
		return ByteConverter.bytesToInt(bytes);
	}

	/**
	 * first followed by second, in a new array.
	 */
	public static byte[] arrayComb(byte[] first, byte[] second) {
		// If either array is null, a NullPointerException is thrown. Joining {1,2} and {3} gives
		// {1,2,3}.
		byte[] ret = new byte[first.length + second.length];
		System.arraycopy(first, 0, ret, 0, first.length);
		System.arraycopy(second, 0, ret, first.length, second.length);
		return ret;
	}

	/**
	 * The bytes of the first length bytes of src that lie from position on: ({t,a,b,c,d}, 5, 1)
	 * gives {a,b,c,d}.
	 */
	public static byte[] cutLastBytesFromPosition(byte[] src, int length, int position) {
		// Bytes at or past length are ignored. For example, a 10-byte src with length 6 and
		// position 2 yields src[2] to src[5], which is 4 bytes.
		return readBytes(src, position, length - position);
	}
}
