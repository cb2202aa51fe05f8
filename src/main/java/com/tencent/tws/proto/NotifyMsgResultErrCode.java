/*
 * Models two error codes as an enum-like class: SUC for 0 and FAIL_WITH_SAVEMEDIAFILE for 1. Each
 * constructor call registers the instance in the static values table, and both convert methods
 * scan that table.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class NotifyMsgResultErrCode implements Serializable
{
    /**
     * Static fields initialise in textual order, so this table must be declared before the
     * constants that the constructor writes into it; its length must match the number of
     * constants.
     */
    private static NotifyMsgResultErrCode[] values = new NotifyMsgResultErrCode[2];

    public static final int _SUC = 0;
    public static final int _FAIL_WITH_SAVEMEDIAFILE = 1;

    public final static NotifyMsgResultErrCode SUC = new NotifyMsgResultErrCode(0, 0, "SUC");
    public final static NotifyMsgResultErrCode FAIL_WITH_SAVEMEDIAFILE = new NotifyMsgResultErrCode(1, 1, "FAIL_WITH_SAVEMEDIAFILE");

    /**
     * Linear scan: convert(1) skips index 0, whose value is 0, and returns
     * FAIL_WITH_SAVEMEDIAFILE. An unmatched value returns null when assertions are disabled.
     */
    public static NotifyMsgResultErrCode convert(int value)
    {
        for (int i = 0; i < values.length; i++) {
            if (values[i].value() == value) {
                return values[i];
            }
        }
        assert(false);
        return null;
    }

    public static NotifyMsgResultErrCode convert(String name)
    {
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().equals(name)) {
                return values[i];
            }
        }
        assert(false);
        return null;
    }

    public int value()
    {
        return this.value;
    }

    public String toString()
    {
        return this.name;
    }

    private NotifyMsgResultErrCode(int index, int value, String name)
    {
        this.name = name;
        this.value = value;
        values[index] = this;
    }

    private String name = new String();
    private int value;
}
