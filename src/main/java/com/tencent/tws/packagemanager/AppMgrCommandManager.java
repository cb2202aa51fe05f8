/*
 * Static helpers with no state of their own. Each one looks up the connected device and forwards
 * one JCE request to MsgSender under a fixed cmd. The wrappers pass a null callback, so their
 * callers learn the outcome only from the peer's answer cmds.
 */
package com.tencent.tws.packagemanager;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.packagemanager.module.AppInstallRequest;
import com.tencent.tws.packagemanager.module.AppMgrRequest;

import qrom.component.log.QRomLog;

/**
 * Sends the app management commands to the connected device through MsgSender: 3000 asks whether
 * an APK needs installing, 3002 installs or deletes, 3004 lists apps, and the peer answers with
 * 3001, 3003 and 3005. Each send returns the msg id, or -1.
 */
public class AppMgrCommandManager {
	private static final String TAG = "AppMgrCommandManager";

	public static long sendCmd(int cmd, JceStruct request, MsgSender.MsgSendCallBack callback) {
		Device dev = DevMgr.getInstance().connectedDev();
		// With no connected device, nothing is sent.
		if (dev == null) {
			QRomLog.e(TAG, "sendCmd " + cmd + ": no connected device");
			return -1;
		}
		// The msg id comes straight from MsgSender; callers can match it against the peer's
		// answer.
		return MsgSender.getInstance().sendCmd(dev, cmd, request, callback);
	}

	public static long sendRequest(AppMgrRequest request) {
		return sendCmd(3002, request, null);
	}

	public static long sendInstallPackageRequest(AppInstallRequest request) {
		return sendCmd(3000, request, null);
	}

	public static long sendDeletePackageRequest(String packageName) {
		// A delete is a 3002 request whose action string is "execute-deleteapp-req" and whose
		// second argument is the package name.
		return sendRequest(new AppMgrRequest("execute-deleteapp-req", packageName));
	}
}
