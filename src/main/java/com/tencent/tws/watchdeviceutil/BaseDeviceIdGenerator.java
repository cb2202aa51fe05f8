/*
 * Builds a device ID as one type byte followed by content that a subclass writes, and caches both
 * the raw bytes and their hex text. getDeviceId writes the prefix, asks writeDeviceIdContent for
 * the rest and keeps the result only on success. A failed write leaves both caches null, so the
 * next call tries again. getDeviceIdString goes through the same path while its cache is empty.
 */
package com.tencent.tws.watchdeviceutil;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import qrom.component.log.QRomLog;

/**
 * 生成设备ID的类
 */
public abstract class BaseDeviceIdGenerator {
	private final String TAG = "BaseDeviceIdGenerator";
	private String m_strTag = BaseDeviceIdGenerator.class.getName();

	protected byte m_byteType;
	protected byte[] m_bytesOfDeviceId = null;
	protected String m_strDeviceId = null;

	public BaseDeviceIdGenerator(byte byteType, String strTag) {
		super();
		m_byteType = byteType;
		m_strTag = strTag;
	}

	public byte[] getDeviceId() {
		if (null != m_bytesOfDeviceId) {
			return m_bytesOfDeviceId;
		}
		ByteArrayOutputStream oBytesStr = new ByteArrayOutputStream();

		writeDeviceIdType(oBytesStr);
		boolean bWriteSuccess = writeDeviceIdContent(oBytesStr);
		if (false == bWriteSuccess) {
			Log.e(m_strTag, "writeDeviceIdContent fail");
			m_bytesOfDeviceId = null;
            m_strDeviceId = null;
		} else {
			m_bytesOfDeviceId = oBytesStr.toByteArray();
			m_strDeviceId = byteArrayToHexString(m_bytesOfDeviceId);
		}
		QRomLog.d(TAG, "getDeviceId, m_strDeviceId = " + m_strDeviceId);
		try {
			oBytesStr.close();
		} catch (IOException e) {
			m_bytesOfDeviceId = null;
			m_strDeviceId = null;
		}
		return m_bytesOfDeviceId;
	}

	public String getDeviceIdString() {
		if (null != m_strDeviceId) {
			return m_strDeviceId;
		}
		getDeviceId();
		return m_strDeviceId;
	}

	protected abstract boolean writeDeviceIdContent(ByteArrayOutputStream oBytesStr);

	private void writeDeviceIdType(ByteArrayOutputStream oBytesStr) {
		oBytesStr.write(m_byteType);
	}
	
	private String byteArrayToHexString(byte[] array){
		int length = array.length;
		StringBuffer tempBuffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			tempBuffer.append(byteToHexString(array[i]));
		}
		return tempBuffer.toString();
	}
	
	private String byteToHexString(byte data){
		// Masking with 0xff keeps negative bytes positive, and the zero pad fixes the width at two
		// lowercase digits: byte -1 gives "ff", byte 10 gives "a" and then "0a".
		String temp = Integer.toHexString(data&0xff);
		if(temp.length() == 1){
			temp = "0" + temp;
		}
		return temp;
	}

}
