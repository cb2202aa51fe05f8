/*
 * Singleton that tracks the link to one remote device. It turns pipe state messages into a
 * handshake state machine, broadcasts, and a persisted last-connected address. init must run
 * first: it starts a worker thread whose Handler is registered with the pipe, so handleMessage
 * runs on that thread, and it loads the saved address. setShakeHandsLogic must also be called
 * before messages arrive, because the handshake, failure and loss handlers use the logic object
 * without a null check. Status moves from UNCONNECTED to SHAKEHANDING on a handshake message, then
 * to CONNECTED or SHAKEHANDFAIL through the callbacks, and back to UNCONNECTED on failure, loss,
 * or a watch taken by another phone.
 */
package com.tencent.tws.framework.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.PipeFactory;
import com.tencent.tws.pipe.bluetooth.PipeInfo;

import qrom.component.log.QRomLog;

public class DevMgr implements Handler.Callback, IShakeHandResultCallBack
{
	private final String	TAG			= this.getClass().getSimpleName();

	/**
	 * Set only by notifyCon after a successful handshake; cleared by the failure, loss and
	 * takeover handlers.
	 */
	private Device m_oConnectedDev = null;
	/**
	 * Mirrors the address saved in preferences, so it survives restarts through
	 * loadLastConnectedDev.
	 */
	private Device m_oLastConnectedDev = null;
	/**
	 * Device handed to the handshake logic, kept so onShakeHandSuc can assert the callback refers
	 * to it.
	 */
	private Device m_oShakeHandDev = null;

	private static DevMgr g_instance = null;
	private static Object g_lock = new Object();

	private HandlerThread	m_oWorkerThread;
	private Handler	m_oHandler;

	private final String	WORKER_THREAD		= "DevMgrWorkerThread";
	private final String LAST_CON_DEV = "LastConDev";
	private final String ADDRESS = "Address";
	private final String ADDRESS_VALUE = "";
	private final int	STATUS_UNCONNECTED	= 0x00;				// 未连接
	private final int	STATUS_SHAKEHANDING	= 0x01;				// 正在握手
	private final int	STATUS_CONNECTED	= 0x02;				// 已连接
	private final int STATUS_SHAKEHANDFAIL = 0x03;	       // 握手失败

	private int m_nStatus = STATUS_UNCONNECTED;
	public static DevMgr getInstance()
	{
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two threads that both saw null from each creating an instance.
		if (g_instance == null)
		{
			synchronized (g_lock)
			{
				if (g_instance == null)
				{
					g_instance = new DevMgr();
				}
			}
		}
		return g_instance;
	}

	private IShakeHandsLogic m_oShakeHandsLogic = null;
	public static final String ACTION_WATCH_IS_CONNECTED_WITH_ANOTHER_PHONE = "action_watch_is_connected_with_another_phone";

	public Device connectedDev()
	{
		return m_oConnectedDev;
	}

	public Device lastConnectedDev()
	{
		return m_oLastConnectedDev;
	}

	public void init()
	{
		m_oWorkerThread = new HandlerThread(WORKER_THREAD);
		m_oWorkerThread.start();
		m_oHandler = new Handler(m_oWorkerThread.getLooper(), this);
		// Registering the handler is what routes pipe messages to handleMessage on the worker
		// thread.
		PipeFactory.getPipe().addStateHandler(m_oHandler);
		loadLastConnectedDev();
		setStatus(STATUS_UNCONNECTED);
	}

	public HandlerThread getConnectStatusHandlerThread()
	{
		// Java asserts are normally disabled, so a call made before init simply returns null.
		assert (m_oWorkerThread != null);
		return m_oWorkerThread;
	}

	public void setShakeHandsLogic(final IShakeHandsLogic oShakeHandsLogic)
	{
		m_oShakeHandsLogic = oShakeHandsLogic;
		// Registers this object as the result callback, so onShakeHandSuc and onShakeHandFail
		// report back here; a null argument throws on this line.
		m_oShakeHandsLogic.setShakeHandResultCallBack(this);
	}

	public void clearLastConnectedDev()
	{
		removeLastConnectedDev();
	}

	public int asyncConnectDev(final Device oDevice)
	{
		synchronized(this)
		{
		int nRet;
		// This method only reports status and starts no connection itself. It returns 2 when
		// already connected and 1 while handshaking or after a failed handshake; otherwise it maps
		// the pipe's state for this device.
		if(m_nStatus == STATUS_CONNECTED)
		{
			QRomLog.i(TAG,"asyncConnectDev, status is 2" + "belong to connected, no need to connect again");
			return 2;
		}
		else if(m_nStatus == STATUS_SHAKEHANDFAIL || m_nStatus == STATUS_SHAKEHANDING)
		{
			QRomLog.i(TAG,"asyncConnectDev, status is " + m_nStatus + ", belong to connecting, no need to connect again");
			return 1;
		}

		// The cast on the next line requires a BluetoothDeviceWraper.
		assert (oDevice instanceof BluetoothDeviceWraper);
		BluetoothDeviceWraper wrappedBtDevice = (BluetoothDeviceWraper) oDevice;
		nRet = PipeFactory.getPipe().getDeviceState((BluetoothDevice) wrappedBtDevice.deviceObj());
		return convertPipeStatusToConnectStatus(nRet);
		}
	}

	public int asyncDisconnectDev()
	{
		synchronized(this)
		{
		// Reads the pipe's overall connect state and maps it the same way as asyncConnectDev,
		// without naming any device.
		int nRet = PipeFactory.getPipe().getConnectState();
		return convertPipeStatusToConnectStatus(nRet);
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		QRomLog.e(TAG,"handleMessage ::::::::::: "+msg.what);
		boolean bRet = true;
		// Message codes: 2 carries a BluetoothDevice to shake hands with, 3 and 4 carry a
		// PipeInfo, and 6 carries a BluetoothDevice or null.
		switch (msg.what)
		{
		case 2:
			shakeHands(msg);
			break;
		case 3:
			handleConFail((PipeInfo) (msg.obj));
			break;
		case 4:
			handleConLost((PipeInfo) (msg.obj));
			break;
		case 6:
			handleWatchIsConnectedWithAnotherPhone(msg);
			break;
		default:
			// Returning false lets the Handler's own handleMessage deal with the message.
			bRet = false; // 不再处理
			break;
		}

		return bRet;
	}

	// Maps a pipe status code to the status code reported to callers
	private int convertPipeStatusToConnectStatus(final int nPipeStatus)
	{
		int nRet;
		// Example: pipe 3 gives 2 if the status is CONNECTED and 1 otherwise; pipe 0 gives 5, 4
		// gives 3, 1 stays 1, and any other value gives 6.
		switch (nPipeStatus)
		{
		case 3:
			nRet = determineConnectStatusWhenPipeAtConnected();
			break;
		case 1:
			nRet = 1;
			break;
		case 0:
			nRet = 5;
			break;
		case 4:
			nRet = 3;
			break;
		default:
			nRet = 6;
			break;
		}
		return nRet;
	}

	private int determineConnectStatusWhenPipeAtConnected()
	{
		int nRet = 0;
		// Pipe code 3 alone is not enough to report 2; that code is returned only after the
		// handshake has succeeded.
		if(m_nStatus == STATUS_CONNECTED)
		{
			nRet = 2;
		}
		else
		{
			nRet = 1;
		}
		return nRet;
	}

	private boolean shakeHands(final Message msg)
	{
		assert (m_oShakeHandsLogic != null);
		QRomLog.i(TAG, "shakeHands, begin cantShakeHand determine");
		// A refused handshake leaves the status and m_oShakeHandDev unchanged, and handleMessage
		// still reports the message as handled.
		if (cantShakeHand())
		{
			return false;
		}

		// The status is set before the hand-off, so a second handshake message arriving in the
		// meantime is refused by cantShakeHand.
		setStatus(STATUS_SHAKEHANDING);

		BluetoothDevice oDevice = (BluetoothDevice) msg.obj;
		QRomLog.i(TAG, "shakeHands, begin shake hands, oDevice = " + oDevice);
		BluetoothDeviceWraper wrappedDevice = new BluetoothDeviceWraper(oDevice);
		m_oShakeHandDev = wrappedDevice;
		m_oShakeHandsLogic.shakeHands(wrappedDevice);

		return true;
	}

	/**
	 * @return boolean
	 * @Description: 不能进行握手
	 */
	private boolean cantShakeHand()
	{
		QRomLog.d(TAG, "cantShakeHand");
		// A handshake is allowed from UNCONNECTED or after a failed handshake, which acts as a
		// retry; CONNECTED and SHAKEHANDING refuse it.
		if( m_nStatus == STATUS_UNCONNECTED)
		{
			return false;
		}
		else if(m_nStatus == STATUS_SHAKEHANDFAIL )
		{
			return false;
		}
		else
		{
			QRomLog.e(TAG, "err, m_nStatus is " + m_nStatus + " cant shakehands");
			return true;
		}
	}

	private void notifyCon(final Device oConnectedDev)
	{
		// This must be set before recordLastConnectedDev runs, because that method reads this
		// field to persist the address.
		m_oConnectedDev = oConnectedDev;
		recordLastConnectedDev(); // 记录上次连接的Device

		// 发广播
		Intent oIntent = new Intent("Action.Tws.device_connected");
		putDevInfoIntoIntent(m_oConnectedDev, oIntent);
		GlobalObj.g_appContext.sendBroadcast(oIntent);
		QRomLog.d(TAG, "send device connected broadcast, action is : " + "Action.Tws.device_connected");
	}

	private void putDevInfoIntoIntent(Device oDevice, Intent intent)
	{
		// A device that is not a wrapper gets a broadcast with no DevType or DevAddress extras.
		if (oDevice instanceof BluetoothDeviceWraper)
		{
			BluetoothDevice oBtDevice = (BluetoothDevice) (oDevice.deviceObj());
			intent.putExtra("DevType", "BT");
			intent.putExtra("DevAddress", oBtDevice.getAddress());
		}
	}

	private void handleConLost(final PipeInfo info)
	{
		QRomLog.i(TAG, "handleConLost, dev is " + info.getAddress());
		setStatus(STATUS_UNCONNECTED);
		m_oShakeHandsLogic.reset();
		// States other than 2 and 3 reset the status and the handshake logic, but keep
		// m_oConnectedDev and send no broadcast.
		switch (info.getState())
		{
		case 2: // 主动断
			m_oConnectedDev = null;
			broadCastDisCon("Action.Tws.device_active_disconnected", info);
			break;
		case 3: // 被动断
			m_oConnectedDev = null;
			broadCastDisCon("Action.Tws.device_passive_disconnected", info);
			break;
		default:
			break;
		}
	}

	private void handleConFail(final PipeInfo info)
	{
		QRomLog.i(TAG, "handleConFail, dev is " + info.getAddress());
		setStatus(STATUS_UNCONNECTED);
		m_oShakeHandsLogic.reset();
		// The broadcast takes its address from the PipeInfo, so clearing m_oConnectedDev
		// afterwards does not affect it.
		broadCastDisCon("Action.Tws.device_connect_fail", info);
		m_oConnectedDev = null;
	}

	private void broadCastDisCon(final String strActionName, final PipeInfo info)
	{
		Intent oIntent = new Intent(strActionName);
		oIntent.putExtra("DevType", "BT");
		oIntent.putExtra("DevAddress", info.getAddress());
		GlobalObj.g_appContext.sendBroadcast(oIntent);
	}

	private  void handleWatchIsConnectedWithAnotherPhone(final Message msg)
	{
		QRomLog.d(TAG, "handleWatchIsConnectedWithAnotherPhone");
		setStatus(STATUS_UNCONNECTED);
		m_oShakeHandsLogic.reset();
		m_oConnectedDev = null;
		broadCastWatchIsConnectedWithAnotherPhone((BluetoothDevice)msg.obj);
	}

	private void broadCastWatchIsConnectedWithAnotherPhone(final BluetoothDevice oBtDevice)
	{
		QRomLog.d(TAG, "broadCastWatchIsConnectedWithAnotherPhone");
		String devAddress = "";
		// A null device still produces the broadcast, with an empty DevAddress.
		if(oBtDevice != null)
		{
			devAddress = oBtDevice.getAddress();
		}


		QRomLog.d(TAG, "broadCastWatchIsConnectedWithAnotherPhone, devAddress = " + devAddress);

		Intent oIntent = new Intent(ACTION_WATCH_IS_CONNECTED_WITH_ANOTHER_PHONE);
		oIntent.putExtra("DevType", "BT");
		oIntent.putExtra("DevAddress", devAddress);
		GlobalObj.g_appContext.sendBroadcast(oIntent);
	}
	/**
	 * @return void
	 * @Description: 保存上次连接的Device
	 */
	private void recordLastConnectedDev()
	{
		QRomLog.d(TAG, "recordLastConnectedDev");
		if (m_oConnectedDev == null)
		{
			return;
		}

		// Only Bluetooth devices are written to preferences, but a device of any type becomes
		// m_oLastConnectedDev in memory.
		if (m_oConnectedDev.deviceType() == Device.enumDeviceType.DEVICE_BLUETOOTH)
		{
			BluetoothDevice oBtDevice = (BluetoothDevice) m_oConnectedDev.deviceObj();

			SharedPreferences.Editor editor = GlobalObj.g_appContext.getSharedPreferences(LAST_CON_DEV, 0).edit();
			editor.putString(ADDRESS, oBtDevice.getAddress());
			// commit writes synchronously, so the address is stored before notifyCon sends the
			// connected broadcast.
			editor.commit();
		}
		m_oLastConnectedDev = m_oConnectedDev;
	}

	private void removeLastConnectedDev()
	{
		QRomLog.v(TAG, "-----RemoveLastConnectedDev--------");
		SharedPreferences.Editor editor = GlobalObj.g_appContext.getSharedPreferences(LAST_CON_DEV, 0).edit();
		editor.remove(ADDRESS);
		editor.commit();
		// Clears both the preferences and memory, so lastConnectedDev returns null until the next
		// successful handshake.
		m_oLastConnectedDev = null;
	}

	/**
	 * @return void
	 * @Description: 获取上次连接的Device
	 */
	private void loadLastConnectedDev()
	{
		QRomLog.v(TAG, "----LoadLastConnectedDev-------");
		SharedPreferences settings = GlobalObj.g_appContext.getSharedPreferences(LAST_CON_DEV, 0);
		String strAddress = settings.getString(ADDRESS, ADDRESS_VALUE);

		// When no address is saved, m_oLastConnectedDev keeps its current value, which is null
		// after construction.
		if (TextUtils.isEmpty(strAddress))
		{
			QRomLog.e(TAG, "strAddress is empty");
			return;
		}

		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice lastBtDevice = btAdapter.getRemoteDevice(strAddress);
		// The device is rebuilt from the address alone through getRemoteDevice, not taken from the
		// bonded list.
		m_oLastConnectedDev = new BluetoothDeviceWraper(lastBtDevice);
	}

	private void setStatus(final int nStatus)
	{
		m_nStatus = nStatus;
	}

	@Override
	public void onShakeHandSuc(Device oDevice)
	{
		QRomLog.d(TAG, "onShakeHandSuc");
		// Checked only when asserts are enabled; the device passed in is the one that gets
		// broadcast.
		assert m_oShakeHandDev == oDevice;
		setStatus(STATUS_CONNECTED);
		notifyCon(oDevice);
	}

	@Override
	public void onShakeHandFail(boolean blDisCon)
	{
		QRomLog.d(TAG, "onShakeHandFail:" + blDisCon);
		// SHAKEHANDFAIL makes asyncConnectDev keep returning 1, while still letting the next
		// handshake message retry.
		setStatus(STATUS_SHAKEHANDFAIL);
		if (blDisCon)
		{
			PipeFactory.getPipe().getConnectState();
		}
	}
}
