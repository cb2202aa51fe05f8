/*
 * Reads a device model ID from NvRAM once and caches it for the process. getId asks getNVRAMAgent
 * for a binder proxy, found by calling android.os.ServiceManager.getService through reflection,
 * then reads a fixed slice of one record and converts it with GTKUtils.bytesToInt. Only a
 * successful read sets the cached flag. After a missing service or an exception the default 0 is
 * returned and the next call tries again.
 */
package com.tencent.tws.watchdeviceutil;

import android.os.IBinder;

import com.goertek.nvram.GTKUtils;
import com.goertek.nvram.NvRAMAgent;

import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

/**
 * 从NvRAM读取设备型号ID
 */
public class IDSeriesUtils {
    private static final String TAG = "IDSeriesUtils";
    private static final int AP_CFG_REEB_PRODUCT_INFO_LID = 36;
    private static final int ID_TAG_START = 148;
    private static final int ID_TAG_OFFSET = 4;
    private static final int ID_TAG_VALUE_DEFUALT = 0;

    private static IDSeriesUtils g_instance = null;
    private static Object g_oLockOfInstance = new Object();

    public static IDSeriesUtils getInstance() {
        if (null == g_instance) {
            synchronized (g_oLockOfInstance) {
                // The second check under the lock keeps two threads that both saw null from
                // creating separate instances.
                if (null == g_instance) {
                    g_instance = new IDSeriesUtils();
                }
            }
        }
        return g_instance;
    }

    private int m_nID = ID_TAG_VALUE_DEFUALT;
    private boolean m_bHadGetId = false;

    /**
     * Synchronized so the flag and the value change together and concurrent first callers wait for
     * one read instead of reading side by side.
     */
    public synchronized int getId() {
        if (m_bHadGetId == true) {
            return m_nID;
        }
        try {
            NvRAMAgent oNVRAMAgent = getNVRAMAgent();
            if (oNVRAMAgent == null) {
                return m_nID;
            }
            // The three constants are passed unchanged; whatever bytes come back are handed to
            // bytesToInt as the ID.
            byte[] readBuff = oNVRAMAgent.readNvramContent(AP_CFG_REEB_PRODUCT_INFO_LID, ID_TAG_START, ID_TAG_OFFSET);
            m_nID = GTKUtils.bytesToInt(readBuff);
            m_bHadGetId = true;
            QRomLog.i(TAG, "get dev model id " + m_nID);
        } catch (Exception e) {
            QRomLog.e(TAG, "getIds fail!", e);
        }

        return m_nID;
    }

    private NvRAMAgent getNVRAMAgent() {
        NvRAMAgent oNVRAMAgent = null;

        try {
            IBinder binder = null;

            final ClassLoader oClassLoader = getClass().getClassLoader();
            final Class<?> oServiceManagerClazz = oClassLoader.loadClass("android.os.ServiceManager");
            final Method oGetServiceMethod = oServiceManagerClazz.getMethod("getService", String.class);
            // getService is static, hence the null receiver; a null binder is logged and returned
            // as null rather than thrown, so getId falls back to its default.
            binder = (IBinder) oGetServiceMethod.invoke(null, new String("NvRAMAgent"));

            if (binder == null) {
                QRomLog.e(TAG, "cant get NvRAMAgent from getService");
                return null;
            }

            oNVRAMAgent = NvRAMAgent.Stub.asInterface(binder);
        } catch (Exception e) {
            oNVRAMAgent = null;
            QRomLog.e(TAG, "getNVRAMAgent, exception " + e.toString());
        }
        return oNVRAMAgent;
    }
}
