package com.tencent.tws.util;

/**
 * Byte array helpers. Ints are 4 bytes, low byte first, as ByteConverter writes them.
 */
public class BytesUtil {

	/**
	 * Copies len bytes of data starting at offset.
	 */
	public static byte[] readBytes(byte[] data, int offset, int len) {
		byte[] ret = new byte[len];
		System.arraycopy(data, offset, ret, 0, len);
		return ret;
	}

	public static byte[] getBytes(int value) {
		byte[] ret = new byte[4];
		for (int i = 0; i < 4; i++) {
			ret[i] = (byte) (value >> (8 * i));
		}
		return ret;
	}

	public static int getInt(byte[] bytes) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value |= (bytes[i] & 0xFF) << (8 * i);
		}
		return value;
	}

	/**
	 * first followed by second, in a new array.
	 */
	public static byte[] arrayComb(byte[] first, byte[] second) {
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
		return readBytes(src, position, length - position);
	}
}
