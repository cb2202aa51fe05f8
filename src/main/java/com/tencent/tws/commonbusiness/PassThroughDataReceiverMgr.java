/*
 * Keeps the persisted set of package names allowed to receive pass-through data from the connected
 * device, and delivers that data to them. addReceiver and removeReceiver resolve a name and uid
 * through PkgInfoCacher, change the set, and rewrite the whole set to shared preferences; the
 * constructor reloads it, so registrations survive restarts. When a pass-through request arrives,
 * doCommand checks the receiver's name and signature, broadcasts the bytes to that package on
 * success, and always answers the sender with a result code. Every access to the set is
 * synchronized on the set itself.
 */
package com.tencent.tws.commonbusiness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.PkgInfoCacher;
import com.tencent.tws.framework.common.SimplePkgInfo;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.PassThroughDataReq;
import com.tencent.tws.proto.PassThroughDataResult;
import com.tencent.tws.proto.RespondHead;

import java.util.HashSet;
import java.util.Set;

import qrom.component.log.QRomLog;

/**
 * 透传数据接受方管理类
 */
public class PassThroughDataReceiverMgr implements ICommandHandler {
    private static final String TAG = PassThroughDataReceiverMgr.class.getName();
    /**
     * Lazily created singleton; getInstance checks it once without the lock and again inside it,
     * so only one instance is built even if threads race on first use.
     */
    private static PassThroughDataReceiverMgr g_instance = null;
    private static Object g_instanceLock = new Object();
    /**
     * Preference file and key under which the receiver set is stored as a string set.
     */
    private final String PT_PREFERENCE = "PassThroughPreference";
    private final String PT_RECEIVERS = "PassThroughReceivers";
    /**
     * Holds the package names taken from the resolved SimplePkgInfo, not the raw names passed in;
     * its monitor guards every read and write.
     */
    private HashSet<String> m_oSetOfReceiverName;

    public static PassThroughDataReceiverMgr getInstance() {
        if (g_instance == null) {
            synchronized (g_instanceLock) {
                if (g_instance == null) {
                    g_instance = new PassThroughDataReceiverMgr();
                }
            }
        }
        return g_instance;
    }

    /**
     * The set must exist before loadReceivers runs, since loading fills it and synchronizes on it.
     */
    private PassThroughDataReceiverMgr() {
        m_oSetOfReceiverName = new HashSet<String>();
        loadReceivers();
    }

    /**
     * 添加receiver
     */
    public boolean addReceiver(String strReceiverName, int nUid) {
        // A name and uid pair the cache cannot resolve is refused with false and nothing is
        // stored.
        SimplePkgInfo oPkgInfo = PkgInfoCacher.getInstance().getSimplePkgInfo(strReceiverName, nUid);
        if (oPkgInfo == null) {
            return false;
        }

        synchronized (m_oSetOfReceiverName) {
            if (!m_oSetOfReceiverName.contains(oPkgInfo.pkgName())) {
                m_oSetOfReceiverName.add(oPkgInfo.pkgName());
            }
            // Saving inside the lock writes the set exactly as it stands after this change;
            // re-adding an existing name still rewrites the preferences.
            saveReceivers();
        }

        return true;
    }

    /**
     * 判断packageName的packageInfo是否存在并返回该包的SimpePkgInfo
     *
     * @param packageName
     * @return
     */
    public SimplePkgInfo getReceiver(String packageName) {
        synchronized (m_oSetOfReceiverName) {
            // Only registered names are looked up in the cache; a registered name can still return
            // null if the cache has no info for it.
            if (m_oSetOfReceiverName.contains(packageName)) {
                return PkgInfoCacher.getInstance().getSimplePkgInfoOfPkgNameFromCache(packageName);
            }
        }
        return null;
    }

    public void removeReceiver(String strReceiverName, int nUid) {
        Log.v(TAG, "removeReceiver : " + strReceiverName + " , id : " + nUid);

        SimplePkgInfo oPkgInfo = PkgInfoCacher.getInstance().getSimplePkgInfo(strReceiverName, nUid);
        // If the pair cannot be resolved the set is left untouched, so removal needs a name and
        // uid the cache still knows.
        if (oPkgInfo == null) {
            Log.d(TAG, "removeReceiver failed --> oPkgInfoOfPkgName is empty ");
            return;
        }

        synchronized (m_oSetOfReceiverName) {
            m_oSetOfReceiverName.remove(oPkgInfo.pkgName());
            saveReceivers();
        }
    }

    @Override
    public boolean doCommand(TwsMsg msg, Device device) {
        PassThroughDataReq oReq = new PassThroughDataReq();
        oReq.readFrom(msg.getInputStreamUTF8());
        String strReceiverName = oReq.getStrReceiverName();
        String strReceiverSignature = oReq.getStrReceiverSignature();
        String strSenderName = oReq.getStrSenderName();
        byte[] byData = oReq.getByteData();
        int iErrCode;

        // The check, the delivery and the reply all run under the set's lock, so a concurrent add
        // or remove cannot change the outcome midway.
        synchronized (m_oSetOfReceiverName) {
            iErrCode = isReceiverExist(strReceiverName, strReceiverSignature);
            if (isReceiverExist(strReceiverName, strReceiverSignature) == 1) {
                // Data is only delivered when the check yields 1; for any other code it is
                // dropped, but the sender still receives that code.
                notifyRecvData(strReceiverName, byData, msg.msgId());
            }

            // The reply echoes the request's message id and sender name so the far side can match
            // it to the send it made.
            sendPassThroughDataResult(device, iErrCode, strSenderName, msg.msgId());
        }
        return true;
    }

    /**
     * 判断传入的<code>packageName</code>是否是可接受方
     *
     * @param packageName
     * @param signature
     * @return 1 可接受，0 未注册，4 无包信息，5 签名不一致
     */
    private int isReceiverExist(String packageName, String signature) {
        // Checks run in order: membership, then cached package info, then exact signature match.
        // Example: a registered package whose cached signature differs from the request's gets 5
        // and never reaches the final return 1.
        if (!m_oSetOfReceiverName.contains(packageName)) {
            Log.v(TAG, "m_oSetOfReceiverName not contains packageName : " + packageName);
            return 0;
        } else {
            SimplePkgInfo oPkgInfo = PkgInfoCacher.getInstance()
                    .getSimplePkgInfoOfPkgNameFromCache(packageName);
            if (oPkgInfo == null) {
                Log.v(TAG, "oPkgInfo for packageName is empty");
                return 4;
            } else {
                // equals is called on the cached signature, so a null signature in the request
                // fails the comparison and yields 5.
                if (!oPkgInfo.signature().equals(signature)) {
                    Log.v(TAG, "oPkgInfo'signature for packageName is not equals!");
                    return 5;
                }
            }
        }

        return 1;
    }

    /**
     * 通知数据接受方有新的透传数据到来
     *
     * @param strReceiverName
     * @param byData
     * @param iMsgId          透传数据标识
     */
    private void notifyRecvData(String strReceiverName, byte[] byData, long iMsgId) {
        Intent oIntent = new Intent();
        oIntent.setAction("Action.Tws.PassThroughData.Recv");
        oIntent.putExtra("Data", byData);
        // Limiting the broadcast to the receiver's package means only that app gets the bytes,
        // under the extra key "Data".
        oIntent.setPackage(strReceiverName);
        GlobalObj.g_appContext.sendBroadcast(oIntent);
    }


    /**
     * 发送透传结果给应用端
     *
     * @param device
     * @param retvalue
     * @param strSender
     * @param iMsgId
     */
    private void sendPassThroughDataResult(Device device, int retvalue, String strSender, long iMsgId) {
        RespondHead oHead = new RespondHead(iMsgId, strSender);
        PassThroughDataResult oResult = new PassThroughDataResult(oHead, retvalue);
        // Sent as command 2001 back to the device the request came from, carrying the code
        // computed in doCommand.
        MsgSender.getInstance().sendCmd(device, 2001, oResult, null);
    }

    /**
     * 存储接受端列表
     *
     * @return
     */
    private boolean saveReceivers() {
        SharedPreferences oPreferences = GlobalObj.g_appContext.getSharedPreferences(PT_PREFERENCE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor oEditor = oPreferences.edit();
        // The whole set is written each time, replacing whatever was stored under the key.
        oEditor.putStringSet(PT_RECEIVERS, m_oSetOfReceiverName);
        return oEditor.commit();
    }

    /**
     * 读取透传接受端
     */
    private void loadReceivers() {
        SharedPreferences oPreferences = GlobalObj.g_appContext.getSharedPreferences(PT_PREFERENCE,
                Context.MODE_PRIVATE);

        // A null default tells a never-saved key apart from a saved set; with nothing saved the
        // in-memory set stays empty.
        Set<String> oSaved = oPreferences.getStringSet(PT_RECEIVERS, null);
        if (oSaved == null) {
            QRomLog.i(TAG, "LoadReceivers, no receivers");
            return;
        }

        synchronized (m_oSetOfReceiverName) {
            // Names are copied into the existing set, so the field keeps its own HashSet instance
            // rather than the one returned by preferences.
            for (String oPkgName : oSaved) {
                m_oSetOfReceiverName.add(oPkgName);
            }
        }
    }
}
