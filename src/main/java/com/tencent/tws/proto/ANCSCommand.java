/*
 * Defines eight ANCS command constants, each pairing an int value with its name. The private
 * constructor writes each into a static table at its index, and convert looks one up by value or
 * by name with a linear scan. Values run 0 to 7 and equal their indexes here, though convert(int)
 * compares value, not position.
 */
package com.tencent.tws.proto;

public final class ANCSCommand  implements java.io.Serializable
{
	// 须在下方常量之前初始化，构造函数会向其中登记
	private static ANCSCommand[] __values = new ANCSCommand[8];
	public static final int _ENABLE_ANCS = 0;
	public static final ANCSCommand ENABLE_ANCS = new ANCSCommand(0, _ENABLE_ANCS, "ENABLE_ANCS");
	public static final int _ENABLE_ANCS_RSP = 1;
	public static final ANCSCommand ENABLE_ANCS_RSP = new ANCSCommand(1, _ENABLE_ANCS_RSP, "ENABLE_ANCS_RSP");
	public static final int _ENABLE_ANCS_FAIL = 2;
	public static final ANCSCommand ENABLE_ANCS_FAIL = new ANCSCommand(2, _ENABLE_ANCS_FAIL, "ENABLE_ANCS_FAIL");
	public static final int _ENABLE_ANCS_SUCCESS = 3;
	public static final ANCSCommand ENABLE_ANCS_SUCCESS = new ANCSCommand(3, _ENABLE_ANCS_SUCCESS, "ENABLE_ANCS_SUCCESS");
	public static final int _CONNECT_ANCS = 4;
	public static final ANCSCommand CONNECT_ANCS = new ANCSCommand(4, _CONNECT_ANCS, "CONNECT_ANCS");
	public static final int _CONNECT_ANCS_RSP = 5;
	public static final ANCSCommand CONNECT_ANCS_RSP = new ANCSCommand(5, _CONNECT_ANCS_RSP, "CONNECT_ANCS_RSP");
	public static final int _CONNECT_ANCS_FAIL = 6;
	public static final ANCSCommand CONNECT_ANCS_FAIL = new ANCSCommand(6, _CONNECT_ANCS_FAIL, "CONNECT_ANCS_FAIL");
	public static final int _CONNECT_ANCS_SUCCESS = 7;
	public static final ANCSCommand CONNECT_ANCS_SUCCESS = new ANCSCommand(7, _CONNECT_ANCS_SUCCESS, "CONNECT_ANCS_SUCCESS");

	/**
	 * For example, convert(5) walks slots 0 through 5 and returns CONNECT_ANCS_RSP.
	 */
	public static ANCSCommand convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		// With assertions disabled, an unknown value falls through to return null, so callers must
		// handle null.
		assert false;
		return null;
	}

	public static ANCSCommand convert(String name)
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

	public String toString()
	{
		return __T;
	}

	private ANCSCommand(int index, int value, String s)
	{
		__T = s;
		__value = value;
		// The index must be below 8, the table length; a repeated index would overwrite an earlier
		// constant in the table.
		__values[index] = this;
	}

	private String __T = new String();
 	private int __value;
}
