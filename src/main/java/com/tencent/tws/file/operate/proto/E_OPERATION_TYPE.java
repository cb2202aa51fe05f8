/*
 * Enum-like operation types carried in FileOperationReq.eOperationType: nothing 0, delete 1, copy
 * 2, move 3. FileOperator switches on the int constants, not on these instances. Each instance
 * stores itself in __values at its index during class initialisation, and both convert methods
 * scan that array.
 */
package com.tencent.tws.file.operate.proto;

import java.io.Serializable;

public final class E_OPERATION_TYPE implements Serializable {
	/**
	 * The size must equal the number of constants, since each constructor writes its own index; a
	 * fifth constant at index 4 would throw during class initialisation.
	 */
	private static E_OPERATION_TYPE[] __values = new E_OPERATION_TYPE[4];
	public static final int _EOT_NOTHING = 0;
	public static final E_OPERATION_TYPE EOT_NOTHING = new E_OPERATION_TYPE(0,_EOT_NOTHING,"EOT_NOTHING");
	public static final int _EOT_DELETE = 1;
	public static final E_OPERATION_TYPE EOT_DELETE = new E_OPERATION_TYPE(1,_EOT_DELETE,"EOT_DELETE");
	public static final int _EOT_COPY = 2;
	public static final E_OPERATION_TYPE EOT_COPY = new E_OPERATION_TYPE(2,_EOT_COPY,"EOT_COPY");
	public static final int _EOT_MOVE = 3;
	public static final E_OPERATION_TYPE EOT_MOVE = new E_OPERATION_TYPE(3,_EOT_MOVE,"EOT_MOVE");

	public int value()
	{
		return __value;
	}

	/**
	 * Linear scan, for example convert(2) gives EOT_COPY; an unknown value returns null, or raises
	 * AssertionError when assertions are on.
	 */
	public static E_OPERATION_TYPE convert(int value)
	{
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static E_OPERATION_TYPE convert(String name)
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

	private E_OPERATION_TYPE(int index, int value,String name)
	{
		__T = name;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
