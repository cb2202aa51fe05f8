/*
 * Bound service that lets local apps push raw bytes to the connected device and register to
 * receive data from it. sendData resolves the caller with PkgInfoCacher and the Binder calling
 * uid, wraps the bytes with the caller's signature in a PassThroughDataReq, and hands it to
 * MsgSender. Registration and removal go to PassThroughDataReceiverMgr, keyed by package and uid.
 */
package com.tencent.tws.commonbusiness;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tencent.tws.api.IPassThroughService;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.PkgInfoCacher;
import com.tencent.tws.framework.common.SimplePkgInfo;
import com.tencent.tws.proto.PassThroughDataReq;

import qrom.component.log.QRomLog;

/**
 * The host's pass-through service, which PassThroughManager and PassThroughApi bind by the action
 * "com.tencent.tws.commonbusiness.PassThroughService". The calling app is the package that the
 * caller names, checked against the caller's uid.
 */
public class PassThroughService extends Service {
    private static final String TAG = "PassThroughService";
    /** The pass-through request; the receiving side answers it with 2001. */
    public static final int CMD_PASS_THROUGH_DATA = 2000;

    /**
     * One stub is shared by every client, and remote calls arrive on Binder threads, so the
     * singletons it calls can be reached concurrently.
     */
    private final IPassThroughService.Stub m_oBinder = new IPassThroughService.Stub() {
        /**
         * The data goes to the app of the same name and signature on the connected device.
         * Returns -1 for an unknown caller or with no connected device.
         */
        @Override
        public long sendData(String pkgName, byte[] data, String targetPkgName) {
            // getCallingUid identifies the caller only during the incoming transaction, so it must
            // be read here on the Binder thread and not later.
            SimplePkgInfo oPkgInfo = PkgInfoCacher.getInstance().getSimplePkgInfo(pkgName, Binder.getCallingUid());
            Device oDevice = DevMgr.getInstance().connectedDev();
            if (oPkgInfo == null || oDevice == null) {
                QRomLog.e(TAG, "sendData from " + pkgName + " fail, pkg info: " + oPkgInfo + ", device: " + oDevice);
                return -1;
            }
            PassThroughDataReq oReq = new PassThroughDataReq(targetPkgName, oPkgInfo.signature(), pkgName, data);
            // The result is sendCmd's return value, passed straight back to the calling app.
            return MsgSender.getInstance().sendCmd(oDevice, CMD_PASS_THROUGH_DATA, oReq, null);
        }

        @Override
        public boolean regDataRecver(String pkgName) {
            // The boolean returned is addReceiver's answer for this package and calling uid.
            return PassThroughDataReceiverMgr.getInstance().addReceiver(pkgName, Binder.getCallingUid());
        }

        @Override
        public boolean unRegDataRecver(String pkgName) {
            // Always reports true, whatever removeReceiver did.
            PassThroughDataReceiverMgr.getInstance().removeReceiver(pkgName, Binder.getCallingUid());
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder object, whatever the intent.
        return m_oBinder;
    }
}
