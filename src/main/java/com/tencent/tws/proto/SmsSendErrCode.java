package com.tencent.tws.proto;

import java.io.Serializable;

/**
 * Hand-rolled enum. Each constant registers itself in __values by slot index, and convert maps a
 * wire int or a name back to that constant.
 */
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
     * An unmatched value returns null; the assert fires only when assertions are enabled.
     */
    public static SmsSendErrCode convert(int i)
    {
        for(int j = 0; j < __values.length; j++)
            if(__values[j].value() == i)
                return __values[j];

        assert false;
        return null;
    }

    public static SmsSendErrCode convert(String s)
    {
        for(int i = 0; i < __values.length; i++)
            if(__values[i].toString().equals(s))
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
     * i is the slot in __values and j the wire value. Adding a constant means growing the array
     * past 2.
     */
    private SmsSendErrCode(int i, int j, String s)
    {
        __T = new String();
        __T = s;
        __value = j;
        __values[i] = this;
    }

    static 
    {
        SMS_SEND_SUC = new SmsSendErrCode(0, 0, "SMS_SEND_SUC");
        SMS_SEND_FAIL_WITH_INVALID_CALLER = new SmsSendErrCode(1, 1, "SMS_SEND_FAIL_WITH_INVALID_CALLER");
    }

    private String __T;
    private int __value;

}
