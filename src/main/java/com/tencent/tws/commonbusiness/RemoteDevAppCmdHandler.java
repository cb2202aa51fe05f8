/*
 * Lets one device ask its connected peer whether an app is installed, or to launch it, and answers
 * such requests when acting as the peer. On the asking side the send methods give each request a
 * fresh sequence id, store the caller's listener under that id, and send command 1150 or 1152. The
 * peer handles these in doCommand, checks PackageManager or starts the app's launch intent, and
 * replies with 1151 or 1153 carrying the same id. When the reply arrives, its listener is looked
 * up by id, called once and removed.
 */
package com.tencent.tws.commonbusiness;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tws.api.IRemoteDevAppOpenResultListener;
import com.tencent.tws.api.IRemoteDevAppSearchResultListener;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.SearchDeviceAppReq;
import com.tencent.tws.proto.SearchDeviceAppRsp;
import com.tencent.tws.util.SeqGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * 模拟手机打开与否
 *
 */
public class RemoteDevAppCmdHandler implements ICommandHandler {
	private static final String TAG = "RemoteDevAppCmdHandler";
	
	/**
	 * Pending search listeners keyed by request id; an entry lives from sending 1150 until the
	 * matching 1151 reply is handled, and a reply whose id has no entry is ignored.
	 */
	private HashMap<Long, IRemoteDevAppSearchResultListener> reqSearchListeners =
			new HashMap<Long, IRemoteDevAppSearchResultListener>();

	/**
	 * Pending open listeners, held the same way between sending 1152 and handling its 1153 reply.
	 */
	private HashMap<Long, IRemoteDevAppOpenResultListener> reqOpenListeners =
			new HashMap<Long, IRemoteDevAppOpenResultListener>();

	private static volatile RemoteDevAppCmdHandler g_instance = null;
	private static Object g_oLock = new Object();

	public static RemoteDevAppCmdHandler getInstance() {
		if (g_instance == null) {
			synchronized (g_oLock) {
				g_instance = new RemoteDevAppCmdHandler();
			}
		}

		return g_instance;
	}

	private RemoteDevAppCmdHandler() {
	}

	@Override
	public boolean doCommand(TwsMsg msg, Device device) {
		switch (msg.cmd()) {
			case 1150:
				handlerSearchDeviceAppReq(msg, device);
				break;
			case 1151:
				handlerSearchDeviceAppRsp(msg, device);
				break;
			case 1152:
				handlerOpenRemoteDevAppReq(msg, device);
				break;
			case 1153:
				handlerOpenRemoteDevAppRsp(msg, device);
				break;
		}

		// Returns false for every command, the four handled ones included; commands outside 1150
		// to 1153 do nothing.
		return false;
	}
	
	/**
	 * 设备A搜索设备B应用
	 * 由设备B处理
	 * @param msg
	 * @param device
	 */
	private void handlerSearchDeviceAppReq(TwsMsg msg, Device device) {
		Log.d(TAG, "---------------- handlerSearchDeviceAppReq ------------------");
		try {
			Device connectedDev = DevMgr.getInstance().connectedDev();
			
			// With no connected device the request is dropped and no reply is sent back.
			if (connectedDev == null) {
				Log.e(TAG, "Send Data, fail with no connected dev");
				return;
			}
			
			SearchDeviceAppReq req = new SearchDeviceAppReq();
			req.readFrom(msg.getInputStreamUTF8());
			final String pkgName = req.getStrPkgName();
			final long lReqId = req.getLReqId();
			//是否安装
			boolean isInstalled = isPkgInstalled(pkgName);

			Log.d(TAG, "Send SearchDeviceAppRsp Cmd : pkgName=" + pkgName
					+ " , reqId=" + lReqId
					+ " , isInstalled=" + isInstalled);
			// The result code is always 0 here; the installed flag travels as 1 or 0 in the last
			// field.
			SearchDeviceAppRsp rsp = new SearchDeviceAppRsp(
					lReqId,
					pkgName,
					0,
					isInstalled ? 1 : 0);
			// Replies to the device the request came from, reusing its request id so the asker can
			// find its listener.
			MsgSender.getInstance().sendCmd(device, 1151, rsp, null);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}
	
	/**
	 * 设备B通知设备A，搜索到设备B应用
	 * 由设备A处理
	 * @param msg
	 * @param device
	 */
	private void handlerSearchDeviceAppRsp(TwsMsg msg, Device device) {
		Log.d(TAG, "---------------- handlerSearchDeviceAppRsp ------------------");
		SearchDeviceAppRsp rsp = new SearchDeviceAppRsp();
		rsp.readFrom(msg.getInputStreamUTF8());
		long lReqId = rsp.getLReqId();
		String pkgName = rsp.getStrPkgName();
		int resultCode = rsp.getIResultCode(); //0 正常，其它为错误
		boolean isInstalled = rsp.getIIsInstalled() == 1;
		
		Log.d(TAG, "Got Search Phone App Cmd Response : lReqId="+lReqId
				+" , pkgName="+pkgName+" , resultCode="+resultCode
				+" , isInstalled="+isInstalled);
		
		IRemoteDevAppSearchResultListener listener = reqSearchListeners.get(lReqId);
		Log.e(TAG, "reqSearchListeners size is " + reqSearchListeners.size()+" , PhoneAppService("+hashCode()+")");
		for (Map.Entry<Long, IRemoteDevAppSearchResultListener> entry : reqSearchListeners.entrySet()) {
			Log.e(TAG, "");
		}
		if (listener != null) {
			try {
				// Removal sits in finally, so each listener is called at most once even if the
				// remote call throws.
				listener.onRemoteDevAppSearchResult(resultCode, isInstalled);
			} catch (RemoteException e) {
				e.printStackTrace();
			}finally{
				reqSearchListeners.remove(lReqId);
			}
		}
	}

	/**
	 * 设备A打开设备B应用
	 * 由设备B处理
	 * @param msg
	 * @param device
	 */
	private void handlerOpenRemoteDevAppReq(TwsMsg msg, Device device) {
		Log.d(TAG, "---------------- handlerOpenRemoteDevAppReq ------------------");
		try {
			Device connectedDev = DevMgr.getInstance().connectedDev();

			if (connectedDev == null) {
				Log.e(TAG, "Open Remote Dev App, fail with no connected dev");
				return;
			}

			// Open requests reuse the search request and response types; only the command number
			// tells the two apart.
			SearchDeviceAppReq req = new SearchDeviceAppReq();
			req.readFrom(msg.getInputStreamUTF8());
			final String pkgName = req.getStrPkgName();
			final long lReqId = req.getLReqId();
			boolean isOpened = false;
			//打开应用
			isOpened = startAPPFromPackageName(GlobalObj.g_appContext, pkgName);

			Log.d(TAG, "Send SOpenRemoteDevAppRsp Cmd : pkgName=" + pkgName
					+ " , reqId=" + lReqId
					+ " , isOpened=" + isOpened);

			// 0 when the launch intent was started, 3 when the package has no launch intent; the
			// last field repeats the outcome as 1 or 0.
			int ret = isOpened ? 0 : 3;

			SearchDeviceAppRsp rsp = new SearchDeviceAppRsp(
					lReqId,
					pkgName,
					ret,
					isOpened ? 1 : 0);
			MsgSender.getInstance().sendCmd(device, 1153, rsp, null);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * Success means only that startActivity was called with a launch intent; a null intent returns
	 * false without starting anything.
	 */
	public boolean startAPPFromPackageName(Context context, String packagename) {
		Intent intent = isexit(context, packagename);
		if(intent==null) {
			Log.i(TAG,"APP not found!");
			return false;
		} else {
			context.startActivity(intent);
			return true;
		}
	}

	/**
	 * Check if the package is exit
	 * @param context
	 * @param packagename
	 * @return
     */
	public static Intent isexit(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		// getLaunchIntentForPackage returns null when the package is absent or has no launcher
		// activity, which callers treat as not found.
		Intent intent = pm.getLaunchIntentForPackage(packagename);
		return intent;
	}

	/**
	 * 设备B通知设备A，打开设备B应用
	 * 由设备A处理
	 * @param msg
	 * @param device
	 */
	private void handlerOpenRemoteDevAppRsp(TwsMsg msg, Device device) {
		Log.d(TAG, "---------------- handlerOpenRemoteDevAppRsp ------------------");
		SearchDeviceAppRsp rsp = new SearchDeviceAppRsp();
		rsp.readFrom(msg.getInputStreamUTF8());
		long lReqId = rsp.getLReqId();
		String pkgName = rsp.getStrPkgName();
		int resultCode = rsp.getIResultCode(); //0 正常，其它为错误
		// In this reply the last field carries the peer's isOpened flag from
		// handlerOpenRemoteDevAppReq.
		boolean isInstalled = rsp.getIIsInstalled() == 1;

		Log.d(TAG, "Got OpenRemoteDevAppRsp : lReqId="+lReqId
				+" , pkgName="+pkgName+" , resultCode="+resultCode
				+" , isOpened="+isInstalled);

		IRemoteDevAppOpenResultListener listener = reqOpenListeners.get(lReqId);
		Log.e(TAG, "reqOpenListeners size is " + reqOpenListeners.size()+" , RemoteDevAppCmdHandler("+hashCode()+")");
		for (Map.Entry<Long, IRemoteDevAppOpenResultListener> entry : reqOpenListeners.entrySet()) {
			Log.e(TAG, "");
		}
		if (listener != null) {
			try {
				// Argument order differs from the search listener: the opened flag comes first,
				// then the result code.
				listener.onRemoteDevAppOpenResult(isInstalled, resultCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}finally{
				reqOpenListeners.remove(lReqId);
			}
		}
	}
	
	/**
	 * 是否安装
	 * @param pkgName
	 * @return
	 */
	private boolean isPkgInstalled(String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// A missing package throws NameNotFoundException, which is caught so packageInfo stays
			// null and the method returns false.
			packageInfo = GlobalObj.g_appContext.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 在设备A上，application运行时调用，发送一条命令要求设备B，判断某个应用是否安装
	 * @param pkgName
	 * @param listener
	 */
	public void sendSearchRemoteDevAppIfInstalledCmd(String pkgName, IRemoteDevAppSearchResultListener listener) {
		try {
			Device connectedDev = DevMgr.getInstance().connectedDev();
			
			if (connectedDev == null) {
				Log.e(TAG, "Send Data, fail with no connected dev");
				// With no connected device the listener is answered at once with code 1 and false,
				// and nothing is stored or sent.
				listener.onRemoteDevAppSearchResult(1, false);
				return;
			}
			
			Log.d(TAG, "Send Search Phone App("+pkgName+") Cmd to phone and wait for result!");
			// This sequence id is the only link between the request and its 1151 reply.
			final long lReqId = SeqGenerator.getInstance().genSeq();
			SearchDeviceAppReq req = new SearchDeviceAppReq(lReqId, pkgName);
			// Recorded before the request goes out, so an answer that comes back at once finds it.
			Log.e(TAG, "reqSearchListeners add("+lReqId+") , PhoneAppService("+hashCode()+")");
			reqSearchListeners.put(lReqId, listener);
			MsgSender.getInstance().sendCmd(connectedDev, 1150, req, null);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 在设备A上，application运行时调用，发送一条命令要求设备B，打开某个应用
	 * @param pkgName
	 * @param listener
	 */
	public void sendOpenRemoteDevAppCmd(String pkgName, IRemoteDevAppOpenResultListener listener) {
		try {
			Device connectedDev = DevMgr.getInstance().connectedDev();

			if (connectedDev == null) {
				Log.e(TAG, "Send Data, fail with no connected dev");
				// As on the search path, an unconnected device gets an immediate callback with
				// false and code 1.
				listener.onRemoteDevAppOpenResult(false, 1);
				return;
			}

			Log.d(TAG, "Send Open Remote Dev App("+pkgName+") Cmd to phone and wait for result!");
			final long lReqId = SeqGenerator.getInstance().genSeq();
			SearchDeviceAppReq req = new SearchDeviceAppReq(lReqId, pkgName);
			Log.e(TAG, "reqOpenListeners add("+lReqId+") , RemoteDevAppCmdHandler("+hashCode()+")");
			// As with search, the listener goes into the map before sendCmd runs, so even an
			// immediate 1153 reply can find it.
			reqOpenListeners.put(lReqId, listener);
			MsgSender.getInstance().sendCmd(connectedDev, 1152, req, null);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}
}
