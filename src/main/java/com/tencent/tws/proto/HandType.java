/*
 * Emulates an enum of the two hands, LEFT_HAND = 0 and RIGHT_HAND = 1. A private constructor files
 * each instance in a static lookup array, and the convert methods search that array by number or
 * by name.
 */
package com.tencent.tws.proto;

public final class HandType implements java.io.Serializable
{
    public int value()
    {
        return __value;
    }
    /**
     * Scans __values for a matching numeric code, so convert(1) returns RIGHT_HAND. Any other
     * number returns null.
     */
    public static HandType convert(int value)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].value() == value)
            {
                return __values[i];
            }
        }
        assert false;
        return null;
    }
    /**
     * Matches the exact name from toString, for example "LEFT_HAND". Names are compared
     * case-sensitively.
     */
    public static HandType convert(String name)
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
    public String toString()
    {
        return __T;
    }

    private HandType(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }
    
    /**
     * Sized for exactly the two constants below, and placed before them so it exists when their
     * constructors write to it.
     */
    private static HandType[] __values = new HandType[2];
    private int __value;
    private String __T = new String();

    public static final int _LEFT_HAND = 0;
    public static final HandType LEFT_HAND = new HandType(0, 0, "LEFT_HAND");
    public static final int _RIGHT_HAND = 1;
    public static final HandType RIGHT_HAND = new HandType(1, 1, "RIGHT_HAND");

}
