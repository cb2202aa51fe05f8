/*
 * Emulates an enum of head-icon outcomes, SUC = 0 and FAIL_WITH_FILE_TRANSFER = 1. Each constant
 * registers itself in a shared static array at class initialisation. convert turns a number or a
 * name back into that shared instance.
 */
package com.tencent.tws.proto;

public final class HeadIconErrCode implements java.io.Serializable
{
    public int value()
    {
        return __value;
    }
    /**
     * Linear search on value(), so convert(0) returns SUC. A code outside 0 and 1 returns null, or
     * fails the assert when assertions are enabled.
     */
    public static HeadIconErrCode convert(int value)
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
     * Compares against each constant's name with String.equals, so the spelling must match
     * exactly.
     */
    public static HeadIconErrCode convert(String name)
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

    /**
     * Files this instance at __values[index]. Reusing an index would overwrite an earlier constant
     * and hide it from convert.
     */
    private HeadIconErrCode(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }
    
    private static HeadIconErrCode[] __values = new HeadIconErrCode[2];
    private int __value;
    private String __T = new String();

    public static final int _SUC = 0;
    public static final HeadIconErrCode SUC = new HeadIconErrCode(0, 0, "SUC");
    public static final int _FAIL_WITH_FILE_TRANSFER = 1;
    public static final HeadIconErrCode FAIL_WITH_FILE_TRANSFER = new HeadIconErrCode(1, 1, "FAIL_WITH_FILE_TRANSFER");

}
