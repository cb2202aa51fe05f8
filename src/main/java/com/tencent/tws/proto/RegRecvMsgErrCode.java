/*
 * Defines an enum-like pair of error codes with values 0 and 1. Each private constructor call
 * stores its instance in a static array at a fixed index. The two convert methods scan that array
 * to map an int value or a name string back to the shared instance.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class RegRecvMsgErrCode implements Serializable {
	/**
	 * Must stay declared above the constants, because static initializers run in order and each
	 * constructor writes into this array. Its length must equal the number of constants, since a
	 * constant at index 2 would fail at class load.
	 */
	private static RegRecvMsgErrCode[] __values = new RegRecvMsgErrCode[2];
	private int __value;
	private String __T = new String();

	public static final int _REG_RECVMSG_SUC = 0;
	public static final RegRecvMsgErrCode REG_RECVMSG_SUC = new RegRecvMsgErrCode(_REG_RECVMSG_SUC, 0, "REG_RECVMSG_SUC");
	public static final int _FAIL_WITH_WX_NOT_SUPPORT = 1;
	public static final RegRecvMsgErrCode FAIL_WITH_WX_NOT_SUPPORT = new RegRecvMsgErrCode(_FAIL_WITH_WX_NOT_SUPPORT, 1, "FAIL_WITH_WX_NOT_SUPPORT");

	/**
	 * Linear scan comparing value(). For example, convert(1) returns FAIL_WITH_WX_NOT_SUPPORT,
	 * while an unknown value returns null, or throws AssertionError when assertions are enabled.
	 */
	public static RegRecvMsgErrCode convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value) {
				return __values[i];
			}
		}
		assert false;
		return null;
	}

	public static RegRecvMsgErrCode convert(String name) {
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

	private RegRecvMsgErrCode(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}
}
