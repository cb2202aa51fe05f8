package com.tencent.tws.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import qrom.component.log.QRomLog;

/**
 * The address is stored without colons and getDevAddress reinserts them. With the default
 * constructor, a stays null and getDevAddress throws NullPointerException.
 */
public class BluetoothInfo implements Serializable {
	private static final long serialVersionUID = -4839111411686396169L;
	// field names are the JSON keys used by Gson
	private String n;
	private String a;

	public BluetoothInfo() {
	}

	public BluetoothInfo(String n, String a) {
		this.n = n;
		setDevAddress(a);
		Log.d("BluetoothInfo", "BluetoothInfo a=" + this.a);
		Log.d("BluetoothInfo", "BluetoothInfo getDevAddress()="
				+ getDevAddress());
	}

	/**
	 * Get the bluetooth device name
	 * 
	 * @return String
	 */
	public String getDevName() {
		return n;
	}

	/**
	 * Set the bluetooth device name
	 * 
	 * @param devName
	 */
	public void setDevName(String devName) {
		this.n = devName;
	}

	/**
	 * Get the bluetooth device address from the obj
	 * 
	 * @return String
	 */
	public String getDevAddress() {
		// Example: "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF". An odd length such as "ABCDE" gives
		// "AB:CD:E".
		return insertColon(a);
	}

	/**
	 * Set the bluetooth device address
	 * 
	 * @param a
	 */
	public void setDevAddress(String a) {
		// A null address throws NullPointerException in deleteColon.
		this.a = deleteColon(a);
		Log.d("BluetoothInfo", "setDevAddress a=" + this.a);
	}

	/**
	 * The entrance of method
	 * 
	 * @param code
	 * @return BluetoothInfo
	 */
	public static BluetoothInfo fromStringText(String code) {
		// Dispatches on the prefix: "{" is parsed as JSON, "http" as a URL, and anything else
		// gives null.
		if (TextUtils.isEmpty(code)) {
			return null;
		}

		if (code.startsWith("{")) {
			return fromJson2Bean(code);
		} else if (code.startsWith("http")) {
			return fromHttpUrl(code);
		} else {
			return null;
		}
	}

	/**
	 * Extract obj from JSON
	 * 
	 * @param code
	 * @return
	 */
	public static BluetoothInfo fromJson2Bean(String code) {
		Log.v("BluetoothInfo", "--------Get BluetoothInfo fromJson2Bean------");
		Gson gson = new Gson();
		BluetoothInfo info = null;
		try {
			// Malformed JSON is logged and returns null.
			info = gson.fromJson(code, BluetoothInfo.class);
		} catch (Exception e) {
			QRomLog.e("BluetoothInfo",e);
		}
		return info;
	}

	public static String formBean2Json(BluetoothInfo bf) {
		Gson gson = new Gson();
		String jsonSting = gson.toJson(bf);
		return jsonSting;
	}

	/**
	 * Extract obj from an HTTP URL whose query holds the device name as "n"
	 * and the device address as "a"
	 * 
	 * @param code
	 * @return
	 */
	public static BluetoothInfo fromHttpUrl(String code) {
		Log.v("BluetoothInfo", "--------Get BluetoothInfo fromHttpUrl-------");
		String devName = null;
		String devAddress = null;
		// Keys must match "n" and "a" exactly. The address is upper-cased, and both values must be
		// non-empty, or null is returned.
		Map<String, String> retMap = HttpUrlUtils.URLRequest(code);
		Set<String> keys = retMap.keySet();
		for (String key : keys) {
			String value = retMap.get(key);
			Log.d("BluetoothInfo", "key:" + key + ",Value:" + value);
			if (key.equals("n")) {
				if (!TextUtils.isEmpty(value)) {
					devName = value;
				}
			}
			if (key.equals("a")) {
				if (!TextUtils.isEmpty(value)) {
					devAddress = value.toUpperCase();
				}
			}
		}
		if (!TextUtils.isEmpty(devName) && !TextUtils.isEmpty(devAddress)) {
			return new BluetoothInfo(devName, devAddress);
		}
		return null;
	}

	private static String deleteColon(String devAddress) {
		String address = devAddress.replace(":", "");
		return address;
	}

	private static String insertColon(String source) {
		StringBuffer suB = new StringBuffer(source);
		// Walking from the end means each insertion leaves the lower indices still to be visited
		// unshifted.
		for (int i = source.length() - 1; i > 0; i--) {
			if (i % 2 == 0) {
				suB.insert(i, ":");
			}
		}
		return suB.toString();
	}
}
