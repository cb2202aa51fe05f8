/*
 * Emulates an enum of weather-request error codes. A private constructor registers each constant
 * in a shared array during class initialisation, and the static convert methods search that array
 * by number or by name. Each constant has a matching int field for use where only the number is at
 * hand.
 */
package com.tencent.tws.proto;

public final class GetWeatherErrCode implements java.io.Serializable
{
    public int value()
    {
        return __value;
    }
    public static GetWeatherErrCode convert(int value)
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
     * Matches the exact, case-sensitive name from toString, so "GET_WEATHER_SUC" finds index 0. An
     * unknown name returns null.
     */
    public static GetWeatherErrCode convert(String name)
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
     * Records the name and numeric value and files the instance at __values[index]. In this class
     * every index equals its value.
     */
    private GetWeatherErrCode(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }
    
    /**
     * Declared before the constants so the array already exists when their constructors run. Its
     * size, 2, must cover every index passed to the constructor.
     */
    private static GetWeatherErrCode[] __values = new GetWeatherErrCode[2];
    private int __value;
    private String __T = new String();

    public static final int _GET_WEATHER_SUC = 0;
    public static final GetWeatherErrCode GET_WEATHER_SUC = new GetWeatherErrCode(0, 0, "GET_WEATHER_SUC");
    public static final int _GET_WEATHER_FAIL_WITH_INVALID_CALLER = 1;
    public static final GetWeatherErrCode GET_WEATHER_FAIL_WITH_INVALID_CALLER = new GetWeatherErrCode(1, 1, "GET_WEATHER_FAIL_WITH_INVALID_CALLER");

}
