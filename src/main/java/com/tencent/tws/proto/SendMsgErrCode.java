/*
 * Defines six error-code constants for message sending in the pre-enum style. Each constant has an
 * int value and a name, and the private constructor registers it in a static array at its index.
 * convert maps an int or a name back to the constant by scanning that array.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class SendMsgErrCode implements Serializable {

	/**
	 * Scans linearly, so convert(3) returns FAIL_WITH_CHANGINGACCOUNT. With no match, assert false
	 * throws AssertionError only when assertions are enabled; otherwise the result is null, which
	 * callers must handle.
	 */
	public static SendMsgErrCode convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if ( __values[i].value() == value )
				return __values[i];
		}
		assert false;
		return null;
	}

	/**
	 * Matches the name passed to the constructor exactly and case-sensitively, so convert("SUC")
	 * returns SUC.
	 */
	public static SendMsgErrCode convert(String name) {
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
	 * Must stay above the constants, because static initializers run in text order and each
	 * constructor stores itself here. Its length must equal the constant count, since a null slot
	 * would make convert throw NullPointerException.
	 */
	private static SendMsgErrCode[] __values = new SendMsgErrCode[6];

	public static final int _SUC = 0;
	public static final SendMsgErrCode SUC = new SendMsgErrCode(0,_SUC,"SUC");
	public static final int _FAIL_WITH_NETWORK = 1;
	public static final SendMsgErrCode FAIL_WITH_NETWORK = new SendMsgErrCode(1,_FAIL_WITH_NETWORK,"FAIL_WITH_NETWORK");
	public static final int _FAIL_WITH_SECURITYREASON = 2;
	public static final SendMsgErrCode FAIL_WITH_SECURITYREASON = new SendMsgErrCode(2,_FAIL_WITH_SECURITYREASON,"FAIL_WITH_SECURITYREASON");
	public static final int _FAIL_WITH_CHANGINGACCOUNT = 3;
	public static final SendMsgErrCode FAIL_WITH_CHANGINGACCOUNT = new SendMsgErrCode(3,_FAIL_WITH_CHANGINGACCOUNT,"FAIL_WITH_CHANGINGACCOUNT");
	public static final int _FAIL_WITH_UPLOADMEDIAFILE = 4;
	public static final SendMsgErrCode FAIL_WITH_UPLOADMEDIAFILE = new SendMsgErrCode(4,_FAIL_WITH_UPLOADMEDIAFILE,"FAIL_WITH_UPLOADMEDIAFILE");
	public static final int _FAIL_WITH_SAVEMEDIAFILE = 5;
	public static final SendMsgErrCode FAIL_WITH_SAVEMEDIAFILE = new SendMsgErrCode(5,_FAIL_WITH_SAVEMEDIAFILE,"FAIL_WITH_SAVEMEDIAFILE");

	/**
	 * index chooses the array slot and value is what value() reports. They coincide for every
	 * constant here, but convert(int) matches on value, not index.
	 */
	private SendMsgErrCode(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private int __value;
	private String __T = new String();
}
