/*
 * Defines two result codes for an alarm alert as constants, each with an int value and a name. The
 * constructor records each in a static table of length two, and convert looks a code up by value
 * or by name.
 */
package com.tencent.tws.proto;

public final class AlarmAlertErrCode  implements java.io.Serializable
{
	// 须在下方常量之前初始化，构造函数会向其中登记
	private static AlarmAlertErrCode[] __values = new AlarmAlertErrCode[2];
	public static final int _ALARM_ALERT_SUC = 0;
	public static final AlarmAlertErrCode ALARM_ALERT_SUC = new AlarmAlertErrCode(0, _ALARM_ALERT_SUC, "ALARM_ALERT_SUC");
	public static final int _ALARM_ALERT_FAIL_WITH_INVALID_CALLER = 1;
	public static final AlarmAlertErrCode ALARM_ALERT_FAIL_WITH_INVALID_CALLER = new AlarmAlertErrCode(1, _ALARM_ALERT_FAIL_WITH_INVALID_CALLER, "ALARM_ALERT_FAIL_WITH_INVALID_CALLER");

	public static AlarmAlertErrCode convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		// Only reached on a miss; without assertions enabled, the method returns null.
		assert false;
		return null;
	}

	public static AlarmAlertErrCode convert(String name)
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

	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	private AlarmAlertErrCode(int index, int value, String s)
	{
		__T = s;
		__value = value;
		// The two slots hold exactly the two constants; a third constant would throw
		// ArrayIndexOutOfBoundsException during class initialization.
		__values[index] = this;
	}

	private String __T = new String();
 	private int __value;
}
