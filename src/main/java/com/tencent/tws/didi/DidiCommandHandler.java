/*
 * Routes messages between a connected wearable and a separate app. Command 7301 carries a
 * DidiBusinessRequest: tokens and push order info are answered here, and other sub-commands start
 * an API task whose listener sends a 7302 reply through DidiManager. Command 7302 carries a
 * DidiBusinessResponse, which is rebroadcast to the app package. Push info passed to
 * updatePusherInfo is held in the volatile pushInfo field, sent to the device as sub-command 13,
 * and written to SharedPreferences after a delay or on disconnect. The device-status receiver
 * resends that info on reconnect, and a sub-command 14 reply cancels the pending write and clears
 * both copies.
 */
package com.tencent.tws.didi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.didi.api.CancelOrder;
import com.tencent.tws.didi.api.DidiApiTask;
import com.tencent.tws.didi.api.GetNearby;
import com.tencent.tws.didi.api.GetOrderDetail;
import com.tencent.tws.didi.api.GetTaxiPos;
import com.tencent.tws.didi.api.SubmitReq;
import com.tencent.tws.didi.model.DidiBusinessRequest;
import com.tencent.tws.didi.model.DidiBusinessResponse;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;

import org.json.JSONObject;

import qrom.component.log.Log;
import qrom.component.wup.QRomWupCodecUtils;

/**
 * @note 处理滴滴的命令
 */
public class DidiCommandHandler implements ICommandHandler {
	/**
	 * Also names the worker HandlerThread, so log tag and thread name match.
	 */
	private final String TAG = "DidiCommandHandler";

	/**
	 * SharedPreferences file and key for the token that saveTokenData writes and
	 * generateDidiOrderId reads back.
	 */
	private static final String INFO_RELATED_WITH_PUSH = "InfoRelatedWithPush";
	private static final String TOKEN_INFO = "Token";

	/**
	 * File and key for cached push info; clearPusherInfoCache empties the whole file, so nothing
	 * else should be stored in it.
	 */
	private static final String INFO_ORDER_INFI_PUSH = "OrderInfoFromPushServer";
	private static final String DIDI_ORDER_INFO = "OrderInfo";

	/**
	 * Passed to QRomWupCodecUtils.codecEncode when handleTokenFetchRequest encodes the order id.
	 */
	private static final byte[] KEY = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, };

	/**
	 * Separator placed between the stored token and the millisecond timestamp in
	 * generateDidiOrderId.
	 */
	private static final String ORDER_FLAG = "_99991_";

	/**
	 * Handler.postDelayed reads this as milliseconds; it is the wait before PushInfoTimeoutTask
	 * writes pushInfo to file.
	 */
	private static final int POST_PUSH_TIMEOUT = 5;

	/**
	 * volatile is required for the double-checked locking in getInstance, so another thread never
	 * sees a partly built instance.
	 */
	private static volatile DidiCommandHandler INSTANCE;
	private static Object INSTANCE_LOCK = new Object();
	WorkerHandler workerHandler;
	/**
	 * A single Runnable instance is kept so that removeCallbacks in handlePushOrderInfoResponse
	 * can cancel the pending write.
	 */
	PushInfoTimeoutTask postPushInfoTimeout;
	DeviceStatusReceiver deviceStatusBroadcastReceiver;

	/**
	 * The lock is taken only while INSTANCE is still null, so the constructor (thread start and
	 * receiver registration) runs at most once per process.
	 */
	public static DidiCommandHandler getInstance() {
		if (INSTANCE == null) {
			synchronized (INSTANCE_LOCK) {
				if (INSTANCE == null) {
					INSTANCE = new DidiCommandHandler();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * The worker handler must exist before anything posts postPushInfoTimeout; the receiver is
	 * registered last because its callbacks use the other fields.
	 */
	private DidiCommandHandler() {
		// 初始化工作线程
		initWorkerHandler();
		// 定时入文件
		postPushInfoTimeout = new PushInfoTimeoutTask();
		// 设备连接/断开广播
		registerDeviceStatusBroadcastReceiver();
	}

	private static final int MSG_CMD_RECV = 101;

	/**
	 * HandlerThread.getLooper blocks until the started thread has prepared its looper; the thread
	 * is never quit, so it lives as long as the process.
	 */
	private void initWorkerHandler() {

		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		if (thread.getLooper() != null) {
			workerHandler = new WorkerHandler(thread.getLooper());
		}
	}

	private static final class WorkerHandler extends Handler {

		public WorkerHandler(Looper looper) {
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

	/**
	 * The null check stops a second call from registering the same receiver twice; registering on
	 * the application context keeps the receiver independent of any activity.
	 */
	private void registerDeviceStatusBroadcastReceiver() {
		if (deviceStatusBroadcastReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("Action.Tws.device_connected");
			intentFilter
					.addAction("Action.Tws.device_active_disconnected");
			intentFilter
					.addAction("Action.Tws.device_passive_disconnected");

			deviceStatusBroadcastReceiver = new DeviceStatusReceiver();
			GlobalObj.g_appContext.registerReceiver(
					deviceStatusBroadcastReceiver, intentFilter);
		}
	}

	/**
	 * Resetting the field to null lets registerDeviceStatusBroadcastReceiver register again later.
	 */
	private void unregisterDeviceStatusBroadcastReceiver() {
		if (deviceStatusBroadcastReceiver != null) {
			GlobalObj.g_appContext
					.unregisterReceiver(deviceStatusBroadcastReceiver);

			deviceStatusBroadcastReceiver = null;
		}
	}

	/**
	 * 收到wearable/phone/填入的参数发送的命令
	 */
	public boolean doCommand(TwsMsg msg, Device device) {
		// Always reports the message as handled, whatever its command id.
		Log.d(TAG, "---> doCommand --->");
		handleIncommingCommand(msg);
		return true;
	}

	private void handleIncommingCommand(TwsMsg twsMsg) {
		int receiveCmdId = twsMsg.cmd();
		Log.d(TAG, "handleIncommingCommand() --> :" + receiveCmdId);
		// The payload is read as a UTF-8 Jce stream. 7301 is a request from the device to act on,
		// 7302 a reply to something sent from this side, and any other id is logged and dropped.
		JceInputStream is = twsMsg.getInputStreamUTF8();
		switch (receiveCmdId) {
		case 7301:
			Log.d(TAG, "MsgCmdDefine.CMD_DIDI_OPR_REQ");
			handleDidiRequest(is);
			break;
		case 7302:
			Log.d(TAG, "MsgCmdDefine.CMD_DIDI_OPR_RSP");
			handleDidiResponse(is);
			break;
		default:
			Log.d(TAG, "=======================>");
			break;
		}
	}

	private void handleDidiRequest(JceInputStream is) {
		Log.d(TAG, "---> handleDidiRequest ---->");
		DidiBusinessRequest request = new DidiBusinessRequest();
		request.readFrom(is);
		int cmdType = request.getCmd();
		long requestId = request.getRequestId();
		String params = request.getRequestInfo();

		Log.d(TAG, "got cmdType = " + cmdType + "  requestId = " + requestId);

		// Odd sub-commands are requests, and each is answered with the next even number: 1 gets 2,
		// 3 gets 4, up to 13 gets 14. Unknown values get no reply.
		switch (cmdType) {
		case 1:
			handleTokenFetchRequest(requestId);
			break;
		case 3:
			handleCancelRequest(requestId, params);
			break;
		case 5:
			handleGetNearbyRequest(requestId, params);
			break;
		case 7:
			handleGetOrderDetailRequest(requestId, params);
			break;
		case 9:
			handleGetTaxiPositionRequest(requestId, params);
			break;
		case 11:
			handleSubmitOrderRequest(requestId, params);
			break;
		case 13:
			handlePushOrderInfoRequest(requestId, params);
			break;
		default:
			break;
		}
	}

	private void handleDidiResponse(JceInputStream is) {
		Log.d(TAG, "handleDidiResponse");
		DidiBusinessResponse response = new DidiBusinessResponse();
		response.readFrom(is);
		int cmdType = response.getCmd();
		int resultCode = response.getResultCode();
		String params = response.getResultInfo();
		Log.d(TAG, "params = " + params);

		// Sub-commands 2 to 12 are passed to the app unchanged. 14 only acknowledges push info
		// that this side sent, so it ends the resend cycle.
		switch (cmdType) {
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 12:
			sendResultInfoToDidiApp(cmdType, resultCode, params);
			break;
		case 14:
			handlePushOrderInfoResponse(resultCode, params);
			break;
		default:
			break;
		}
	}

	/**
	 * Sent as a SubmitReq. Both listener paths reply with sub-command 12 and the captured
	 * requestId, so the device can match the answer to its request whether the task succeeds or is
	 * cancelled.
	 */
	private void handleSubmitOrderRequest(final long requestId,
			String requestInfo) {
		Log.d(TAG, "handleSubmitOrderRequest = " + requestId);

		SubmitReq submitReq = new SubmitReq(requestInfo);
		submitReq
				.setListener(new DidiApiTask.ResultListener() {
					@Override
					public void onResult(DidiApiTask.ApiResult res) {
						JSONObject json = res.getJson();
						String params = null;
						if (json != null) {
							params = json.toString();
						}
						// Any non-zero API error becomes -1 (for example 5 becomes -1); more
						// detail reaches the device only through the JSON text, when there is any.
						int errNo = res.getErrNo() == 0 ? 0
								: -1;
						postResponse2Wearable(requestId,
								12, errNo, params);
					}

					@Override
					public void onCancel() {
						postResponse2Wearable(requestId,
								12, -1, null);
					}
				});
		submitReq.execute();
	}

	private void handleSubmitOrderResponse(int resultCode, String params) {
		Log.d(TAG, "handleSubmitOrderResponse = " + resultCode);
	}

	/**
	 * Device-pushed data is stored as the token that generateDidiOrderId later reads. It is
	 * forwarded to the app as sub-command 14 with result 0, and acknowledged to the device by an
	 * empty sub-command 14 reply carrying the same requestId.
	 */
	private void handlePushOrderInfoRequest(long requestId, String params) {
		Log.d(TAG, "handlePushOrderInfoRequest = " + requestId
				+ "\nrequestInfo = " + params);
		saveTokenData(params);
		sendResultInfoToDidiApp(14,
				0, params);

		int errorCode = 0;
		DidiBusinessResponse response = new DidiBusinessResponse(requestId,
				14, errorCode, null);
		DidiManager.getInstance().sendCmd(7302,
				response, null);
	}

	private void handlePushOrderInfoResponse(int resultCode, String params) {
		Log.d(TAG, "handlePushOrderInfoResponse = " + resultCode
				+ "\nparmas = " + params);
		// 清空信息
		workerHandler.removeCallbacks(postPushInfoTimeout);
		clearPusherInfoCache();
	}

	/**
	 * Same pattern as submit: a GetTaxiPos task whose result or cancel is always answered as
	 * sub-command 10.
	 */
	private void handleGetTaxiPositionRequest(final long requestId, String params) {
		Log.d(TAG, "handleGetTaxiPositionRequest = " + requestId
				+ "\nparams = " + params);

		GetTaxiPos taxiPosReq = new GetTaxiPos(params);
		taxiPosReq
				.setListener(new DidiApiTask.ResultListener() {
					@Override
					public void onResult(DidiApiTask.ApiResult res) {
						JSONObject json = res.getJson();
						String params = null;
						if (json != null) {
							params = json.toString();
						}
						int errNo = res.getErrNo() == 0 ? 0
								: -1;
						postResponse2Wearable(requestId,
								10, errNo, params);
					}

					@Override
					public void onCancel() {
						postResponse2Wearable(requestId,
								10, -1, null);
					}
				});
		taxiPosReq.execute();
	}

	private void handleGetTaxiPositionResponse(int resultCode, String params) {
		Log.d(TAG, "handleGetTaxiPositionResponse = " + resultCode
				+ "\nparmas = " + params);
	}

	/**
	 * GetOrderDetail task; both outcomes are answered as sub-command 8.
	 */
	private void handleGetOrderDetailRequest(final long requestId, String params) {
		Log.d(TAG, "handleGetOrderDetailRequest = " + requestId);

		GetOrderDetail detailReq = new GetOrderDetail(params);
		detailReq
				.setListener(new DidiApiTask.ResultListener() {
					@Override
					public void onResult(DidiApiTask.ApiResult res) {
						JSONObject json = res.getJson();
						String params = null;
						if (json != null) {
							params = json.toString();
						}
						int errNo = res.getErrNo() == 0 ? 0
								: -1;
						postResponse2Wearable(requestId,
								8, errNo,
								params);
					}

					@Override
					public void onCancel() {
						postResponse2Wearable(requestId,
								8, -1, null);
					}
				});
		detailReq.execute();
	}

	private void handleGetOrderDetailResponse(int resultCode, String params) {
		Log.d(TAG, "handleGetOrderDetailResponse = " + resultCode
				+ "\nparmas = " + params);
	}

	/**
	 * Unlike the other tasks, success sends only the count as a decimal string (3 becomes "3"),
	 * and failure or cancel sends null params. The cast assumes GetNearby reports a NearbyResult.
	 */
	private void handleGetNearbyRequest(final long requestId, String params) {
		Log.d(TAG, "handleGetNearbyRequest = " + requestId);

		GetNearby nearbyReq = new GetNearby(params);
		nearbyReq
				.setListener(new DidiApiTask.ResultListener() {
					@Override
					public void onResult(DidiApiTask.ApiResult res) {
						int errNo = -1;
						if (res.getErrNo() == 0) {
							errNo = 0;
							int count = (((GetNearby.NearbyResult) res).getCount());
							postResponse2Wearable(requestId,
									6, errNo,
									String.valueOf(count));
						} else {
							postResponse2Wearable(requestId,
									6, errNo, null);
						}
					}

					@Override
					public void onCancel() {
						postResponse2Wearable(requestId,
								6, -1, null);
					}
				});
		nearbyReq.execute();
	}

	private void handleGetNearbyResponse(int resultCode, String params) {
		Log.d(TAG, "handleGetNearbyResponse = " + resultCode + "\nparmas = "
				+ params);
		// 发送消息给滴滴
		sendResultInfoToDidiApp(6, resultCode,
				params);
	}

	/**
	 * The params string is used directly as the order id; both outcomes are answered as
	 * sub-command 4.
	 */
	private void handleCancelRequest(final long requestId, String orderId) {
		Log.d(TAG, "handleCancelRequest = " + requestId);
		CancelOrder cancelReq = new CancelOrder(orderId);
		cancelReq
				.setListener(new DidiApiTask.ResultListener() {
					@Override
					public void onResult(DidiApiTask.ApiResult res) {
						JSONObject json = res.getJson();
						String params = null;
						if (json != null) {
							params = json.toString();
						}
						int errNo = res.getErrNo() == 0 ? 0
								: -1;
						postResponse2Wearable(requestId,
								4, errNo, params);
					}

					@Override
					public void onCancel() {
						postResponse2Wearable(requestId,
								4, -1, null);
					}
				});
		cancelReq.execute();
	}

	/**
	 * Every task reply goes out through this method as command 7302. When no device is connected,
	 * DidiManager.sendCmd returns -1 and the reply is lost, because the return value is not
	 * checked.
	 */
	private void postResponse2Wearable(long requestId, int cmdType,
			int errorCode, String params) {

		Log.d(TAG, "postResponse2Wearable: requestId = " + requestId
				+ "\tcmd = " + cmdType + "\t resultCode = " + errorCode
				+ "\nparams = " + params);

		DidiBusinessResponse response = new DidiBusinessResponse(requestId,
				cmdType, errorCode, params);
		DidiManager.getInstance().sendCmd(7302,
				response, null);
	}

	private void handleCancelResponse(int resultCode, String params) {
		Log.d(TAG, "handleCancelResponse = " + resultCode + "\nparmas = "
				+ params);
		// 发送消息给滴滴
		sendResultInfoToDidiApp(4, resultCode,
				params);
	}

	/**
	 * Builds an order id from the stored token, encodes it with KEY, applies Base64 and replies as
	 * sub-command 2. With no stored token, resultCode is -1, but the encoding steps still run on
	 * the empty string and their output is sent.
	 */
	private void handleTokenFetchRequest(long requestId) {
		Log.d(TAG, "get DidiPushTokenRequest: " + requestId);

		String orderId = generateDidiOrderId();
		Log.d(TAG, "orderId = " + orderId);
		String encodeOrderId = "";
		int resultCode = 0;

		if (TextUtils.isEmpty(orderId)) {
			resultCode = -1;
		}

		// 加密后做URL安全的Base64编码
		byte[] event = QRomWupCodecUtils.codecEncode(this.KEY,
				orderId.getBytes());
		// URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the output on one
		// line, so the value fits in a URL parameter.
		byte[] b = Base64.encode(event, Base64.NO_WRAP | Base64.URL_SAFE);
		// Base64 output is plain ASCII, so the default charset decodes it unchanged.
		encodeOrderId = new String(b);

		DidiBusinessResponse response = new DidiBusinessResponse(requestId,
				2, resultCode, encodeOrderId);
		DidiManager.getInstance().sendCmd(7302,
				response, null);
	}

	private void handleTokenFetchResponse(int resultCode, String params) {
		sendResultInfoToDidiApp(2, resultCode,
				params);
	}

	/**
	 * Returns token + ORDER_FLAG + current milliseconds, for example "abc" at 1700000000000 gives
	 * "abc_99991_1700000000000". It returns "" when no token is stored, which the caller turns
	 * into result code -1.
	 */
	private String generateDidiOrderId() {
		String result = "";

		String value = loadTokenData();
		if (TextUtils.isEmpty(value)) {
			Log.e(TAG, "invalid push token.");
			return result;
		}

		long currentUTCTime = System.currentTimeMillis();
		result = String.format("%s%s%d", value, ORDER_FLAG, currentUTCTime);
		Log.d(TAG, "orderIdString = " + result);

		return result;
	}

	/**
	 * Token info should be saved to the SharedPreferences;
	 */
	private String loadTokenData() {
		// A missing key reads as "", the same as an empty token, and generateDidiOrderId treats
		// both as having no token.
		SharedPreferences sp = GlobalObj.g_appContext
				.getSharedPreferences(INFO_RELATED_WITH_PUSH,
						Context.MODE_PRIVATE);
		String result = sp.getString(TOKEN_INFO, "");
		return result;
	}

	private void saveTokenData(String pushToken) {
		Log.d(TAG, "push token = " + pushToken);
		SharedPreferences sp = GlobalObj.g_appContext
				.getSharedPreferences(INFO_RELATED_WITH_PUSH,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(TOKEN_INFO, pushToken);
		// apply updates the in-memory map at once, so a later loadTokenData sees the token before
		// the disk write ends.
		editor.apply();
	}

	/**
	 * setPackage limits delivery to one app package. The extras carry the sub-command, the result
	 * code and params, which may be null.
	 */
	private void sendResultInfoToDidiApp(int cmdType, int resultCode,
			String params) {
		Log.d(TAG, "cmd = " + cmdType + "\nparams = " + params);
		Intent intent = new Intent("com.tencent.tws.didi.action.RESPONSE");
		intent.setPackage("com.tencent.tws.diditaxi");
		intent.putExtra("operateCmd", cmdType);
		intent.putExtra("operateResult", resultCode);
		intent.putExtra("paramsInfo", params);
		GlobalObj.g_appContext.sendBroadcast(intent);
	}

	/**
	 * Written by updatePusherInfo's caller and by clearPusherInfoCache, and read by
	 * PushInfoTimeoutTask on the worker thread and by the receiver; volatile makes each write
	 * visible across those threads.
	 */
	private volatile String pushInfo = null;

	/**
	 * If no device is connected the send returns -1 and is ignored, but the delayed write still
	 * stores the info for the next connect. Each call posts the same Runnable again without
	 * removing earlier posts; every run reads the current pushInfo.
	 */
	public void updatePusherInfo(String info) {
		pushInfo = info;
		DidiManager.getInstance().sendCommandWithParams(
				13, info);
		// 定时存储至文件中
		workerHandler.postDelayed(postPushInfoTimeout, POST_PUSH_TIMEOUT);
	}

	private void cachePusherInfo2File(String content) {
		Log.d(TAG, "cachePusherInfo2File");
		// Null or empty content is skipped so that an existing cached value is not replaced with
		// nothing.
		if (TextUtils.isEmpty(content)) {
			Log.e(TAG, "empty info, no need to cache.");
			return;
		}

		SharedPreferences sp = GlobalObj.g_appContext.getSharedPreferences(
				INFO_ORDER_INFI_PUSH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(DIDI_ORDER_INFO, content);
		// commit writes synchronously, so the value is on disk before the worker thread or
		// receiver moves on.
		editor.commit();
	}

	private String loadPusherInfoFromFile() {
		Log.d(TAG, "loadPusherInfoFromFile");
		SharedPreferences sp = GlobalObj.g_appContext.getSharedPreferences(
				INFO_ORDER_INFI_PUSH, Context.MODE_PRIVATE);
		String result = sp.getString(DIDI_ORDER_INFO, "");

		return result;
	}

	private void clearPusherInfoCache() {
		// Nulling the field as well as the file stops the next connect from resending info the
		// device has already acknowledged.
		pushInfo = null;
		SharedPreferences sp = GlobalObj.g_appContext.getSharedPreferences(
				INFO_ORDER_INFI_PUSH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Reads pushInfo when it runs, not when it is posted, so it writes the latest value.
	 */
	private class PushInfoTimeoutTask implements Runnable {
		@Override
		public void run() {
			// 定时存储至文件
			cachePusherInfo2File(pushInfo);
		}
	};

	private class DeviceStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The in-memory value is preferred. The file copy covers the case where pushInfo was
			// lost but cached earlier, and nothing is sent if both are empty. Info is resent on
			// every connect until a sub-command 14 reply clears it.
			if (action.equals("Action.Tws.device_connected")) {
				// 从pushInfo 或文件中取
				if (!TextUtils.isEmpty(pushInfo)) {
					DidiManager.getInstance().sendCommandWithParams(
							13, pushInfo);
				} else {
					// 连接完成后，从文件中读出push info
					String info = loadPusherInfoFromFile();
					if (!TextUtils.isEmpty(info)) {
						DidiManager.getInstance()
								.sendCommandWithParams(
										13,
										info);
					}
				}
			} else if (action
					.equals("Action.Tws.device_active_disconnected")
					|| action
							.equals("Action.Tws.device_passive_disconnected")) {

				// 缓存数据
				if (!TextUtils.isEmpty(pushInfo)) {
					// Saving on disconnect keeps the info for the next connect, even if the
					// delayed write has not run yet.
					cachePusherInfo2File(pushInfo);
				}
			}

		}
	}
}
