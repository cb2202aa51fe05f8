/*
 * Stores small pieces of device and notification state as key-value pairs. Most go in the private
 * preference file share_perfer_util, and the phone volume level goes in the separate file
 * sp_music. Each setter opens the file, writes one key and calls commit, which blocks the calling
 * thread until the write reaches disk. Each getter reads one key and returns a fixed default when
 * that key has never been written. The class holds no state of its own, so every call goes back to
 * SharedPreferences.
 */
package com.tencent.tws.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SharePreferUtil {
	/**
	 * Name of the main preference file. Every key below except VOLUME_LEVEL lives in it, so
	 * renaming it loses all values already stored.
	 */
	private static final String SHARE_PREFER_UTIL = "share_perfer_util";
	private static final String IS_ACTIVE_DISCONNECT = "is_active_disconnect";
	private static final String IS_CONNECTED_DEV = "is_connected";
	private static final String MSG_NUMBER = "msg_number";
	private static final String ALARAM_TYPE = "alarm_type";
	private static final String WHITE_LIST = "white_list";
	
	private static final String LATEST_MISSED_CALL = "latest_missed_call";
	private static final String LATEST_MISSED_CALL_READED_TMIE = "latest_missed_call_readed_time";
	private static final String LATEST_SMS_RECEIVED_TIME = "latest_sms_received_sms_time";
	private static final String LATEST_SMS_READED_TIME = "latest_sms_readed_time";
	private static final String POWER_VALUE = "power_value";
	private static final String WEATHER_DATA = "weather_data";
	
	
	
	private static final String LAST_POWER_VALUE_STAT_TIME = "last_power_value_stae_time";
	


	public static void setMsgNumber(Context mContext, String number) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(MSG_NUMBER, number);
		editor.commit();
	}

	public static String getMsgNumber(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		// The fixed default string is returned until setMsgNumber stores a value.
		String number = preferences.getString(MSG_NUMBER, "13900000000");
		return number;
	}

	
	/**
	 * Stores an int under power_value. getPowerValue returns 0 until something is written.
	 */
	public static void setPowerValue(Context mContext, int value) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(POWER_VALUE, value);
		editor.commit();
	}
	
	public static int getPowerValue(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		return preferences.getInt(POWER_VALUE, 0);
	}
	
	/**
	 * Returns the IS_CONNECTED_DEV flag stored by setDevConnected, or false when it has never been
	 * written.
	 */
	public static boolean isDevDisconnect(Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		boolean isConnected = preferences.getBoolean(IS_CONNECTED_DEV, false);
		return isConnected;
	}
	
	public static void setDevConnected(Context mContext, boolean connect) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(IS_CONNECTED_DEV, connect);
		editor.commit();
	}
	
	/**
	 * Kept under its own key, separate from the connected flag. It reads the value stored by
	 * setActiveDisconnect and defaults to false.
	 */
	public static boolean isActiveDisconnect(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		boolean active = preferences.getBoolean(IS_ACTIVE_DISCONNECT, false);
		return active;
	}
	
	public static void setActiveDisconnect(Context mContext,boolean active){
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(IS_ACTIVE_DISCONNECT, active);
		editor.commit();
	}
	
	public static void setWhiteList(Context mContext,List<String> list){
		// The whole list is stored as one JSON array string. For example, entries a and b become
		// the text ["a","b"], and getWhiteList parses them back in the same order.
		JSONArray jsonArray = new JSONArray(list);
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(WHITE_LIST, jsonArray.toString());
		editor.commit();
	}
	
	public static List<String> getWhiteList(Context mContext){
		List<String> list = new ArrayList<String>();
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		String json = preferences.getString(WHITE_LIST, "");
		JSONArray jsonArray;
		// A JSONException is swallowed, so the caller always gets a non-null list holding whatever
		// entries were read before the failure.
		try {
			jsonArray = new JSONArray(json);
			for(int i = 0; i < jsonArray.length(); i++){
				list.add(jsonArray.getString(i));
			}				
		} catch (JSONException e) {
		}
		return list;
	}
	
	public static void setAlarmType(Context mContext,int type) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(ALARAM_TYPE, type);
		editor.commit();
	}
	
	public static int getAlarmType(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		// 3 is returned when no alarm type has been stored.
		int type = preferences.getInt(ALARAM_TYPE, 3);
		return type;
	}
	 
	
	public static void setLatestMissedCallTime(Context mContext,long time){
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(LATEST_MISSED_CALL, time);
		editor.commit();
	}
	
	public static long getLatestMissedCallTime(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		// The time getters all default to 0 when their key is unset, so a stored 0 and a missing
		// key read the same.
		long time = preferences.getLong(LATEST_MISSED_CALL, 0);
		return time;
	}
	
	public static void setLatestMissedCallReadedTime(Context mContext,long time){
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(LATEST_MISSED_CALL_READED_TMIE, time);
		editor.commit();
	}
	
	public static long getLatestMissedCallReadedTime(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		long time = preferences.getLong(LATEST_MISSED_CALL_READED_TMIE, 0);
		return time;
	}
	
	public static void setLatestSmsReceivedTime(Context mContext,long time){
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(LATEST_SMS_RECEIVED_TIME, time);
		editor.commit();
	}
	
	public static long getLatestSmsReceivedTime(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		long time = preferences.getLong(LATEST_SMS_RECEIVED_TIME, 0);
		return time;
	}
	
	public static long getLatestSmsReadedTime(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		long time = preferences.getLong(LATEST_SMS_READED_TIME, 0);
		return time;
	}
	
	public static void setLatestSmsReadedTime(Context mContext,long time){
		SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(LATEST_SMS_READED_TIME, time);
		editor.commit();
	}
	
	public static byte[] getWeahterData(Context context){
		SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		String data = preferences.getString(WEATHER_DATA, null);
		// nothing stored yet
		if (data == null) {
			return null;
		}
		// The string holds the Base64 text written by setWeahterData, and decode turns it back
		// into the same bytes. Text that is not valid Base64 makes decode throw
		// IllegalArgumentException.
		return Base64.decode(data, Base64.DEFAULT);
	}
	
	public static void setWeahterData(Context context,byte[] bytes){
		SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// DEFAULT encoding inserts line breaks into long output. Decoding with DEFAULT in
		// getWeahterData ignores them, which keeps the round trip exact.
		editor.putString(WEATHER_DATA, Base64.encodeToString(bytes, Base64.DEFAULT));
		editor.commit();
	}
	
	/**
	 * The value is stored exactly as given, with no unit conversion; getLastPowerValueStatTime
	 * returns 0 until it is set.
	 */
	public static void setLastPowerValueStatTime(Context context,long time){
		SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(LAST_POWER_VALUE_STAT_TIME, time);
		editor.commit();
	}
	
	public static long getLastPowerValueStatTime(Context context){
		SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFER_UTIL,Context.MODE_PRIVATE);
		long time = preferences.getLong(LAST_POWER_VALUE_STAT_TIME, 0);
		return time;
	}
	
	/**
	 * A second preference file, separate from share_perfer_util, that holds VOLUME_LEVEL.
	 */
	private static final String SHARE_PREFER_MUSIC = "sp_music";

    private static final String VOLUME_LEVEL = "volume_level";
    

    /**
     * 保存手机本地音量等级
     *
     * @param context 
     * @param level    音量等级
     */

    public static void setLocalPhoneVolume(Context context , int level){
        // MODE_MULTI_PROCESS makes other processes that open sp_music reload it from disk, so a
        // level written here can be seen outside this process.
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFER_MUSIC , Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(VOLUME_LEVEL , level);
        editor.commit();
    }
	

}
