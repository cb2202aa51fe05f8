/*
 * Turns a pass-through result arriving from the remote device into a broadcast for the app that
 * sent the data. doCommand decodes the PassThroughDataResult, takes the package and message id
 * from its respond head, maps the error code, and broadcasts a PassThroughDataResultInfo to that
 * package only. The handler is a lazily created singleton built under double-checked locking.
 */
package com.tencent.tws.commonbusiness;

import android.content.Intent;

import com.tencent.tws.api.PassThroughDataResultInfo;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.PassThroughDataResult;

import qrom.component.log.QRomLog;

/**
 * 透传数据结果处理类
 */
public class PassThroughDataResultHandler implements ICommandHandler {
    private final String TAG = getClass().getSimpleName();
    private static PassThroughDataResultHandler g_instance = null;
    private static Object g_instanceLock = new Object();

    public static PassThroughDataResultHandler getInstance() {
        if (g_instance == null) {
            synchronized (g_instanceLock) {
                if (g_instance == null) {
                    g_instance = new PassThroughDataResultHandler();
                }
            }
        }

        return g_instance;
    }

    public boolean doCommand(TwsMsg msg, Device device) {
        QRomLog.v(TAG, "doCommand");
        PassThroughDataResult oIn = new PassThroughDataResult();
        oIn.readFrom(msg.getInputStreamUTF8());
        String pkgname = oIn.getORespondHead().getStrPkgNameRespondTo();
        long msgid = oIn.getORespondHead().getCmdIdRespondTo();
        int errcode = convertToParcelResultCode(oIn.getErrCode());
        String log = "errcode is " + errcode + " pkgname is " + pkgname + " action is " + "Action.Tws.PassThroughData.SendResult";
        QRomLog.v(TAG, log);

        // The broadcast carries the original message id so the app can tell which of its sends
        // this result belongs to.
        PassThroughDataResultInfo result = new PassThroughDataResultInfo(msgid, errcode);
        Intent intent = new Intent();
        intent.setAction("Action.Tws.PassThroughData.SendResult");
        // Restricting the intent to the responding package keeps other apps from receiving another
        // app's result.
        intent.setPackage(pkgname);
        intent.putExtra("Result", result);
        GlobalObj.g_appContext.sendBroadcast(intent);
        return true;
    }

    /**
     * 0 and 1 swap places, 2 to 5 pass through unchanged, and any other code becomes 1. Example:
     * the 1 that PassThroughDataReceiverMgr sends on success reaches the app as 0, and an incoming
     * 7 reaches it as 1.
     */
    private int convertToParcelResultCode(int oDMAResultCode) {
        int result = 1;
        switch (oDMAResultCode) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 0;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 5;
                break;
            default:
                break;
        }
        return result;
    }
}
