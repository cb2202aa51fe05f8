/*
 * Runs the client end of a Wi-Fi pipe as a single shared instance. connectPipe takes the DHCP
 * server address, which is the access point, and asks MasterWifiPipe to connect to it on the given
 * port. mPipeHelperStatus is guarded by syncStatus and moves from none to connecting to connected.
 * It then goes to disconnecting and back to none, driven by callbacks that MasterWifiPipe sends to
 * mConnectionManager. Those callbacks broadcast messages to every handler in mConnectHandlerSet.
 * sendData hands data to the pipe only while Wi-Fi is enabled and the status is connected.
 */
package com.tencent.tws.wifi.pipe;

import android.content.Context;
import android.net.DhcpInfo;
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
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import qrom.component.log.QRomLog;

public class WifiPipeMasterHelper implements IWifiPipeHelperInterface {

	private final static String TAG = "WifiPipeMasterHelper";

	/**
	 * g_SyncCode guards only singleton creation, while syncStatus guards every check-and-set of
	 * mPipeHelperStatus, including the one inside the connection callbacks.
	 */
	private static final byte[] g_SyncCode = new byte[0];
	private static final byte[] syncStatus = new byte[0];
	private static WifiPipeMasterHelper g_WifiPipeHelper = null;

	private WifiManager mWifiManager = null;
	private MasterWifiPipe mMasterData = null;

	/**
	 * A copy-on-write set lets callbacks iterate while other threads register or remove handlers,
	 * without a ConcurrentModificationException.
	 */
	private Set<Handler> mConnectHandlerSet = new CopyOnWriteArraySet<Handler>();

	/**
	 * Set by closeConnection and cleared by connectPipe. onConnectLost reads it to report a local
	 * close as code 2 instead of mapping the pipe's error.
	 */
	private boolean m_IsActiveDisConnect = false;
	// 0: none, 1: connecting, 2: connected, 3: disconnecting
	private int mPipeHelperStatus = WifiConstantUtils.STATE_NONE;

	/**
	 * 获得 WifiPipeMasterHelper 的实例对象
	 * 
	 * @return WifiPipeMasterHelper 实例对象
	 */
	public static WifiPipeMasterHelper getInstance() {
		// Double-checked creation, so the lock is taken only while the instance is still null.
		if (null == g_WifiPipeHelper) {
			synchronized (g_SyncCode) {
				if (null == g_WifiPipeHelper) {
					g_WifiPipeHelper = new WifiPipeMasterHelper();
				}
			}
		}
		return g_WifiPipeHelper;
	}

	private WifiPipeMasterHelper() {
		mWifiManager = (WifiManager) GlobalObj.g_appContext.getSystemService(Context.WIFI_SERVICE);
		mMasterData = new MasterWifiPipe();
		mMasterData.setConnectionHandler(mConnectionManager);
	}

	/**
	 * The set ignores duplicates, so a handler registered twice still gets one message per event.
	 */
	public boolean registerConnectionObserver(Handler handler) {
		mConnectHandlerSet.add(handler);
		return true;
	}

	public boolean unregisterConnectionObserver(Handler handler) {
		mConnectHandlerSet.remove(handler);
		return true;
	}

	/**
	 * Data observers are kept by MasterWifiPipe, not in mConnectHandlerSet.
	 */
	public boolean registerMsgBigDataObserver(Handler handler) {
		if (mMasterData == null) {
			return false;
		}

		mMasterData.addMsgReceiverHandler(handler);
		return true;
	}

	public boolean unRegisterMsgBigDataObserver(Handler handler) {
		if (mMasterData == null) {
			return false;
		}

		mMasterData.removeMsgReceiverHandler(handler);
		return true;
	}

	@Override
	public int initPipe(OnPipeInitCallback callback) {
		return 0;
	}

	@Override
	public int connectPipe(int port) {
		assert (mMasterData != null);

		// Check and set under one lock, so only one caller moves none to connecting. Any other
		// caller just gets the current status back.
		synchronized (syncStatus) {
			if (mPipeHelperStatus != WifiConstantUtils.STATE_NONE) {
				return mPipeHelperStatus;
			}

			mPipeHelperStatus = WifiConstantUtils.STATE_CONNECTING;
		}

		// Reset before connecting, so a later loss not started by closeConnection is treated as
		// unexpected in onConnectLost.
		m_IsActiveDisConnect = false;
		mMasterData.setCloseType(EnumCoseType.INACTIVE);

		// connect to the DHCP server, i.e. the access point
		DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
		String address = intToIp(dhcpInfo.serverAddress);
		mMasterData.startConnect(address, port);

		// Returns STATE_CONNECTING unless a callback has already changed the status.
		return mPipeHelperStatus;
	}

	public boolean isWifiOpened() {
		if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int getPipeState() {
		// Reads the pipe's own state, not mPipeHelperStatus.
		assert (mMasterData != null);

		return mMasterData.getState();
	}

	/**
	 * 向管道里发送消息
	 * 
	 * @param data
	 *            发送消息的内容
	 * 
	 * @param handler
	 *            发送消息的回调
	 * 
	 * @param id
	 *            发送消息的编号，主要用于回调
	 */
	public void sendData(byte[] data, Handler handler, long id) {
		// Fails fast in two stages, first Wi-Fi disabled and then not connected. Each failure is
		// reported to the caller's handler as message 5, carrying a PipeStatus with the same id.
		QRomLog.d(TAG, "sendData wifi = " + isWifiOpened() + " mPipeHelperStatus = " + mPipeHelperStatus);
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

		// below code should be surrounded by sync
		synchronized (syncStatus) {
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
		}
		QRomLog.d(TAG, "start send big Data");
		// The handler is held weakly, so a pending write does not keep it alive. It may also be
		// null here.
		mMasterData.writeBuffer(new WeakReference<Handler>(handler), data, id);
	}

	@Override
	public int closeConnection() {
		QRomLog.d(TAG, "close the connection....");

		synchronized (syncStatus) {

			QRomLog.d(TAG, "start to close the pipe:" + mPipeHelperStatus);
			if (mPipeHelperStatus != WifiConstantUtils.STATE_CONNECTED
					&& mPipeHelperStatus != WifiConstantUtils.STATE_CONNECTING) {
				return mPipeHelperStatus;
			}

			mPipeHelperStatus = WifiConstantUtils.STATE_DISCONNECTING;
		}

		QRomLog.d(TAG, "set the Active close flag_ACTIVE");

		// Set before closeConnect so that onConnectLost, when it fires, sees the close as local.
		m_IsActiveDisConnect = true;
		mMasterData.setCloseType(EnumCoseType.ACTIVE);

		mMasterData.closeConnect();

		return mPipeHelperStatus;
	}

	private String intToIp(int i) {

		// The low byte is the first octet. Masking each shift with 0xFF drops the sign extension
		// of the top byte.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * One PipeInfo with a null address and the given code is shared by the messages to all
	 * handlers.
	 */
	private void sendDisconnectCallback(int errorCode) {
		PipeInfo pipeInfo = new PipeInfo();
		pipeInfo.setAddress(null);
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

	private void sendConnectFailCallback(int errorCode) {
		PipeInfo pipeInfo = new PipeInfo();
		pipeInfo.setAddress(null);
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

	private void sendConnectedCallback() {
		for (Handler handler : mConnectHandlerSet) {
			if (handler != null) {
				// 2: connected
				handler.sendMessage(handler.obtainMessage(2));
			}
		}
	}

	private IConnectionManager mConnectionManager = new IConnectionManager() {

		@Override
		public void onConnectLost(Object device, int error) {
			synchronized (syncStatus) {
				mPipeHelperStatus = WifiConstantUtils.STATE_NONE;

				if (m_IsActiveDisConnect) {
					sendDisconnectCallback(2);
				} else {
					QRomLog.e(TAG, "the pipe has InActiveClosed");
					switch (error) {
					case 6:
					case 5:
					case 4:
						sendConnectFailCallback(8);
						break;
					case 7:
						sendDisconnectCallback(3);
						break;

					}
				}
			}

		}

		@Override
		public void onDeviceConnected(Object mmscoket) {
			synchronized (syncStatus) {
				// Repeated connect events are ignored, so observers get one connected message per
				// session.
				if (mPipeHelperStatus == WifiConstantUtils.STATE_CONNECTED) {
					return;
				}

				QRomLog.d(TAG, "the pipe has connected。..");
				mPipeHelperStatus = WifiConstantUtils.STATE_CONNECTED;
				sendConnectedCallback();
			}
		}

		@Override
		public void recvEnd(Object device) {
			synchronized (syncStatus) {
				// Skips when already none, so a recvEnd after a loss sends nothing. onConnectLost
				// has no such guard.
				if (mPipeHelperStatus == WifiConstantUtils.STATE_NONE) {
					return;
				}

				QRomLog.d(TAG, "recvEnd, set mPipeHelperStatus to state none");
				mPipeHelperStatus = WifiConstantUtils.STATE_NONE;

				sendDisconnectCallback(8);
			}
		}
	};

}
