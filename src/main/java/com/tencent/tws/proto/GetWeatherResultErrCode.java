/*
 * Emulates an enum of weather-result error codes. Each constant registers itself in a static array
 * while the class initialises, and the convert methods look it up by number or by exact name.
 * Because __values has a fixed size of 2, adding a constant also means enlarging it.
 */
package com.tencent.tws.proto;

public final class GetWeatherResultErrCode implements java.io.Serializable
{
    public int value()
    {
        return __value;
    }
    /**
     * Returns the first constant whose value() equals the argument: 0 yields
     * GET_WEATHER_RESULT_DEV_SUC. An unmatched number returns null, or fails the assert when
     * assertions are on.
     */
    public static GetWeatherResultErrCode convert(int value)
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
     * Matches against toString, the name given to the constructor, with case-sensitive equals.
     */
    public static GetWeatherResultErrCode convert(String name)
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
     * The index picks the slot in __values, and value is what value() reports. The two agree for
     * both constants here.
     */
    private GetWeatherResultErrCode(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }
    
    private static GetWeatherResultErrCode[] __values = new GetWeatherResultErrCode[2];
    private int __value;
    private String __T = new String();

    public static final int _GET_WEATHER_RESULT_DEV_SUC = 0;
    public static final GetWeatherResultErrCode GET_WEATHER_RESULT_DEV_SUC = new GetWeatherResultErrCode(0, 0, "GET_WEATHER_RESULT_DEV_SUC");
    public static final int _GET_WEATHER_RESULT_FAIL_WITH_INVALID_CALLER = 1;
    public static final GetWeatherResultErrCode GET_WEATHER_RESULT_FAIL_WITH_INVALID_CALLER = new GetWeatherResultErrCode(1, 1, "GET_WEATHER_RESULT_FAIL_WITH_INVALID_CALLER");

}
