/*
 * Defines a fixed set of three account-type constants in the pre-enum style: each constant carries
 * an int value and its own name. The private constructor records each one in a static table by
 * index, and the two convert methods search that table linearly.
 */
package com.tencent.tws.proto;

public final class ACCOUNT_TYPE  implements java.io.Serializable
{
	// 须在下方常量之前初始化，构造函数会向其中登记
	private static ACCOUNT_TYPE[] __values = new ACCOUNT_TYPE[3];
	public static final int _ACCOUNT_TYPE_WECHAT = 0;
	public static final ACCOUNT_TYPE ACCOUNT_TYPE_WECHAT = new ACCOUNT_TYPE(0, _ACCOUNT_TYPE_WECHAT, "ACCOUNT_TYPE_WECHAT");
	public static final int _ACCOUNT_TYPE_QQ = 1;
	public static final ACCOUNT_TYPE ACCOUNT_TYPE_QQ = new ACCOUNT_TYPE(1, _ACCOUNT_TYPE_QQ, "ACCOUNT_TYPE_QQ");
	public static final int _ACCOUNT_TYPE_EMPTY = 2;
	public static final ACCOUNT_TYPE ACCOUNT_TYPE_EMPTY = new ACCOUNT_TYPE(2, _ACCOUNT_TYPE_EMPTY, "ACCOUNT_TYPE_EMPTY");

	public static ACCOUNT_TYPE convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		// Reached only when no constant matches; with assertions off, the caller gets null.
		assert false;
		return null;
	}

	public static ACCOUNT_TYPE convert(String name)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].toString().equals(name))
			{
				return __values[i];
			}
		}
		assert false;
		return null;
	}

	public int value()
	{
		return __value;
	}

	/**
	 * Returns the constant's own name, which is what convert(String) matches against.
	 */
	public String toString()
	{
		return __T;
	}

	private ACCOUNT_TYPE(int index, int value, String s)
	{
		__T = s;
		__value = value;
		// The table holds three slots, one per constant; a fourth constant would overflow it
		// during class initialization.
		__values[index] = this;
	}

	private String __T = new String();
 	private int __value;
}
