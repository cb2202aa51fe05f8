/*
 * Shared names for a Bluetooth phone feature: package names, broadcast actions and extra keys used
 * between components, call-state codes, and a system-settings key. isBluePhoneBusy reads that
 * setting and treats only the value 1 as busy. The remaining members are constants that other code
 * compares against or sends.
 */
package com.tencent.tws.bluephone;

import android.content.Context;
import android.provider.Settings;

public class BluePhoneConstants {
	public static final String PACKET_LAUNCHER = "com.tencent.tws.launcher";
	public static final String PACKET_BLUEPHONE = "com.tencent.tws.bluetoothphone";
	
	/** 语音通道切换时的广播消息*/
	public final static String ACTION_BLUE_PHONE_CALL_VOICE_DIRECT_CHANGED = "com.tencent.tws.bluetoothphone.ACTION_VOICE_DIRECT_CHANGED";
	/** 语音通道切换时的广播消息携带的语音信道*/
	public final static String EXTRA_BLUE_PHONE_CALL_VOICE_ON_PHONE = "com.tencent.tws.bluetoothphone.EXTRA_VOICE_ON_PHONE";
	
	// From com.tencent.tws.bluetoothphone
	// PhoneService to interact with com.tencent.tws.bluetoothphone - START
	public final static String ACTION_BLUE_PHONE_CALL_CHANGE_VOICE_DIRECT = "com.tencent.tws.bluetoothphone.ACTION_CHANGE_VOICE_DIRECT";
	/**
	 * Action and extra names shared with the phone component; the extra keys are plain strings
	 * such as "callerName", so senders and receivers must use the same values.
	 */
	public final static String ACTION_BLUE_PHONE_CALL_ANSWERD = "com.tencent.tws.call.incall";
	public final static String ACTION_BLUE_PHONE_DIALING = "com.tencent.tws.call.dialing";
	public final static String EXTRA_CALL_NAME = "callerName";
	public final static String EXTRA_CALL_NUMBER = "callerNumber";
	public final static String EXTRA_CALL_PHOTO_NAME = "photoName";
	public final static String EXTRA_VOICE_ON_PHONE = "voiceonphone";
	public final static String ACTION_BLUE_PHONE_CALL_END = "com.tencent.tws.call.callended";
	public final static String ACTION_NEW_INCOMMING_CALL = "com.tencent.tws.action.ACTION_NEW_INCOMMING_CALL";
	public final static String ACTION_HEADPIC_SYNCED = "com.tencent.tws.action.ACTION_HEADPIC_SYNCED";
	public final static String ACTION_BLUEPHONE_DIAL = "com.tencent.tws.action.ACTION_BLUEPHONE_DIAL";
	public static final String ACTION_BLUEPHONE_BUSY = "com.tencent.tws.action.ACTION_BLUEPHONE_BUSY";
	public static final String EXTRA_IS_BUSY = "com.tencent.tws.bluephone.EXTRA_IS_BUSY";
	public static final String EXTRA_CALL_STATE = "com.tencent.tws.bluephone.EXTRA_CALL_STATE";
	// PhoneService to interact with com.tencent.tws.bluetoothphone - END

	public static int BLUEPHONE_STATE_IDLE = 0x11;
	/**
	 * These call-state codes, starting at 0x11 for idle, are static but not final, so any code can
	 * reassign them at run time.
	 */
	public static int BLUEPHONE_STATE_NEW_CALL = 0x12;
	public static int BLUEPHONE_STATE_CONNECTED = 0x13;
	public static int BLUEPHONE_STATE_DIALOUT = 0x14;
	
	/**
	 * Key of the system setting read by isBluePhoneBusy.
	 */
	private static String SETTINGS_BLUEPHONE_BUSY = "config_tencent_tws_phone_busy";
	
	/**
	 * 手表是否处于电话忙状态
	 * @return 返回 true 手表处于电话忙状态,不能接打电话
	 */
	public static boolean isBluePhoneBusy(Context context) {
		int setting = 0;
		// A null context means not busy, and Settings is never queried.
		if (context == null) {
			return false;
		}
		try {
			// A missing setting throws SettingNotFoundException, which is caught and printed,
			// leaving setting at 0 so the result is false.
			setting = Settings.System.getInt(context.getContentResolver(), SETTINGS_BLUEPHONE_BUSY);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Only 1 means busy; for example 0 and 2 both return false.
		return (setting == 1);
	}
}
