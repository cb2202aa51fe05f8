/*
 * Bound Android service that exposes connection queries and commands to clients through an
 * IConnectService binder. Each binder call delegates to singletons: connection state comes from
 * ConnectionStrategy, and the current and last device come from DevMgr. Connect and disconnect
 * requests go to DevMgr's async methods. A connect request first resolves the address against the
 * bonded Bluetooth devices, so only paired devices reach DevMgr.
 */
package com.tencent.tws.framework.common;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.tws.api.IConnectService;
import com.tencent.tws.util.BluetoothUtil;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class DevConnectService extends Service
{
	private final String TAG = "DevConnectService";

	public static final String SERVICE_NAME = "com.tencent.tws.framework.common.DevConnectService";

	@Override
	public IBinder onBind(Intent intent)
	{
		return m_oBinder;
	}

	public IConnectService.Stub m_oBinder = new IConnectService.Stub()
	{
		@Override
		public boolean isDevConnected(String s)
		{
		    return ConnectionStrategy.getInstance().isConnected();
		}

		@Override
		public List<String> getConnectedBtDevs(String s)
		{
			Device oDevice = DevMgr.getInstance().connectedDev();
			// Stays null, not an empty list, when nothing is connected or the connected device is
			// not Bluetooth.
			List<String> oBtDevs = null;
			if (oDevice != null && oDevice.deviceType() == Device.enumDeviceType.DEVICE_BLUETOOTH)
			{
				oBtDevs = new ArrayList<String>();
				// The DEVICE_BLUETOOTH check above is what makes this cast of deviceObj to
				// BluetoothDevice valid.
				oBtDevs.add(((BluetoothDevice) (oDevice.deviceObj())).getAddress());
			}
			return oBtDevs;
		}

		@Override
		public String getLastConnectedBtDevs(String s)
		{
			Device oDevice = DevMgr.getInstance().lastConnectedDev();
			if (oDevice != null && oDevice.deviceType() == Device.enumDeviceType.DEVICE_BLUETOOTH)
			{
				return ((BluetoothDevice) (oDevice.deviceObj())).getAddress();
			}
			return null;
		}

		@Override
		public int asyncStartConnectBtDev(String strAddress, String strClassName)
		{
			int nRet = 0;

			// A null or empty address returns 4 at once, the same code used below when no bonded
			// device matches.
			if (TextUtils.isEmpty(strAddress))
			{
				QRomLog.e(TAG, "strAddress is empty");
				nRet = 4;
				return nRet;
			}

			BluetoothDevice dev = getBtDevWithAddr(strAddress);
			if (dev != null)
			{
				// Wrapping lets DevMgr handle the device as a Device; the returned code is
				// whatever DevMgr reports.
				Device oDevice = new BluetoothDeviceWraper(dev);
				nRet = DevMgr.getInstance().asyncConnectDev(oDevice);
			}
			else
			{
				nRet = 4;
			}

			return nRet;
		}

		@Override
		public int asyncDisConnecteBtDev(String strAddress, String strClassName)
		{
			int nRet = DevMgr.getInstance().asyncDisconnectDev();
			return nRet;
		}
	};

	/**
	 * Scans the bonded devices linearly and returns the first whose address matches
	 * case-insensitively, so "aa:bb" matches "AA:BB"; returns null when none does.
	 */
	private BluetoothDevice getBtDevWithAddr(String strAddress)
	{
		ArrayList<BluetoothDevice> oList = BluetoothUtil.getBondedDevices();
		int nCount = oList.size();
		BluetoothDevice oTempDevice = null;
		for (int nIndex = 0; nIndex < nCount; nIndex++)
		{
			oTempDevice = oList.get(nIndex);
			if (strAddress.equalsIgnoreCase(oTempDevice.getAddress()))
			{
				return oTempDevice;
			}
		}
		return null;
	}
}
