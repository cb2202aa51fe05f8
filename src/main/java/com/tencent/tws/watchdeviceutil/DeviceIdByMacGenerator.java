/*
 * Supplies ID content from the local Bluetooth adapter's MAC address: each colon-separated group
 * is parsed as hex and written as one byte after the base class's type prefix. A missing adapter,
 * an empty address, the all-zero placeholder or any group outside 00 to FF makes the write fail,
 * which the base class turns into no ID.
 */
package com.tencent.tws.watchdeviceutil;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;

import qrom.component.log.QRomLog;

public class DeviceIdByMacGenerator extends BaseDeviceIdGenerator {
	private static String TAG = DeviceIdByMacGenerator.class.getName();

	public DeviceIdByMacGenerator(byte byteType) {
		super(byteType, TAG);
	}

	private final String INIT_MAC_ADDRESS = "00:00:00:00:00:00";
	
	private String getBtMacAddress() {
		BluetoothAdapter oBLAdapter = BluetoothAdapter.getDefaultAdapter();
		String strAddress = (null == oBLAdapter) ? null : oBLAdapter.getAddress();
		return strAddress;
	}

	/**
	 * Accepts only values 0 to 255: "aa" parses to 170 and returns byte -86, while "1ff" (511) or
	 * "-1" throw NumberFormatException.
	 */
	private byte strToHex(String str) {
		Integer i = Integer.valueOf(str, 16);
		if ((i.longValue() > 0xFF) || (i.longValue() < 0)) {
			throw new NumberFormatException();
		}
		return i.byteValue();
	}

	@Override
	protected boolean writeDeviceIdContent(ByteArrayOutputStream oBytesStr) {
		String strMacAddress = getBtMacAddress();
		if (null == strMacAddress || true == strMacAddress.isEmpty() || strMacAddress.equals(INIT_MAC_ADDRESS)) {
			QRomLog.e(TAG, "writeDeviceIdContent, strMacAddress = " + strMacAddress);
			return false;
		}
		StackTraceElement[] eleStackTraceElements = (new Throwable()).getStackTrace();
        for (int i = 0; i < eleStackTraceElements.length; i++) {
            QRomLog.i(TAG, "writeDeviceIdContent, strMacAddress = " + strMacAddress + ", i = " + i
                    + ", eleStackTraceElements = " + eleStackTraceElements[i].toString());
        }
		QRomLog.i(TAG, "writeDeviceIdContent, strMacAddress = " + strMacAddress);
		String[] sArray = strMacAddress.split(":");
		int arraylen = sArray.length;
		byte cc = 0;
		try {
			// Bytes already written stay in the stream on failure, but returning false makes
			// getDeviceId discard the stream. The group count is not checked, so each group
			// present becomes one byte, six for a usual address.
			for (int i = 0; i < arraylen; i++) {
				cc = strToHex(sArray[i]);
				oBytesStr.write(cc);
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

}
