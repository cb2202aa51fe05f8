/*
 * Lists SMS send outcomes as two fixed instances, each pairing a wire int with its name. The
 * private constructor registers each instance in the static __values array at its index, and
 * convert maps an int value or a name back to the instance by scanning that array.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class SmsSendErrCode
        implements Serializable
{
    // Must be initialized before the constants below register themselves.
    private static SmsSendErrCode __values[] = new SmsSendErrCode[2];
    public static final int _SMS_SEND_SUC = 0;
    public static final SmsSendErrCode SMS_SEND_SUC;
    public static final int _SMS_SEND_FAIL_WITH_INVALID_CALLER = 1;
    public static final SmsSendErrCode SMS_SEND_FAIL_WITH_INVALID_CALLER;

    /**
     * For example, convert(1) returns SMS_SEND_FAIL_WITH_INVALID_CALLER. An unknown value trips
     * the assertion when assertions are enabled and otherwise returns null.
     */
    public static SmsSendErrCode convert(int value)
    {
        for(int i = 0; i < __values.length; i++)
            if(__values[i].value() == value)
                return __values[i];

        assert false;
        return null;
    }

    /**
     * The name match is exact and case-sensitive. A null or unknown name yields null, or an
     * AssertionError when assertions are enabled.
     */
    public static SmsSendErrCode convert(String name)
    {
        for(int i = 0; i < __values.length; i++)
            if(__values[i].toString().equals(name))
                return __values[i];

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

    /**
     * index is the slot in __values and value the wire value. Adding a constant means growing the array
     * past 2.
     */
    private SmsSendErrCode(int index, int value, String s)
    {
        __T = new String();
        __T = s;
        __value = value;
        __values[index] = this;
    }

    static 
    {
        SMS_SEND_SUC = new SmsSendErrCode(0, 0, "SMS_SEND_SUC");
        SMS_SEND_FAIL_WITH_INVALID_CALLER = new SmsSendErrCode(1, 1, "SMS_SEND_FAIL_WITH_INVALID_CALLER");
    }

    private String __T;
    private int __value;

}
