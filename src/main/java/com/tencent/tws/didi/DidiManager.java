/*
 * A lazily created singleton that, on first use, starts a background looper thread and registers a
 * permission-guarded broadcast receiver for the request action. Each request broadcast carrying an
 * integer "operateCmd" extra is wrapped into a request object, with a fresh sequence number and
 * its "paramsInfo" string, and sent as command 7301 to the currently connected device. Sending
 * returns -1 when no device is connected, otherwise whatever the message sender returns.
 */
package com.tencent.tws.didi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.api.TwsApiCfg;
import com.tencent.tws.didi.model.DidiBusinessRequest;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.util.SeqGenerator;

import qrom.component.log.Log;

public class DidiManager {

	ManagerHandler workerHandler;
	BusinessReceiver businessReceiver = null;

	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile DidiManager INSTANCE;
	private static Object INSTANCE_LOCK = new Object();

	public static DidiManager getInstance() {
		if (INSTANCE == null) {
			synchronized (INSTANCE_LOCK) {
				// Second check under the lock: two threads that both pass the outer check still
				// create one instance, so the receiver is registered only once.
				if (INSTANCE == null) {
					INSTANCE = new DidiManager();
				}
			}
		}
		return INSTANCE;
	}

	private DidiManager() {
		Log.d("DidiMananger", "DidiMananger");
		// 初始化工作线程
		initWorkerHandler();
		// 注册app 与插件通信的广播，所有通信走此广播
		registerBusinessReceiver();
	}

	private void initWorkerHandler() {

		HandlerThread thread = new HandlerThread("DidiMananger");
		thread.start();
		// getLooper waits until the started thread has prepared its looper; if it returns null,
		// workerHandler stays null.
		if (thread.getLooper() != null) {
			workerHandler = new ManagerHandler(thread.getLooper());
		}
	}

	private static final class ManagerHandler extends Handler {

		public ManagerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}
	}

	private void registerBusinessReceiver() {
		// Guards against registering the same receiver twice.
		if (businessReceiver == null) {
			Log.d("DidiMananger", "initDidiBusinessBroadcastReceiver");
			businessReceiver = new BusinessReceiver();
			IntentFilter intentFilter = new IntentFilter(
					"com.tencent.tws.didi.action.REQUEST");
			// Only senders holding TwsApiCfg.BROADCAST_PERMISSION reach this receiver; the null
			// handler means onReceive runs on the main thread.
			GlobalObj.g_appContext.registerReceiver(businessReceiver,
					intentFilter, TwsApiCfg.BROADCAST_PERMISSION, null);
		}
	}

	/**
	 * 发送请求给已连接设备
	 * 
	 * @param cmdType
	 * @param requestInfo
	 *            paramsInfo
	 * @return request sequence number
	 */
	public long sendCommandWithParams(int cmdType, String requestInfo) {
		Log.d("DidiMananger", "cmdType = " + cmdType);
		if (!TextUtils.isEmpty(requestInfo)) {
			Log.d("DidiMananger", "params = " + requestInfo);
		}
		// Each call draws a new sequence number; requestInfo may be null or empty and is passed on
		// unchanged.
		DidiBusinessRequest request = new DidiBusinessRequest(
				SeqGenerator.getInstance().genSeq(), cmdType, requestInfo);
		return DidiManager.getInstance().sendCmd(
				7301, request, null);
	}

	public long sendCmd(int cmd, JceStruct jceStruct, MsgSender.MsgSendCallBack callBack) {
		Log.d("DidiMananger", String.format("sendCmd cmd = %d", cmd));
		// Only the single connected device is targeted; without one nothing is sent and the caller
		// gets -1.
		Device dev = DevMgr.getInstance().connectedDev();
		if (null == dev) {
			Log.d("DidiMananger", "no connected device");
			return -1;
		} else {
			return MsgSender.getInstance().sendCmd(dev, cmd, jceStruct,
					callBack);
		}
	}

	/**
	 * 接收滴滴APP发来的请求广播，转发给已连接设备
	 */
	private final class BusinessReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// -1 doubles as the missing-extra default, so an explicit -1 from a sender is rejected
			// too.
			int cmdType = intent.getIntExtra("operateCmd",
					-1);

			if (cmdType == -1) {
				Log.e("DidiBusinessBroadcastReceiver", "invalid cmd.");
				return;
			}
			Log.d("DidiMananger", "action = " + action);
			// The action is compared case-insensitively, and only the request action is forwarded.
			if (action
					.equalsIgnoreCase("com.tencent.tws.didi.action.REQUEST")) {
				String params = intent
						.getStringExtra("paramsInfo");
				sendCommandWithParams(cmdType, params);

			} else if (action
					.equalsIgnoreCase("com.tencent.tws.didi.action.RESPONSE")) {
			}
		}
	};
}
