/*
 * Tracks a foreground/background mode for the local side and for the connected peer, and persists
 * both in SharedPreferences together with whether the peer acknowledged the last local change and
 * a screen-off flag. A local change stores the mode, clears the acknowledgement flag and retry
 * count, then sends command 9010. A failed send or a non-zero 9011 reply schedules a resend 5 s
 * later on a private handler thread, with at most three resends per change. doCommand routes an
 * incoming 9010 (peer's mode change: store it, notify observers, reply with 9011) and an incoming
 * 9011 (acknowledgement of our request, matched by message id). init must run before any retry,
 * because it creates the handler and registers the device-connected receiver that resends an
 * unacknowledged local mode.
 */
package com.tencent.tws.framework.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.SetForeOrBackgroundModeReq;
import com.tencent.tws.proto.SetForeOrBackgroundModeRsp;

import java.util.ArrayList;
import java.util.Iterator;

import qrom.component.log.QRomLog;

public class ForegroundAndBackgroundMgr implements ICommandHandler
{
	private static final String TAG = "ForegroundAndBackgroundMgr";
	/**
	 * Lazily created in getInstance with double-checked locking; volatile so another thread never
	 * sees a partly built instance.
	 */
	private static volatile ForegroundAndBackgroundMgr instance = null;
	/**
	 * Shared by singleton creation and the mode and screen-off preference accessors, so a write
	 * and a read of those keys never interleave.
	 */
	private static Object lockObject = new Object();
	private SharedPreferences sp = null;
	private ArrayList<IRemoteModeChangeObserver> oArrRemoteModeChangeObservers = null;
	private static final String SP_MODE_CHANGE_NAME = "sp_fore_and_background";
	private static final String KEY_LOCAL_MODE = "key_local_mode";
	private static final String KEY_REMOTE_MODE = "key_remote_mode";
	private static final String KEY_SET_MODE_CHANGE_SUC = "key_set_mode_change_suc";
	private static final String KEY_SCREEN_OFF_10_MINUTES = "key_screen_off_10_minutes";

	/**
	 * getRemoteRspResult only becomes true when a 9011 reply echoes this id, so a late reply to an
	 * older request cannot mark the newest change as delivered.
	 */
	private long lReqId = -1; //当前sendMsg的msgId
	/**
	 * Reset for each new local change and incremented before the limit check in retrySendReq: the
	 * first failure gives 1 and a resend, and so on until the fourth failure gives 4 > 3 and
	 * stops, so one change is sent at most four times.
	 */
	private int nRetryCount = 0;
	private final int MAX_RETRY_COUNT = 3; //最大重试3次
	private final int DELAY_TO_RETRY_TIME = 5 * 1000; //重试时间定为5s
	private HandlerThread mHandlerThread = null;
	private Handler mHandler = null;
	//前台模式
	public static final int REMOTE_MODE_TYPE_FOREGROUND = 0;
	//后台模式
	public static final int REMOTE_MODE_TYPE_BACKGROUND = 1;

	//注册远端前后台变化通知的回调
	public void addRemoteModeChangeObserver(IRemoteModeChangeObserver o)
	{
		// The list is its own lock, and notifyRemoteModeChanged iterates under the same lock, so
		// registration from another thread waits until a notification finishes.
		synchronized (oArrRemoteModeChangeObservers)
		{
			oArrRemoteModeChangeObservers.add(o);
		}
	}

	//反注册远端前后台变化通知回调
	public void removeRemoteModeChangeObserver(IRemoteModeChangeObserver o)
	{
		synchronized (oArrRemoteModeChangeObservers)
		{
			oArrRemoteModeChangeObservers.remove(o);
		}
	}

	public static ForegroundAndBackgroundMgr getInstance()
	{
		if(instance == null)
		{
			synchronized (lockObject)
			{
				if(instance == null)
				{
					instance = new ForegroundAndBackgroundMgr();
				}
			}
		}
		return instance;
	}

	private ForegroundAndBackgroundMgr()
	{
		// Reads GlobalObj.g_appContext, so the application context must be set before the first
		// getInstance call.
		sp = GlobalObj.g_appContext.getSharedPreferences(SP_MODE_CHANGE_NAME, Context.MODE_PRIVATE);
		oArrRemoteModeChangeObservers = new ArrayList<IRemoteModeChangeObserver>();
	}

	public void init()
	{
		// This thread's looper only runs the delayed retry runnables; receiver callbacks and
		// command handling do not use it.
		mHandlerThread = new HandlerThread("ForegroundAndBackgroundMgr");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		registerReceiver();
	}

	private void registerReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("Action.Tws.device_connected");
		GlobalObj.g_appContext.registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only the device-connected action is registered, so this check matches the single
			// action the filter admits.
			if(intent.getAction().equalsIgnoreCase("Action.Tws.device_connected"))
			{
				handleDeviceConnected();
			}
		}
	};

	//本地模式切换，通知远端服务进程
	public void sendModeChangeToRemote(int modeType)
	{
		handleSendModeChangeToRemote(modeType);
	}

	/**
	 * The local mode is stored before sending so that any retry still pending for an earlier mode
	 * sees the new value and drops itself. The acknowledgement flag is cleared so that a reconnect
	 * resends until a successful 9011 arrives.
	 */
	private void handleSendModeChangeToRemote(final int modeType)
	{
		QRomLog.d(TAG, "handleSendModeChangeToRemote, mode type is : " + ((modeType == 0)?"foreground":"background"));
		setLocalModeType(modeType); //本地记录模式
		resetRetryTimesOfSend();
		resetSendRsp();
		sendMsg(modeType);
	}

	//设备连接时调用，上次通知远端未成功则重新通知
	private void handleDeviceConnected()
	{
		// False covers both a change that was never acknowledged and a fresh install with nothing
		// stored. In the second case the default local mode, foreground (0), is sent on the first
		// connect.
		if(!getRemoteRspResult())
		{
			QRomLog.d(TAG, "handleDeviceConnected, remote recv mode change fail, sendModeChangeToRemote, type is : "
					+ ((getLocalModeType() == 0)?"foreground":"background"));
			sendModeChangeToRemote(getLocalModeType());
		}
	}

	private void resetSendRsp()
	{
		setRemoteRspResult(false);
	}

	private void sendMsg(final int modeType)
	{
		// With no connected device nothing is sent and no retry is scheduled. The acknowledgement
		// flag stays false, so the next device-connected broadcast resends.
		Device devConnected = DevMgr.getInstance().connectedDev();
		if(devConnected == null)
		{
			QRomLog.e(TAG, "sendModeChangeToRemote : no connected device");
			return;
		}
		SetForeOrBackgroundModeReq reqContent = new SetForeOrBackgroundModeReq(modeType);
		// 9010 is the same command id that the peer's doCommand treats as a mode-change request. A
		// failed send goes to retrySendReq, and onLost is not acted on.
		long lSendReqId = MsgSender.getInstance().sendCmd(devConnected, 9010,
				reqContent, new MsgSender.MsgSendCallBack()
				{
					@Override
					public void onSendResult(boolean bResult, long msgId)
					{
						if(bResult)
						{
							QRomLog.d(TAG, "sendModeChangeToRemote, send success! lSendReqId = " + msgId +
								((modeType == 0)?" foreground":" background"));
						}
						else
						{
							retrySendReq(modeType);
						}
					}

					@Override
					public void onLost(int nRetCode, long msgId)
					{

					}
				});

		// A negative id means the command was not queued. lReqId then keeps its previous value, so
		// replies are still matched against the last accepted request.
		if(lSendReqId < 0)
		{
			QRomLog.d(TAG, "sendModeChangeToRemote, msgId < 0");
			return;
		}
		lReqId = lSendReqId;
	}

	private void retrySendReq(final int modeType)
	{
		nRetryCount++;
		if(nRetryCount > MAX_RETRY_COUNT)
		{
			QRomLog.d(TAG, "retrySendReq, retry count exceed max retry count = " + MAX_RETRY_COUNT + ", ignore");
			return;
		}

		QRomLog.d(TAG, "retrySendReq, this is the " + nRetryCount + " retry, "
				+ "mode type is : " + ((getLocalModeType() == 0)?"foreground":"background"));

		// Resends go through mHandler 5000 ms later, so init must have been called first. The
		// delay spaces the up to three resends 5 s apart.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// A retry scheduled for background is dropped if the local mode became foreground
				// in the meantime. That newer change already made its own send with a fresh retry
				// count.
				if(modeType != getLocalModeType())
				{
					return;
				}
				sendMsg(modeType);
			}
		}, DELAY_TO_RETRY_TIME);
	}

	private void resetRetryTimesOfSend()
	{
		nRetryCount = 0;
	}

	/**
	 * Always returns false, whichever command arrives; commands other than 9010 and 9011 are
	 * ignored.
	 */
	@Override
	public boolean doCommand(TwsMsg oMsg, Device dev)
	{
		switch (oMsg.cmd())
		{
			case 9010:
				handleRemoteModeChangeReq(oMsg);
				break;
			case 9011:
				handleRemoteRecvModeChangeRsp(oMsg);
				break;
		}
		return false;
	}

	//服务器或client端前后台切换，接收并回应
	private void handleRemoteModeChangeReq(TwsMsg oMsg)
	{
		// Decodes the peer's request body from the message's UTF-8 stream; the message id is kept
		// so the reply can echo it.
		SetForeOrBackgroundModeReq oReq = new SetForeOrBackgroundModeReq();
		oReq.readFrom(oMsg.getInputStreamUTF8());
		final long reqId = oMsg.msgId();
		int modeType = oReq.getReqType();

		QRomLog.d(TAG, "handleRemoteModeChangeReq, reqId = "
				+ reqId + ", remote mode type = " + ((modeType == 0) ? "foreground" : "background"));
		setRemoteModeType(modeType); //记录远端模式类型
		// The raw value is stored, but observers only ever receive 0 or 1, because any value other
		// than 0 is mapped to background (1). Observers are notified before the connection check,
		// so they update even when no reply can be sent.
		notifyRemoteModeChanged((modeType == REMOTE_MODE_TYPE_FOREGROUND)
				? REMOTE_MODE_TYPE_FOREGROUND : REMOTE_MODE_TYPE_BACKGROUND);

		Device devConnected = DevMgr.getInstance().connectedDev();
		if(devConnected == null)
		{
			QRomLog.e(TAG, "handleRemoteModeChangeReq : no connected device");
			return;
		}

		//默认认为服务端收到一定成功
		SetForeOrBackgroundModeRsp rspContent = new SetForeOrBackgroundModeRsp(reqId, 0);
		// The reply always carries error code 0 and the request's own msgId, which the peer
		// compares with its lReqId in handleRemoteRecvModeChangeRsp.
		MsgSender.getInstance().sendCmd(devConnected, 9011,
				rspContent, new MsgSender.MsgSendCallBack()
				{
					@Override
					public void onSendResult(boolean bResult, long msgId)
					{
						QRomLog.d(TAG, "sendRecvModeChangeRsp, reqId = " + reqId +", send resule = " + bResult);
					}

					@Override
					public void onLost(int nRetCode, long msgId)
					{
					}
				});
	}

	//因远端模式变为前台时，通知本地退出后台模式
	public void broadcastExitBackgroundModeBecauseRemote()
	{
		// A foreground peer only takes the local side out of background mode when the screen-off
		// flag is set; otherwise no broadcast is sent.
		boolean isScreenOff10M = isScreenOff10Minutes();
		if(!isScreenOff10M)
		{
			QRomLog.e(TAG, "broadcastExitBackgroundModeBecauseRemote, remote change to foreground mode "
					+ "but local screen not in 10 minutes more, ignore");
			return;
		}

		QRomLog.d(TAG, "broadcastExitBackgroundModeBecauseRemote, exit backgroundMode!");
		Intent intent = new Intent();
		intent.setAction("Action.Tws.ExitBackgroundMode");
		GlobalObj.g_appContext.sendBroadcast(intent);
	}

	//因本地亮屏时，通知本地退出后台模式
	public void broadcastExitBackgroundModeBecauseLocal()
	{
		// The stored remote mode defaults to foreground when none was ever received, so a local
		// screen-on broadcasts the exit only after the peer has reported background.
		if(getRemoteModeType() == REMOTE_MODE_TYPE_FOREGROUND)
		{
			QRomLog.e(TAG, "braldcastExitBackgroundModeBecauseLocal, local screen on but remote is in foreground, ignore");
			return;
		}

		QRomLog.d(TAG, "broadcastExitBackgroundModeBecauseLocal, exit backgroundMode!");
		Intent intent = new Intent();
		intent.setAction("Action.Tws.ExitBackgroundMode");
		GlobalObj.g_appContext.sendBroadcast(intent);
	}

	//回调远端前后台变化通知
	private void notifyRemoteModeChanged(int modeType)
	{
		// Observers run on the caller's thread while the list lock is held, before the
		// exit-broadcast decision.
		synchronized (oArrRemoteModeChangeObservers)
		{
			for(Iterator<IRemoteModeChangeObserver> it = oArrRemoteModeChangeObservers.iterator(); it.hasNext();)
			{
				IRemoteModeChangeObserver o = it.next();
				o.onRemoteModeChange(modeType);
			}
		}

		// Only foreground can lead to the exit broadcast; the background branch logs and
		// broadcasts nothing.
		if(modeType == REMOTE_MODE_TYPE_FOREGROUND)
		{
			//通知本地退出后台模式
			broadcastExitBackgroundModeBecauseRemote();
		}
		else
		{
			if(isScreenOff10Minutes())
			{
                QRomLog.d(TAG, "notifyRemoteModeChanged, remote in backgroundMode and"
                        + " local screen off 10 minutes more, enter background mode!!!");
			}
		}
	}

	//接受到远端recv后的回应
	private void handleRemoteRecvModeChangeRsp(TwsMsg oMsg)
	{
		QRomLog.d(TAG, "handleRemoteRecvModeChangeRsp");
		SetForeOrBackgroundModeRsp oRsp = new SetForeOrBackgroundModeRsp();
		oRsp.readFrom(oMsg.getInputStreamUTF8());

		long rspId = oRsp.getRspMsgId();
		// Replies that do not echo the latest request id are dropped without changing the
		// acknowledgement flag or the retry count.
		if(lReqId != rspId)
		{
			QRomLog.e(TAG, "handleRemoteRecvModeChangeRsp, lReqId != rspId, ignore");
			return;
		}

		if(oRsp.getErrCode() == 0)
		{
			QRomLog.d(TAG, "handleRemoteRecvModeChangeRsp, remote recv success! rspId = " + rspId);
			setRemoteRspResult(true);
		}
		else
		{
			QRomLog.e(TAG, "handleRemoteRecvModeChangeRsp, remote recv fail! rspId = " + rspId);
			// The retry count is not reset here, so failed replies and failed sends share the same
			// three-resend budget for one change.
			retrySendReq(getLocalModeType());
		}
	}

	//设置本地前后台模式类型
	private void setLocalModeType(int modeType)
	{
		synchronized (lockObject)
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(KEY_LOCAL_MODE, modeType);
			editor.commit();
		}
	}

	//获取本地前后台模式类型
	public int getLocalModeType()
	{
		synchronized (lockObject)
		{
			if(sp == null)
			{
				QRomLog.d(TAG, "getCurrentModeType, sp is null, this class have not init!");
				return ForegroundAndBackgroundMgr.REMOTE_MODE_TYPE_FOREGROUND;
			}
			// The default is foreground when no local mode was stored.
			return sp.getInt(KEY_LOCAL_MODE, ForegroundAndBackgroundMgr.REMOTE_MODE_TYPE_FOREGROUND);
		}
	}

	//设置远端前后台模式类型
	private void setRemoteModeType(int modeType)
	{
		synchronized (lockObject)
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(KEY_REMOTE_MODE, modeType);
			editor.commit();
		}
	}

	//获取远端前后台模式类型
	public int getRemoteModeType()
	{
		synchronized (lockObject)
		{
			return sp.getInt(KEY_REMOTE_MODE, ForegroundAndBackgroundMgr.REMOTE_MODE_TYPE_FOREGROUND);
		}
	}

	//设置前后台模式通知远端设置的结果
	private void setRemoteRspResult(boolean isSuc)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_SET_MODE_CHANGE_SUC, isSuc);
		editor.commit();
	}

	//获取前后台模式设置远端的结果
	private boolean getRemoteRspResult()
	{
		// Written without lockObject. Default false means "not acknowledged", which makes
		// handleDeviceConnected resend.
		return sp.getBoolean(KEY_SET_MODE_CHANGE_SUC, false);
	}

	//设置屏幕是否已经熄屏10分钟
	public void setScreenOff10Minutes(boolean isOff)
	{
		synchronized (lockObject)
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(KEY_SCREEN_OFF_10_MINUTES, isOff);
			editor.commit();
		}
	}

	//获取屏幕是否已经熄屏10分钟
	public synchronized boolean isScreenOff10Minutes()
	{
		synchronized (lockObject)
		{
			// The default is false, so until setScreenOff10Minutes(true) is called a foreground
			// peer never triggers the exit broadcast.
			return sp.getBoolean(KEY_SCREEN_OFF_10_MINUTES, false);
		}
	}

	/**
	 * Callers get 0 (foreground) or 1 (background), invoked synchronously from the
	 * command-handling thread while the observer list is locked.
	 */
	public interface IRemoteModeChangeObserver
	{
		public void onRemoteModeChange(int modeType);
	}
}
