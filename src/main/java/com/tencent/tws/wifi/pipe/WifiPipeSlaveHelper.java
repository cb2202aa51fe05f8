/*
 * Runs the hotspot end of the Wi-Fi pipe as a single shared instance. initPipe moves the status
 * from none to connecting and starts SlaveWifiPipe with the caller's init callback. Callbacks to
 * mConnectionManager then update mPipeHelperStatus under syncStatus and broadcast messages to
 * registered handlers. recvEnd only records that the peer announced it was ending the session. A
 * following onConnectLost with error 7 reads that record to choose between disconnect codes 2 and
 * 3.
 */
package com.tencent.tws.wifi.pipe;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.bluetooth.PipeInfo;
import com.tencent.tws.pipe.bluetooth.PipeStatus;
import com.tencent.tws.pipe.utils.EnumCoseType;
import com.tencent.tws.wifi.pipe.factory.IWifiPipeHelperInterface;
import com.tencent.tws.wifi.pipe.factory.OnPipeInitCallback;
import com.tencent.tws.wifi.pipe.utils.IConnectionManager;
import com.tencent.tws.wifi.pipe.utils.StatusCode;
import com.tencent.tws.wifi.pipe.utils.WifiConstantUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import qrom.component.log.QRomLog;

public class WifiPipeSlaveHelper implements IWifiPipeHelperInterface {
	/**
	 * TAG uses the fully qualified class name.
	 */
	private final static String TAG = WifiPipeSlaveHelper.class.getName();

	private static final byte[] g_SyncCode = new byte[0];
	private static final byte[] syncStatus = new byte[0];
	private static WifiPipeSlaveHelper g_WifiPipeHelper = null;

	private WifiManager mWifiManager = null;

	private SlaveWifiPipe mSlaveData = null;

	private Set<Handler> mConnectHandlerSet = new CopyOnWriteArraySet<Handler>();

	/**
	 * Set by closeConnection for a local close, and cleared by initPipe.
	 */
	private boolean m_IsActivieClose = false;
	/**
	 * Set by recvEnd and cleared on each new connection. It is read and written only through the
	 * synchronized accessors.
	 */
	private boolean m_IsActiveByMaster = false; 

	// 0: none, 1: initialising, 2: connected, 3: disconnecting
	private int mPipeHelperStatus = WifiConstantUtils.STATE_NONE;

	public static WifiPipeSlaveHelper getInstance() {
		if (null == g_WifiPipeHelper) {
			synchronized (g_SyncCode) {
				if (null == g_WifiPipeHelper) {
					g_WifiPipeHelper = new WifiPipeSlaveHelper();
				}
			}
		}

		return g_WifiPipeHelper;

	}

	private WifiPipeSlaveHelper() {
		mWifiManager = (WifiManager) GlobalObj.g_appContext.getSystemService(Context.WIFI_SERVICE);
		mSlaveData = new SlaveWifiPipe();
		mSlaveData.setConnectionHandler(mConnectionManager);
	}

	public boolean registerConnectionObserver(Handler handler) {
		mConnectHandlerSet.add(handler);

		return true;
	}

	public boolean unregisterConnectionObserver(Handler handler) {
		mConnectHandlerSet.remove(handler);

		return true;
	}

	/**
	 * Unlike the master side, this has no null check and always returns true.
	 */
	public boolean registerMsgBigDataObserver(Handler handler) {

		assert (mSlaveData != null);
		mSlaveData.addMsgReceiverHandler(handler);
		return true;
	}

	public boolean unRegisterMsgBigDataObserver(Handler handler) {
		assert (mSlaveData != null);
		mSlaveData.removeMsgReceiverHandler(handler);

		return true;
	}

	@Override
	public int initPipe(OnPipeInitCallback callback) {
		QRomLog.d(TAG, "slave initPipe mState = " + mPipeHelperStatus);
		assert (mSlaveData != null);

		synchronized (syncStatus) {
			if (mPipeHelperStatus != WifiConstantUtils.STATE_NONE) {
				return mPipeHelperStatus;
			}

			mPipeHelperStatus = WifiConstantUtils.STATE_CONNECTING;
		}
		m_IsActivieClose = false;
		mSlaveData.setCloseType(EnumCoseType.INACTIVE);
		// The callback and close type are set before start, so they are in place for anything the
		// pipe reports once it runs.
		mSlaveData.setInitCallback(callback);

		mSlaveData.start();

		return mPipeHelperStatus;

	}

	@Override
	public int connectPipe(int port) {
		return 0;
	}

	@Override
	public int getPipeState() {
		return mPipeHelperStatus;
	}

	// the slave side runs the hotspot, so check the access point state via reflection
	public boolean isWifiOpened() {
		if (mWifiManager != null) {
			try {
				Method method = mWifiManager.getClass().getMethod("isWifiApEnabled");
				method.setAccessible(true);
				// Any reflection failure falls through to false, so sendData then reports
				// STATUS_FAIL_WIFI_UNENABLE.
				return (Boolean) method.invoke(mWifiManager);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void sendData(byte[] data, Handler handler, long id) {
		if (!isWifiOpened()) {
			if (handler != null) {
				PipeStatus status = new PipeStatus();
				status.setId(id);
				status.setStatus(StatusCode.STATUS_FAIL_WIFI_UNENABLE);

				// 5: send failed
				Message msg = handler.obtainMessage(5);
				msg.obj = status;

				handler.sendMessage(msg);
			}
			return;
		}

		// This status check is done without taking syncStatus.
		if (mPipeHelperStatus != WifiConstantUtils.STATE_CONNECTED) {
			if (handler != null) {
				PipeStatus status = new PipeStatus();
				status.setId(id);
				status.setStatus(StatusCode.STATUS_FAIL_WIFI_UNCONNECT);

				Message msg = handler.obtainMessage(5);
				msg.obj = status;

				handler.sendMessage(msg);
			}
			return;
		}

		mSlaveData.writeBuffer(new WeakReference<Handler>(handler), data, id);

	}

	public int closeConnection() {
		QRomLog.d(TAG, "start close the pipe mPipeHelperStatus =" + mPipeHelperStatus);

		synchronized (syncStatus) {
			// Only acts from connected or connecting. Other states return unchanged, so repeated
			// calls do nothing.
			if (mPipeHelperStatus != WifiConstantUtils.STATE_CONNECTED
					&& mPipeHelperStatus != WifiConstantUtils.STATE_CONNECTING) {
				return mPipeHelperStatus;
			}

			mPipeHelperStatus = WifiConstantUtils.STATE_DISCONNECTING;
		}

		// Set before closeConnect so that onConnectLost sees the close as local.
		m_IsActivieClose = true;
		mSlaveData.setCloseType(EnumCoseType.ACTIVE);

		mSlaveData.closeConnect();
		return mPipeHelperStatus;
	}

	/**
	 * Locks on this instance, a separate monitor from syncStatus. The callbacks call it while
	 * holding syncStatus.
	 */
	private synchronized void setActiveStatus(boolean isActiveByMaster) {
		this.m_IsActiveByMaster = isActiveByMaster;
	}

	private synchronized boolean getActiveStatus() {
		return m_IsActiveByMaster;
	}

	/**
	 * One PipeInfo carrying the code is shared by the messages to all handlers.
	 */
	private void sendDisconnectCallback(int errorCode) {
		PipeInfo pipeInfo = new PipeInfo();
		pipeInfo.setState(errorCode);

		for (Handler handler : mConnectHandlerSet) {
			if (handler != null) {
				// 4: disconnected
				Message msg = handler.obtainMessage(4);
				msg.obj = pipeInfo;
				handler.sendMessage(msg);
			}
		}
	}

	private void sendConnectedCallback() {
		for (Handler handler : mConnectHandlerSet) {
			if (handler != null) {
				// 2: connected
				handler.sendMessage(handler.obtainMessage(2));
			}
		}
	}

	private void sendConnectFailCallback(int errorCode) {
		PipeInfo pipeInfo = new PipeInfo();
		pipeInfo.setState(errorCode);

		for (Handler handler : mConnectHandlerSet) {
			if (handler != null) {
				// 3: connect failed
				Message msg = handler.obtainMessage(3);
				msg.obj = pipeInfo;
				handler.sendMessage(msg);
			}
		}
	}

	IConnectionManager mConnectionManager = new IConnectionManager() {

		@Override
		public void onDeviceConnected(Object mmscoket) {
			synchronized (syncStatus) {
				if (mPipeHelperStatus == WifiConstantUtils.STATE_CONNECTED) {
					return;
				}

				mPipeHelperStatus = WifiConstantUtils.STATE_CONNECTED;

				// Clears any announcement left from an earlier session, so it cannot mark this
				// session's loss as peer-initiated.
				setActiveStatus(false);

				sendConnectedCallback();

			}

		}

		@Override
		public void onConnectLost(Object device, int error) {
			QRomLog.d(TAG, "onConnectLost--------A.");
			synchronized (syncStatus) {
				mPipeHelperStatus = WifiConstantUtils.STATE_NONE;

				if (m_IsActivieClose) {
					QRomLog.d(TAG, "Active close the PipeHelper.....");
					sendDisconnectCallback(2);
				} else {
					QRomLog.d(TAG, "Inactive close the PipeHelper.....");
					switch (error) {
					case 6:
					case 5:
					case 4:
						sendConnectFailCallback(8);
						break;
					case 7:
						// With error 7, a prior recvEnd reports code 2; without one, code 3.
						if(getActiveStatus()){
							QRomLog.d(TAG, "Active disconnect");
							sendDisconnectCallback(2);
						} else {
							QRomLog.d(TAG, "inActive disconnect");
							sendDisconnectCallback(3);
						}
						break;

					}

				}
			}

		}

		@Override
		public void recvEnd(Object device) {
			QRomLog.d(TAG, "get active disconnect message");
			setActiveStatus(true);
		}

	};

}
