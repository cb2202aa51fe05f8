/*
 * Passes an unsupported command to the IUnSupportCommandHandler that HandlerBase resolves,
 * returning false when none is available.
 */
package com.tencent.tws.framework.common;

import qrom.component.log.QRomLog;

public class UnSupportCmdHandler extends HandlerBase
{
	private static String TAG = "UnSupportCmdHandler";

	public boolean onCmdUnSupport(int nCommand, long lSeq, Device oDevice)
	{
		// The cast assumes any handler registered under this name implements
		// IUnSupportCommandHandler.
		IUnSupportCommandHandler oHandler = (IUnSupportCommandHandler) getHandler();
		if (oHandler == null)
		{
			QRomLog.e(TAG, "onCmdUnSupport, cant not get handler, cmd is " + nCommand);
			return false;
		}
		return oHandler.onCmdUnSupport(nCommand, lSeq, oDevice);
	}

	public UnSupportCmdHandler(String strHandlerName)
	{
		super(TAG, strHandlerName);
	}
}
