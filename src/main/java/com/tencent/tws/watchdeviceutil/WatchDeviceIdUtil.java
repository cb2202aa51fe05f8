/*
 * Process-wide facade that picks a device ID generator and hands out its ID as bytes or text. The
 * first deviceId or deviceIdString call fixes the type, creates the generator and keeps it, and
 * the generator in turn caches the ID once it succeeds. detectTypeId only ever chooses the MAC
 * type, so the generator is a DeviceIdByMacGenerator whose prefix byte is 1.
 */
package com.tencent.tws.watchdeviceutil;

import qrom.component.log.QRomLog;

/**
 * 获取设备Id的类,具体实现由内部变量决定
 */
public class WatchDeviceIdUtil {

	public static enum DEVICE_ID_TYPE {
		TYPE_INVALID, TYPE_GENBY_CORE_NETWORK_DEV, TYPE_GENBY_VENDOR_PID_SN;
	}

	public static
	String INVALID_DEV_ID_STR = "NULL";

	private final String TAG = this.getClass().getSimpleName();

	private static WatchDeviceIdUtil g_instance = null;
	private static Object g_oLockOfInstance = new Object();
	
	private final int ID_TYPE_INVALID = -1;
	private final int ID_TYPE_MAC  	= 1;
	private final int ID_TYPE_PID_SN  = 2;
	
	private int m_nDeviceIdType = ID_TYPE_INVALID;

	private BaseDeviceIdGenerator m_oDeviceIdGenerator = null;

	public static WatchDeviceIdUtil getInstance() {
		if (null == g_instance) {
			synchronized (g_oLockOfInstance) {
				if (null == g_instance) {
					g_instance = new WatchDeviceIdUtil();
				}
			}
		}
		return g_instance;
	}

	/**
	 * Reports TYPE_INVALID until a deviceId or deviceIdString call has run detection, since
	 * m_nDeviceIdType starts at -1.
	 */
	public synchronized DEVICE_ID_TYPE getDeviceIdType() {
		switch (m_nDeviceIdType) {
		case ID_TYPE_MAC: return DEVICE_ID_TYPE.TYPE_GENBY_CORE_NETWORK_DEV;
		case ID_TYPE_PID_SN: return DEVICE_ID_TYPE.TYPE_GENBY_VENDOR_PID_SN;
		default:
			return DEVICE_ID_TYPE.TYPE_INVALID;
		}
	}

	public synchronized byte[] deviceId() {
		BaseDeviceIdGenerator oDeviceIdGenerator = getDeviceIdGenerator();
        if (oDeviceIdGenerator == null) {
            QRomLog.e(TAG, "deviceId(),err,cant get DeviceIdGenerator");
            return null;
        }
		return oDeviceIdGenerator.getDeviceId();
	}

	/**
	 * A missing generator and a failed or empty ID both map to the "NULL" string, so the result
	 * alone does not tell the two apart.
	 */
	public synchronized String deviceIdString() {
		BaseDeviceIdGenerator oDeviceIdGenerator = getDeviceIdGenerator();
		if (oDeviceIdGenerator == null) {
            QRomLog.e(TAG, "deviceIdString(),err,cant get DeviceIdGenerator");
			return INVALID_DEV_ID_STR;
		}
		String strDeviceId = oDeviceIdGenerator.getDeviceIdString();
		if (null == strDeviceId || strDeviceId.isEmpty()) {
			return INVALID_DEV_ID_STR;
		}
		return strDeviceId;
	}

	private BaseDeviceIdGenerator getDeviceIdGenerator() {
		if (null != m_oDeviceIdGenerator) {
			return m_oDeviceIdGenerator;
		}
		m_oDeviceIdGenerator = createDeviceIdGenerator();
		return m_oDeviceIdGenerator;
	}
	
	

	private BaseDeviceIdGenerator createDeviceIdGenerator() {
		if(m_nDeviceIdType == ID_TYPE_INVALID)
			detectTypeId();
		
		switch (m_nDeviceIdType) {
		case ID_TYPE_MAC:
	        // The type code doubles as the ID's leading byte: 1 here, so a six-byte MAC gives a
	        // seven-byte ID and a 14-character hex string.
	        return new DeviceIdByMacGenerator(Integer.valueOf(m_nDeviceIdType).byteValue());
		// Any other type, ID_TYPE_PID_SN included, gets no generator; getDeviceIdGenerator then
		// stores null and attempts creation again on the next call.
		default:
			return null;
		}
	}
	
	private void detectTypeId(){
		
		m_nDeviceIdType = ID_TYPE_MAC;	
	}
}
