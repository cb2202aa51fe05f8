/*
 * Provides phone-side notification helpers: a check of whether one fixed accessibility service is
 * enabled in secure settings, and vibration control through the system Vibrator. All methods are
 * static and keep no state. Each call looks up the settings or the system service afresh, and
 * vibrateRepeat keeps vibrating until stopVibrate cancels it.
 */
package com.tencent.tws.util;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class NotifyUtil {
	public static final String TAG = "NotifyUtil";
	
	/**
	 * 手机震动和响铃通知
	 */
	
	public static boolean isAccessibilitySettingsOn(Context context) {
		// Stays 0 when the accessibility_enabled setting is missing, which sends the method to the
		// disabled branch and a false result.
		int accessibilityEnabled = 0;
		String service = "com.tencent.tws.devicemanager/com.tencent.tws.phoneside.notifications.NotificationFetcherService";
		try {
			accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),
					"accessibility_enabled");
			Log.v(TAG, "accessibilityEnabled = " + accessibilityEnabled);
		} catch (Settings.SettingNotFoundException e) {
			Log.e(TAG,
					"Error finding setting, default accessibility to not found: "
							+ e.getMessage());
		}
		// enabled_accessibility_services holds colon-separated component names. Each one is
		// compared case-insensitively with service, and the first match returns true at once.
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
		if (accessibilityEnabled == 1) {
			Log.v(TAG, "***ACCESSIBILIY IS ENABLED*** -----------------");
			String enabledServices = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
					"enabled_accessibility_services");
			if (enabledServices != null) {
				
				splitter.setString(enabledServices);
				while (splitter.hasNext()) {
					String enabledService = splitter.next();
					Log.v(TAG, "-------------- > accessabilityService :: " + enabledService);
					if (enabledService.equalsIgnoreCase(service)) {
						Log.v(TAG, "We've found the correct setting - accessibility is switched on!");
						return true;
					}
				}
			}
		} else {
			Log.v(TAG, "***ACCESSIBILIY IS DISABLED***");
		}
		return false;
	}

	/**
	 * 
	 * @param context
	 * @param mode
	 *            响铃模式
	 */
	public static void ring(Context context, int mode) {
		Log.v(TAG, "***ring***");
	}
	
	public static void vibrate(Context context, int milliSecond) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliSecond);
	}

	public static void stopVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}
	
	public static void vibrateRepeat(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// With repeat index 0 the pattern loops from its start: wait 100 ms, vibrate 10 ms, pause
		// 100 ms, vibrate 1000 ms, then begin again until cancel() in stopVibrate stops it.
		long[] pattern = { 100, 10, 100, 1000 };
		vibrator.vibrate(pattern, 0);
	}

}
