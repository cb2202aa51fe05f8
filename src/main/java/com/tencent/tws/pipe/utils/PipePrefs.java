/*
 * Stores and reads a few small values in app-private SharedPreferences files, one file per kind of
 * value: a last-connected address, a platform type int and a device address, plus a method that
 * clears a server-accept file. Each save opens an editor, puts one key and calls commit, which
 * writes synchronously on the calling thread, so these calls block briefly.
 */
package com.tencent.tws.pipe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <B><p>封装基本的SharedPreference存取</p></B>
 */
public class PipePrefs {
    //用于保存上次连接上的ios设备的地址
    public static void saveLastConnectMac(Context context, String macAdress) {
        // The file and key names must match those in getLastConnectMac, or the saved address would
        // not be found.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_ios_ble_last_connect", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key_ios_ble_mac_address", macAdress);
        editor.commit();
    }
    public static String getLastConnectMac(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_ios_ble_last_connect", Context.MODE_PRIVATE);
        // Returns null when nothing has been saved yet.
        return sharedPreferences.getString("key_ios_ble_mac_address", null);
    }

    public static void savePlatformType(Context context, int plattype) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_platform_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("key_plat_form_type", plattype);
        editor.commit();
    }
    public static int getPlatformType(Context context, int defaultType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_platform_type", Context.MODE_PRIVATE);
        // The caller's defaultType comes back until savePlatformType has run at least once.
        return sharedPreferences.getInt("key_plat_form_type", defaultType);
    }
    public static void clearServerAccept(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_server_accept", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in this file, not a single entry; no method shown here writes to
        // this file.
        editor.clear();
        editor.commit();
    }
    public static void saveDeviceAddress(Context context, String deviceAddress) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bluetooth_device_address", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("device_address", deviceAddress);
        editor.commit();
    }

    public static String getDeviceAddress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bluetooth_device_address", Context.MODE_PRIVATE);
        // Unlike getLastConnectMac, a missing address comes back as an empty string rather than
        // null, so a null check alone does not detect it.
        return sharedPreferences.getString("device_address", "");
    }

}
