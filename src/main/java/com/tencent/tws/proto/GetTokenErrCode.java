/*
 * Emulates an enum of token-request error codes with a private constructor, one shared lookup
 * array, and public pairs of int and instance constants. Each constant stores itself in __values
 * at its index while the class initialises, so convert can map an int code or a name back to the
 * shared instance.
 */
package com.tencent.tws.proto;

public final class GetTokenErrCode implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
    public int value()
    {
        return __value;
    }
    /**
     * Linear scan comparing numeric codes, so convert(1) returns
     * GET_TOKEN_FAIL_WITH_INVALID_CALLER. An unmatched code returns null, or trips the assert
     * first when assertions are enabled.
     */
    public static GetTokenErrCode convert(int value)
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
    public static GetTokenErrCode convert(String name)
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

    private GetTokenErrCode(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }
    
    /**
     * Must stay declared above the constants: static initialisers run in text order, and each
     * constructor writes into this array.
     */
    private static GetTokenErrCode[] __values = new GetTokenErrCode[2];
    private int __value;
    private String __T = new String();

    public static final int _GET_TOKEN_SUC = 0;
    public static final GetTokenErrCode GET_TOKEN_SUC = new GetTokenErrCode(0, 0, "GET_TOKEN_SUC");
    public static final int _GET_TOKEN_FAIL_WITH_INVALID_CALLER = 1;
    public static final GetTokenErrCode GET_TOKEN_FAIL_WITH_INVALID_CALLER = new GetTokenErrCode(1, 1, "GET_TOKEN_FAIL_WITH_INVALID_CALLER");

}
