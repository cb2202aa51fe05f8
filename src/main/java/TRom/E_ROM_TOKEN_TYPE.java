/*
 * Defines the three token types as a fixed set of instances, each pairing an int value with its
 * name. The private constructor registers each instance in a static array at its index. Both
 * convert methods scan that array to map a value or a name back to its instance.
 */
package TRom;

import java.io.Serializable;

public final class E_ROM_TOKEN_TYPE implements Serializable
{
	/**
	 * This field must stay above the constants, because static fields initialize in textual order
	 * and the constructor stores into this array. Its size of 3 matches the index arguments 0 to
	 * 2.
	 */
	private static E_ROM_TOKEN_TYPE[] __values = new E_ROM_TOKEN_TYPE[3];
	private int __value;
	private String __T = new String();

	public static final int _E_ROM_TOKEN_TYPE_A2 = 0;
	public static final E_ROM_TOKEN_TYPE E_ROM_TOKEN_TYPE_A2 = new E_ROM_TOKEN_TYPE(0,_E_ROM_TOKEN_TYPE_A2,"E_ROM_TOKEN_TYPE_A2");
	public static final int _E_ROM_TOKEN_TYPE_SKEY = 1;
	public static final E_ROM_TOKEN_TYPE E_ROM_TOKEN_TYPE_SKEY = new E_ROM_TOKEN_TYPE(1,_E_ROM_TOKEN_TYPE_SKEY,"E_ROM_TOKEN_TYPE_SKEY");
	public static final int _E_ROM_TOKEN_TYPE_ACCESS_TOKEN = 2;
	public static final E_ROM_TOKEN_TYPE E_ROM_TOKEN_TYPE_ACCESS_TOKEN = new E_ROM_TOKEN_TYPE(2,_E_ROM_TOKEN_TYPE_ACCESS_TOKEN,"E_ROM_TOKEN_TYPE_ACCESS_TOKEN");

	/**
	 * Scans the array for a matching value, so 1 yields E_ROM_TOKEN_TYPE_SKEY. If nothing matches,
	 * it returns null after the assertion, which fires only when assertions are enabled.
	 */
	public static E_ROM_TOKEN_TYPE convert(int value)
	{
		for(int i = 0; i < __values.length; i++) {
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	/**
	 * Matches the full name that toString returns, such as "E_ROM_TOKEN_TYPE_A2", not just the
	 * suffix.
	 */
	public static E_ROM_TOKEN_TYPE convert(String name)
	{
		for(int i = 0; i < __values.length; i++) {
			if(__values[i].toString().equals(name))
				return __values[i];
		}
		assert false;
		return null;
	}

	public int value()
	{
		return this.__value;
	}

	public String toString()
	{
		return this.__T;
	}

	private E_ROM_TOKEN_TYPE(int index, int value, String desc)
	{
		this.__T = desc;
		this.__value = value;
		__values[index] = this;
	}
}
