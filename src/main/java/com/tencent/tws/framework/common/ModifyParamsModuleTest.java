/*
 * Exchanges MsgSenderMgr tuning values (can-send size, max size and a timeout in seconds) between
 * two ends using commands 9012 and 9013. The requesting side calls sendSetParamsReq, which sends
 * its own current values with a reqType. The receiving side applies them only when reqType is 1
 * and they pass validation; it then always replies with the values now in effect. The requesting
 * side hands those reply values to the registered callback, if any.
 */
package com.tencent.tws.framework.common;

import com.tencent.tws.proto.SetParamsReq;
import com.tencent.tws.proto.SetParamsRsp;

import qrom.component.log.QRomLog;

public class ModifyParamsModuleTest implements ICommandHandler
{
	private final String TAG = "ModifyParamsModule";
	private static volatile ModifyParamsModuleTest instance = null;
	private static Object lockObject = new Object();
	/**
	 * When null, incoming 9013 replies are decoded and then dropped.
	 */
	private IModifyParamsCallbackTest iModifyParamsCallback;

	public static ModifyParamsModuleTest getInstance()
	{
		if(instance == null)
		{
			synchronized (lockObject)
			{
				if(instance == null)
				{
					instance = new ModifyParamsModuleTest();
				}
			}
		}
		return instance;
	}

	public void setModifyParamsCallback(IModifyParamsCallbackTest iModifyParamsCallback)
	{
		this.iModifyParamsCallback = iModifyParamsCallback;
	}

	//phone向server发送参数
	public void sendSetParamsReq(int reqType)
	{
		// The request always carries this side's own current values; the receiver applies them
		// only when reqType is 1.
		QRomLog.d(TAG, "sendSetParamsReq, phone side can_send_size = "
				+ MsgSenderMgr.LIST_CAN_SEND_SIZE
				+ ", max_size = " + MsgSenderMgr.LIST_MAX_SIZE
				+ ", timeout = " + MsgSenderMgr.TIMEOUT_PARAMS);
		SetParamsReq reqContent = new SetParamsReq(reqType,
				MsgSenderMgr.LIST_CAN_SEND_SIZE,
				MsgSenderMgr.LIST_MAX_SIZE,
				MsgSenderMgr.TIMEOUT_PARAMS);
		// The request is built before the device check; with no connected device nothing is sent
		// and there is no retry.
		Device devConnected = DevMgr.getInstance().connectedDev();
		if(devConnected == null)
		{
			QRomLog.e(TAG, "sendSetParamsReq : no connected device");
			return;
		}
		// The send result is only logged, and onLost is not acted on.
		MsgSender.getInstance().sendCmd(devConnected, 9012, reqContent, new MsgSender.MsgSendCallBack()
		{
			@Override
			public void onSendResult(boolean bResult, long msgId)
			{
				QRomLog.d(TAG, "sendSetParamsReq, reqId = " + msgId + ", send result = " + bResult);
			}

			@Override
			public void onLost(int nRetCode, long msgId)
			{

			}
		});
	}

	@Override
	public boolean doCommand(TwsMsg oMsg, Device dev)
	{
		// Always returns false; commands other than 9012 and 9013 are ignored.
		switch (oMsg.cmd())
		{
			case 9012:
				handleModifyParamsReq(oMsg);
				break;
			case 9013:
				handleModifyParamsRsp(oMsg);
				break;
		}
		return false;
	}

	private void handleModifyParamsReq(final TwsMsg oMsg)
	{
		SetParamsReq reqContent = new SetParamsReq();
		reqContent.readFrom(oMsg.getInputStreamUTF8());

		int reqType = reqContent.reqType;
		// Only reqType 1 changes settings. Any other value is treated as a query and just gets the
		// current values back.
		if(reqType == 1)
		{
			int canSendValue = reqContent.getCanSendValue();
			int maxValue = reqContent.getMaxValue();
			int timeout = reqContent.getTimeout();

			// The upper bound keeps timeout * 1000 within int range: Integer.MAX_VALUE / 1000 =
			// 2147483, and 2147483 * 1000 = 2147483000, which is at most 2147483647. Any zero or
			// negative value rejects the whole set.
			if(canSendValue > 0 && maxValue > 0 && timeout > 0 && timeout <= Integer.MAX_VALUE / 1000)
			{
				//设置参数到server端
				MsgSenderMgr.LIST_CAN_SEND_SIZE = canSendValue;
				MsgSenderMgr.LIST_MAX_SIZE = maxValue;
				MsgSenderMgr.TIMEOUT_PARAMS = timeout;

				// TIMEOUT is the millisecond form of the seconds value, for example 30 becomes
				// 30000.
				MsgSenderMgr.TIMEOUT = MsgSenderMgr.TIMEOUT_PARAMS * 1000;
			}
			else
			{
				QRomLog.e(TAG, "handleModifyParamsReq, invalid params, canSendValue = " + canSendValue
						+ ", maxValue = " + maxValue + ", timeout = " + timeout + ", ignore");
			}
		}
		QRomLog.d(TAG, "handleModifyParamsReq, reqType is "
				+ ((reqType == 0) ? "get_value" : "set_value") + ", "
				+ "canSendValue = " + MsgSenderMgr.LIST_CAN_SEND_SIZE
				+ ", maxValue = " + MsgSenderMgr.LIST_MAX_SIZE
				+ ", timeout = " + MsgSenderMgr.TIMEOUT_PARAMS);

		//发送参数响应到phone
		SetParamsRsp rspContent = new SetParamsRsp(oMsg.msgId(),
				0,
				MsgSenderMgr.LIST_CAN_SEND_SIZE,
				MsgSenderMgr.LIST_MAX_SIZE,
				MsgSenderMgr.TIMEOUT_PARAMS);
		// The reply is sent whether or not the values were applied, so a rejected request gets
		// back the unchanged settings. It echoes the request's msgId and uses error code 0.
		Device devConnected = DevMgr.getInstance().connectedDev();
		if(devConnected == null)
		{
			QRomLog.e(TAG, "handleModifyParamsReq : no connected device");
			return;
		}
		MsgSender.getInstance().sendCmd(devConnected, 9013, rspContent, new MsgSender.MsgSendCallBack()
		{
			@Override
			public void onSendResult(boolean bResult, long msgId)
			{
				QRomLog.d(TAG, "handleModifyParamsReq send rsp, reqId = " + oMsg.msgId() + "send result = " + bResult);
			}

			@Override
			public void onLost(int nRetCode, long msgId)
			{

			}
		});
	}

	//phone拿到server的回调
	private void handleModifyParamsRsp(TwsMsg oMsg)
	{
		SetParamsRsp rspContent = new SetParamsRsp();
		// Replies are not matched to any request id, so every 9013 received reaches the callback.
		rspContent.readFrom(oMsg.getInputStreamUTF8());
		int canSendValue = rspContent.getCanSendValue();
		int maxValue = rspContent.getMaxValue();
		int timeout = rspContent.getTimeout();
		//回调给UI层的server回调
		if(iModifyParamsCallback != null)
		{
			// The callback gets the values the other side reported as in effect, which differ from
			// the ones sent if that side rejected them.
			iModifyParamsCallback.onSetParamsCallback(canSendValue, maxValue, timeout);
		}
	}
}
