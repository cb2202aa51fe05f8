/*
 * Maps API identifier strings to version numbers, building the map lazily on the first lookup
 * under a shared lock. getApiVersion returns the version stored for an identifier, or
 * INVALID_API_VERSION when the identifier has no entry.
 */
package com.tencent.tws.api;

import java.util.HashMap;

public class TwsApiVersion {
    public static long INVALID_API_VERSION = -1;

    public static final long LBS_API_VERSION = 1;
    public static final long PASSTHROUGH_API_VERSION = 1;
    public static final long AUTH_API_VERSION = 1;
    public static final long NOTIFICATION_API_VERSION = 1;
    public static final long HEALTHKIT_API_VERSION = 1;
    public static final long FILE_TRANSFER_API_VERSION = 1;

    private static HashMap<String, Long> g_mapApiVersion = null;
    private static Object g_oLock = new Object();

    // 获取接口的版本
    public static long getApiVersion(String strApiID) {
        // The lock covers both the null check and the lookup, so two first callers cannot both
        // build the map. For example, an unknown id such as "x" finds no entry and yields -1.
        synchronized (g_oLock) {
            if (g_mapApiVersion == null) {
                preapreMapOfApiVersion();
            }

            Long lVer = g_mapApiVersion.get(strApiID);
            if (lVer == null) {
                return INVALID_API_VERSION;
            }

            return lVer;
        }
    }

    private static void preapreMapOfApiVersion() {
        g_mapApiVersion = new HashMap<String, Long>();

        g_mapApiVersion.put("tws_passthrough_api", PASSTHROUGH_API_VERSION);
        g_mapApiVersion.put("tws_lbs_api", LBS_API_VERSION);
        g_mapApiVersion.put("tws_auth_api", AUTH_API_VERSION);
        g_mapApiVersion.put("tws_notification_api", NOTIFICATION_API_VERSION);
        g_mapApiVersion.put("tws_healthkit_api", HEALTHKIT_API_VERSION);
        g_mapApiVersion.put("tws_file_transfer_api", FILE_TRANSFER_API_VERSION);
    }
}
