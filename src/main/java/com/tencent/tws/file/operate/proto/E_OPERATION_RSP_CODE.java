/*
 * Enum-like set of response codes: success is 0, error is -1. Each constant stores itself in
 * __values at its index while it is built. convert finds a constant by numeric value or by name by
 * scanning that array.
 */
package com.tencent.tws.file.operate.proto;

import java.io.Serializable;

public final class E_OPERATION_RSP_CODE implements Serializable {
	private static E_OPERATION_RSP_CODE[] __values = new E_OPERATION_RSP_CODE[2];
	public static final int _EORC_SUCC = 0;
	public static final E_OPERATION_RSP_CODE EORC_SUCC = new E_OPERATION_RSP_CODE(0,_EORC_SUCC,"EORC_SUCC");
	public static final int _EORC_ERR = -1;
	public static final E_OPERATION_RSP_CODE EORC_ERR = new E_OPERATION_RSP_CODE(1,_EORC_ERR,"EORC_ERR");

	public int value()
	{
		return __value;
	}

	/**
	 * Linear scan, for example convert(-1) gives EORC_ERR; an unknown value returns null, or
	 * raises AssertionError when assertions are on.
	 */
	public static E_OPERATION_RSP_CODE convert(int value)
	{
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	/**
	 * Matches the name given at construction, such as "EORC_SUCC", through toString.
	 */
	public static E_OPERATION_RSP_CODE convert(String name)
	{
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(name))
				return __values[i];
		}
		assert false;
		return null;
	}

	public String toString()
	{
		return __T;
	}

	private E_OPERATION_RSP_CODE(int index, int value,String name)
	{
		__T = name;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
