/*
 * Enum-like class of 21 method codes, each a constant holding an array index, an int value and its
 * name, with look-ups by value or by name. The values are not contiguous: they run 1 to 4, then
 * 100 to 116, so index and value differ from the fifth entry on. The private constructor fills the
 * static __values array as each constant is initialized, which is why that array is declared
 * before the constants.
 */
package com.tencent.tws.proto.wallet.WatchNFCManager;

import java.io.Serializable;

public final class MSG_RPC_METHOD implements Serializable {
	public int value() {
		return __value;
	}

	/**
	 * Scans all 21 entries for a matching value: convert(105) returns CARD_TOPUP from slot 9,
	 * while an unlisted value such as 5 fails the assert when assertions are enabled and otherwise
	 * yields null.
	 */
	public static MSG_RPC_METHOD convert(int value) {
		for (int i = 0; i < __values.length; ++i) {
			if (__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	/**
	 * Matches the exact, case-sensitive name returned by toString, so "card_topup" finds nothing;
	 * a null name matches no entry and ends the same way as an unknown one.
	 */
	public static MSG_RPC_METHOD convert(String value) {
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
	 * The index is the slot in __values and must be unique and below the array length; adding a
	 * constant means raising the array size too, or the store throws while the class initializes.
	 */
	private MSG_RPC_METHOD(int index, int value, String s) {
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
	// one slot per constant declared below
	private static MSG_RPC_METHOD[] __values = new MSG_RPC_METHOD[21];
	public static final int _UNKNOWN = 1;
	public static final MSG_RPC_METHOD UNKNOWN = new MSG_RPC_METHOD(0,
			_UNKNOWN, "UNKNOWN");
	public static final int _APDU_EXCHANGE = 2;
	public static final MSG_RPC_METHOD APDU_EXCHANGE = new MSG_RPC_METHOD(1,
			_APDU_EXCHANGE, "APDU_EXCHANGE");
	public static final int _SELECT_AID = 3;
	public static final MSG_RPC_METHOD SELECT_AID = new MSG_RPC_METHOD(2,
			_SELECT_AID, "SELECT_AID");
	public static final int _SHUTDOWN = 4;
	public static final MSG_RPC_METHOD SHUTDOWN = new MSG_RPC_METHOD(3,
			_SHUTDOWN, "SHUTDOWN");
	/**
	 * Values jump to 100 here while indexes continue from 4, so CARD_LIST_QUERY sits at index 4
	 * with value 100.
	 */
	public static final int _CARD_LIST_QUERY = 100;
	public static final MSG_RPC_METHOD CARD_LIST_QUERY = new MSG_RPC_METHOD(4,
			_CARD_LIST_QUERY, "CARD_LIST_QUERY");
	public static final int _CARD_SWITCH = 101;
	public static final MSG_RPC_METHOD CARD_SWITCH = new MSG_RPC_METHOD(5,
			_CARD_SWITCH, "CARD_SWITCH");
	public static final int _GET_SESSION = 102;
	public static final MSG_RPC_METHOD GET_SESSION = new MSG_RPC_METHOD(6,
			_GET_SESSION, "GET_SESSION");
	public static final int _APPLET_MANAGE = 103;
	public static final MSG_RPC_METHOD APPLET_MANAGE = new MSG_RPC_METHOD(7,
			_APPLET_MANAGE, "APPLET_MANAGE");
	public static final int _CARD_PERSO = 104;
	public static final MSG_RPC_METHOD CARD_PERSO = new MSG_RPC_METHOD(8,
			_CARD_PERSO, "CARD_PERSO");
	public static final int _CARD_TOPUP = 105;
	public static final MSG_RPC_METHOD CARD_TOPUP = new MSG_RPC_METHOD(9,
			_CARD_TOPUP, "CARD_TOPUP");
	public static final int _CARD_QUERY = 106;
	public static final MSG_RPC_METHOD CARD_QUERY = new MSG_RPC_METHOD(10,
			_CARD_QUERY, "CARD_QUERY");
	public static final int _GET_CPLC = 107;
	public static final MSG_RPC_METHOD GET_CPLC = new MSG_RPC_METHOD(11,
			_GET_CPLC, "GET_CPLC");
	public static final int _CHECK_SUPPORT_STATUS = 108;
	public static final MSG_RPC_METHOD CHECK_SUPPORT_STATUS = new MSG_RPC_METHOD(
			12, _CHECK_SUPPORT_STATUS, "CHECK_SUPPORT_STATUS");
	public static final int _IS_INSTANCE_EXISTED = 109;
	public static final MSG_RPC_METHOD IS_INSTANCE_EXISTED = new MSG_RPC_METHOD(
			13, _IS_INSTANCE_EXISTED, "IS_INSTANCE_EXISTED");
	public static final int _TRANS_QUERY_SE = 110;
	public static final MSG_RPC_METHOD TRANS_QUERY_SE = new MSG_RPC_METHOD(14,
			_TRANS_QUERY_SE, "TRANS_QUERY_SE");
	public static final int _SET_UID = 111;
	public static final MSG_RPC_METHOD SET_UID = new MSG_RPC_METHOD(15,
			_SET_UID, "SET_UID");
	public static final int _INIT_SE = 112;
	public static final MSG_RPC_METHOD INIT_SE = new MSG_RPC_METHOD(16,
			_INIT_SE, "INIT_SE");
	public static final int _ISSUE_CARD = 113;
	public static final MSG_RPC_METHOD ISSUE_CARD = new MSG_RPC_METHOD(17,
			_ISSUE_CARD, "ISSUE_CARD");
	public static final int _GET_PAY_ORDER = 114;
	public static final MSG_RPC_METHOD GET_PAY_ORDER = new MSG_RPC_METHOD(18,
			_GET_PAY_ORDER, "GET_PAY_ORDER");
	public static final int _APDUARRAY_EXCHANGE = 115;
	public static final MSG_RPC_METHOD APDUARRAY_EXCHANGE = new MSG_RPC_METHOD(
			19, _APDUARRAY_EXCHANGE, "APDUARRAY_EXCHANGE");
	/**
	 * The last constant fills slot 20, the final one of the 21 in __values.
	 */
	public static final int _PASS_DATA = 116;
	public static final MSG_RPC_METHOD PASS_DATA = new MSG_RPC_METHOD(20,
			_PASS_DATA, "PASS_DATA");
}
