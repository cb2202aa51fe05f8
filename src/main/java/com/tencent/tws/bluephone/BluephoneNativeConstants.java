/*
 * Shared constants for the Bluetooth phone feature: command-type codes, broadcast action names,
 * intent extra keys, an error code and phone-state codes. Every member is public static final, so
 * other code reads the values directly and the class holds no state or behavior.
 */
package com.tencent.tws.bluephone;

/**
 * Native层的通用的一些常量
 */
public class BluephoneNativeConstants {

	/*type for sending cmd*/
	public static final int CMD_TYPE_CALL_BACK = 1;
	/**
	 * Derived from CMD_TYPE_CALL_BACK, so it is 2 and stays one above the callback type if that
	 * value is changed.
	 */
	public static final int CMD_TYPE_CALL_CONTACTS = CMD_TYPE_CALL_BACK + 1;

	/**
	 * 回拨
	 */
    public static final String ACTION_ON_CLICK_CALLBACK = "Action.Tws.PhoneCallBack";
	/**
	 * 挂断
	 */
    public static final String ACTION_ON_CLICK_HANGUP = "Action.Tws.PhoneCallHangUp";

	/**incoming call*/
	public static final String ACTION_FROM_DMA_INCOMMING_CALL = "com.tencent.tws.action.ACTION_FROM_DMA_INCOMMING_CALL";
	/**answer the call*/
	public static final String ACTION_FROM_DMA_PHONE_CALL_ANSWER ="com.tencent.tws.action.ACTION_FROM_DMA_PHONE_CALL_ANSWER";
	/**hangup the call*/
	public static final String ACTION_FROM_DMA_PHONE_CALL_HANG_UP ="com.tencent.tws.action.ACTION_FROM_DMA_PHONE_CALL_HANG_UP";

	/**dial out failed*/
	public static final String ACTION_FROM_DMA_DIALOUT_FAILD = "com.tencent.tws.action.ACTION_FROM_DMA_DIALOUT_FAILD";

	/**
	 * Keys for extras that go with the action broadcasts above; sender and receiver must use the
	 * same key string for an extra to be found.
	 */
	public static final String EXTRA_PHONECALL_REASON = "com.tencent.tws.EXTRA_PHONECALL_REASON";
	public static final String EXTRA_PHONECALL_INFO = "com.tencent.tws.EXTRA_PHONECALL_INFO";
	public static final String EXTRA_PHONECALL_NUMBER = "com.tencent.tws.EXTRA_PHONECALL_NUMBER";

	/**
	 * A second family of action strings with a different prefix from the ACTION_ constants above,
	 * so a receiver registered for one set does not see the other.
	 */
	public static final String BLUE_PHONE_CALL_BACK_ACTION = "com.tencent.tws.bluetoothphone.ACTION_CALL_BACK";
	public static final String BLUE_PHONE_CALL_ANSWER_ACTION = "com.tencent.tws.bluetoothphone.ACTION_CALL_ANSWER";
	public static final String BLUE_PHONE_CALL_HANG_UP_ACTION = "com.tencent.tws.bluetoothphone.ACTION_CALL_HANGUP";
	public static final String BLUE_PHONE_CALL_MUTE_ACTION = "com.tencent.tws.bluetoothphone.ACTION_CALL_MUTE";

	/////////////////////error code////////////////////////
	public static final int BLUEPHONE_DIAL_FAILED = 0x999;

	/////////////////////phone state////////////////////////
	public static final int BLUE_PHONESTATE_OUTGING = 0x37;
	/**
	 * Phone-state codes run consecutively from 0x37 to 0x3d, so each value is distinct and they
	 * can be told apart in one switch.
	 */
	public static final int BLUE_PHONESTATE_IDLE = 0x38;
	public static final int BLUE_PHONESTATE_OFFHOOK = 0x39;
	public static final int BLUE_PHONESTATE_RINGING = 0x3a;
	public static final int BLUE_PHONESTATE_DIAL_OK = 0x3b;
	public static final int BLUE_PHONESTATE_DIAL_FAILED = 0x3c;
	public static final int BLUE_PHONESTATE_RINGING_WHEN_OFFHOOK = 0x3d;
}
