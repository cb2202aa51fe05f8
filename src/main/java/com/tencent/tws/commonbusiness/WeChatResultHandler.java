/*
 * Receives result and notification commands from a connected device and turns each one into a
 * local broadcast. doCommand picks a handler by command id. Each handler deserializes the payload
 * with readFrom into its protocol object, then builds an Intent with an action string. For five of
 * them the intent is limited to the package named in the payload's respond head, and it is sent
 * through the global application context. Protocol error codes are remapped to parcel codes by
 * small switch methods whose unknown values fall to a catch-all code. Switcher sync, icon sync and
 * message-notify results go to this app's own package, and the account change is gated by a
 * broadcast permission.
 */
package com.tencent.tws.commonbusiness;

import android.content.Intent;

import com.tencent.tws.api.RegRecvWeChatMsgResultInfo;
import com.tencent.tws.api.TwsApiCfg;
import com.tencent.tws.api.UnRegRecvWeChatMsgResultInfo;
import com.tencent.tws.api.WeChatCurrentAccount;
import com.tencent.tws.api.WeChatHeadIconResult;
import com.tencent.tws.api.WeChatMsgSendResultInfo;
import com.tencent.tws.api.WeChatSingleHeadIconResultInfo;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.GetCurrentAccountResult;
import com.tencent.tws.proto.GetHeadIconResult;
import com.tencent.tws.proto.HeadIconInfo;
import com.tencent.tws.proto.NotifyMsgResult;
import com.tencent.tws.proto.NotifyUserGetWeChatAuthOnPhoneReq;
import com.tencent.tws.proto.NotifyWeChatAccountChanged;
import com.tencent.tws.proto.RegRecvMsgResult;
import com.tencent.tws.proto.SendMsgResult;
import com.tencent.tws.proto.UnRegRecvMsgResult;
import com.tencent.tws.proto.WechatNotificationIconSyncData;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class WeChatResultHandler implements ICommandHandler {

    private static final String TAG = "WeChatResultHandler";

    @Override
    public boolean doCommand(TwsMsg oMsg, Device oDev) {
        // doCommand returns true for every id, including ids that fall to default.
        int nCmdId = oMsg.cmd();
        switch (nCmdId) {
            case 5:
                notifyRegRecvMsgResult(oMsg);
                break;
            case 16:
                notifySendMsgResult(oMsg);
                break;
            case 9:
                notifyUnRegRecvMsgResult(oMsg);
                break;
            case 17:
                notifyUserGetAuthCodeOnPhone(oMsg);
                break;
            case 18:
                notifyAccountChanged(oMsg);
                break;
            case 20:
                notifyMsgResult(oMsg);
                break;
            case 22:
                notifyGetHeadIconResult(oMsg);
                break;
            case 27:
                notifyGetCurrentAccount(oMsg);
                break;
            case 9021:
                notifySyncSwitcherRsp(oMsg);
                break;
            case 9022:
                notifyNotificationIconSyncRsp(oMsg);
            default:
                break;
        }
        return true;
    }

    /**
     * Forwards the nickname and sync status from the icon sync reply to this app's own package
     * under the NOTIFICATION_ICON_* extras.
     */
    private void notifyNotificationIconSyncRsp(TwsMsg oMsg){
        WechatNotificationIconSyncData oNotifyMsgResult = new WechatNotificationIconSyncData();
        oNotifyMsgResult.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = new Intent();
        intent.setAction("Action.tws.WechatNotificationIconSync");
        intent.setPackage(GlobalObj.g_appContext.getPackageName());
        intent.putExtra("NOTIFICATION_ICON_NICK_NAME" , oNotifyMsgResult.getContactNickName());
        intent.putExtra("NOTIFICATION_ICON_STATUS" , oNotifyMsgResult.getSyncStatus());
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    /**
     * Handles command 9021, the reply WeChatMsgNotifier sends after storing the switcher flag. The
     * "Result" extra holds the command id from the internal respond head, not an error code, and
     * the intent goes only to this app's own package.
     */
    private void notifySyncSwitcherRsp(TwsMsg oMsg){
        NotifyMsgResult oNotifyMsgResult = new NotifyMsgResult();
        oNotifyMsgResult.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = new Intent();
        intent.setAction("Action.tws.wechatSwticherSyncRsp");
        intent.setPackage(GlobalObj.g_appContext.getPackageName());
        QRomLog.d(TAG, "weChatNotifyMsgResult.getReqIdRespondsTo() : " + oNotifyMsgResult.getOInternalRespondHead());
        intent.putExtra("Result", oNotifyMsgResult.getOInternalRespondHead().getCmdIdRespondTo());
        QRomLog.i(TAG , "notifyMsgResult.getOInternalRespondHead().getCmdIdRespondTo() :" + oNotifyMsgResult.getOInternalRespondHead().getCmdIdRespondTo());
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    /**
     * Handles command 27, and the reply is addressed to the requesting package by
     * createGetCurrentAccountIntent.
     */
    private void notifyGetCurrentAccount(TwsMsg oMsg) {
        GetCurrentAccountResult oGetCurrentAccountResult = new GetCurrentAccountResult();
        oGetCurrentAccountResult.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = createGetCurrentAccountIntent(oGetCurrentAccountResult);
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    /**
     * The respond head supplies both the target package and the request id placed in
     * WeChatCurrentAccount, so the result reaches the package that asked.
     */
    private Intent createGetCurrentAccountIntent(GetCurrentAccountResult oGetCurrentAccountResult) {
        Intent intent = new Intent();
        intent.setAction("Action_Tws.WeChatGetCurrentAccount");
        intent.setPackage(oGetCurrentAccountResult.getORespondHead().getStrPkgNameRespondTo());
        intent.putExtra("Result", new WeChatCurrentAccount(oGetCurrentAccountResult.getORespondHead().getCmdIdRespondTo(),
                createWeChatCurrentAccountErrCodeFromProtoToParcel(oGetCurrentAccountResult.getEnumErrCode()),
                oGetCurrentAccountResult.getStrCurrentAccount()));
        return intent;
    }

    /**
     * 0 and 1 pass through unchanged, and any other code keeps the initial 2; for example, a
     * protocol code of 7 yields 2.
     */
    private int createWeChatCurrentAccountErrCodeFromProtoToParcel(int nEnumErrCode) {
        int nRetVal = 2;
        switch (nEnumErrCode) {
            case 0:
                nRetVal = 0;
                break;
            case 1:
                nRetVal = 1;
                break;
            default:
                break;
        }
        return nRetVal;
    }

    /**
     * Handles command 22; the result is addressed to the package in the respond head.
     */
    private void notifyGetHeadIconResult(TwsMsg oMsg) {
        GetHeadIconResult oGetHeadIconResult = new GetHeadIconResult();
        oGetHeadIconResult.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = createGetHeadIconResultIntent(oGetHeadIconResult);
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    /**
     * A null or empty icon list still yields a WeChatHeadIconResult, built with a zero-length
     * array rather than null.
     */
    private Intent createGetHeadIconResultIntent(GetHeadIconResult oGetHeadIconResult) {
        Intent intent = new Intent();
        intent.setAction("Action.Tws.GetHeadIconResult");
        intent.setPackage(oGetHeadIconResult.getORespondHead().getStrPkgNameRespondTo());
        ArrayList<HeadIconInfo> vecHeadIconInfo = oGetHeadIconResult.getVecHeadIconInfo();
        if (vecHeadIconInfo == null || vecHeadIconInfo.size() <= 0) {
            intent.putExtra("Result", new WeChatHeadIconResult(oGetHeadIconResult.getORespondHead().CmdIdRespondTo,
                    oGetHeadIconResult.getStrSelfOpenId(),
                    new WeChatSingleHeadIconResultInfo[0]));
        } else {
            int arrResultInfoLength = vecHeadIconInfo.size();
            WeChatSingleHeadIconResultInfo[] arrWeChatSingleHeadIconResultInfo = new WeChatSingleHeadIconResultInfo[arrResultInfoLength];
            // Builds one entry per HeadIconInfo in the same order. Each copies the contact open
            // id, icon path and that contact's own error code unchanged, so one contact's icon can
            // succeed while another's fails.
            for (int i = 0; i < arrResultInfoLength; ++i) {
                HeadIconInfo oHeadIconInfo = vecHeadIconInfo.get(i);
                String strContactOpenId = oHeadIconInfo.getStrContactOpenId();
                String strHeadIconPath = oHeadIconInfo.getStrHeadIconPath();
                int nEnumErrCode = oHeadIconInfo.getEnumErrCode();
                arrWeChatSingleHeadIconResultInfo[i] = new WeChatSingleHeadIconResultInfo(strContactOpenId, strHeadIconPath, nEnumErrCode);
            }
            intent.putExtra("Result", new WeChatHeadIconResult(oGetHeadIconResult.getORespondHead().CmdIdRespondTo,
                    oGetHeadIconResult.getStrSelfOpenId(),
                    arrWeChatSingleHeadIconResultInfo));
        }
        return intent;
    }

    /**
     * Handles command 20, the acknowledgement that WeChatMsgNotifier sends once it has received
     * messages.
     */
    private void notifyMsgResult(TwsMsg oMsg) {
        NotifyMsgResult oNotifyMsgResult = new NotifyMsgResult();
        oNotifyMsgResult.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = createNotifyMsgResultIntent(oNotifyMsgResult);
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    private Intent createNotifyMsgResultIntent(NotifyMsgResult oNotifyMsgResult) {
        Intent intent = new Intent();
        intent.setAction("Action.Tws.WeChatNotifyMsgResult");
        intent.setPackage(GlobalObj.g_appContext.getPackageName());
        // Pairs the remapped error code with the command id from the internal respond head; the
        // intent goes to this app's own package, not to a package from the payload.
        WeChatNotifyMsgResultInfo weChatNotifyMsgResult = new WeChatNotifyMsgResultInfo(createNotifyMsgResultErrCode(oNotifyMsgResult.getEnumErrCode()), oNotifyMsgResult.getOInternalRespondHead().getCmdIdRespondTo());
        QRomLog.d(TAG, "weChatNotifyMsgResult.getReqIdRespondsTo() : " + weChatNotifyMsgResult.getCmdIdRespondTo());
        intent.putExtra("Result", weChatNotifyMsgResult);
        return intent;
    }

    /**
     * 0 and 1 pass through and every other code becomes 2; for example, 5 maps to 2.
     */
    private int createNotifyMsgResultErrCode(int eremErrCode) {
        int nRetVal = 2;
        switch (eremErrCode) {
            case 0:
                nRetVal = 0;
                break;

            case 1:
                nRetVal = 1;
                break;
            default:
                nRetVal = 2;
        }
        return nRetVal;
    }

    /**
     * The intent has neither a package nor a permission, so any receiver registered for this
     * action can get it.
     */
    private void notifyUserGetAuthCodeOnPhone(TwsMsg oMsg) {
        NotifyUserGetWeChatAuthOnPhoneReq oUserGetAuthReq = new NotifyUserGetWeChatAuthOnPhoneReq();
        oUserGetAuthReq.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = new Intent("Action.Tws.WechatGetAuthOnPhoneReq");
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    /**
     * Carries only the new account's open id. No target package is set, so only apps that hold
     * the broadcast permission get it.
     */
    private void notifyAccountChanged(TwsMsg oMsg) {
        NotifyWeChatAccountChanged oNotifyAccount = new NotifyWeChatAccountChanged();
        oNotifyAccount.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = new Intent();
        intent.setAction("Action.Tws.WeChatAccountChanged");
        intent.putExtra("OpenId", oNotifyAccount.getStrAccountOpenId());
        GlobalObj.g_appContext.sendBroadcast(intent, TwsApiCfg.BROADCAST_PERMISSION);
    }

    /**
     * Handles command 9; the result is addressed to the package in the respond head.
     */
    private void notifyUnRegRecvMsgResult(TwsMsg oMsg) {
        UnRegRecvMsgResult oUnRegMsgResult = new UnRegRecvMsgResult();
        oUnRegMsgResult.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = createUnRegRecvMsgResultIntent(oUnRegMsgResult);
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    /**
     * Target package and request id both come from the respond head, and the id is read through
     * its CmdIdRespondTo field.
     */
    private Intent createUnRegRecvMsgResultIntent(UnRegRecvMsgResult oUnRegMsgResult) {
        Intent intent = new Intent();
        intent.setAction("Action.Tws.WeChatUnRegRecvMsgResult");
        intent.setPackage(oUnRegMsgResult.getORespondHead().getStrPkgNameRespondTo());
        intent.putExtra("Result", new UnRegRecvWeChatMsgResultInfo(oUnRegMsgResult.getORespondHead().CmdIdRespondTo,
                createUnRegRecvWeChatMsgErrCodeFromProtoToParcel(oUnRegMsgResult.getEnumErrCode())));
        return intent;
    }

    /**
     * Only 0 counts as success. Every other code, including unknown ones, becomes 1, so the
     * initial 2 is never returned; for example, 2 maps to 1.
     */
    private int createUnRegRecvWeChatMsgErrCodeFromProtoToParcel(int nEnumErrCode) {
        int nRetVal = 2;
        switch (nEnumErrCode) {
            case 0:
                nRetVal = 0;
                break;

            default:
                nRetVal = 1;
        }

        return nRetVal;
    }

    /**
     * Handles command 5; the result is addressed to the package in the respond head.
     */
    private void notifyRegRecvMsgResult(TwsMsg oMsg) {
        RegRecvMsgResult oRegMsgResult = new RegRecvMsgResult();
        oRegMsgResult.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = createRegRecvMsgResultIntent(oRegMsgResult);
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    private Intent createRegRecvMsgResultIntent(RegRecvMsgResult oRegMsgResult) {
        Intent intent = new Intent();
        intent.setAction("Action.Tws.WeChatRegRecvMsgResult");
        intent.setPackage(oRegMsgResult.getORespondHead().getStrPkgNameRespondTo());
        intent.putExtra("Result", new RegRecvWeChatMsgResultInfo(oRegMsgResult.getORespondHead().CmdIdRespondTo,
                createRegRecvMsgResultInfoErrCodeFromProtoToParcel(oRegMsgResult.getEnumErrCode())));
        return intent;
    }

    /**
     * 0 and 1 pass through, and anything else becomes 2.
     */
    private int createRegRecvMsgResultInfoErrCodeFromProtoToParcel(int nEnumErrCode) {
        int nRetVal = 2;
        switch (nEnumErrCode) {
            case 0:
                nRetVal = 0;
                break;
            case 1:
                nRetVal = 1;
                break;

            default:
                nRetVal = 2;
        }
        return nRetVal;
    }

    /**
     * Handles command 16; the result goes to the package named in the respond head.
     */
    private void notifySendMsgResult(TwsMsg oMsg) {
        SendMsgResult oRegMsgResult = new SendMsgResult();
        oRegMsgResult.readFrom(oMsg.getInputStreamUTF8());
        Intent intent = createSendMsgResultIntent(oRegMsgResult);
        GlobalObj.g_appContext.sendBroadcast(intent);
    }

    private Intent createSendMsgResultIntent(SendMsgResult oRegMsgResult) {
        Intent intent = new Intent();
        intent.setAction("Action.Tws.WeChatSendMsgResult");
        intent.setPackage(oRegMsgResult.getORespondHead().getStrPkgNameRespondTo());
        intent.putExtra("Result", new WeChatMsgSendResultInfo(oRegMsgResult.getORespondHead().getCmdIdRespondTo(),
                createSendMsgResultErrCode(oRegMsgResult.getEnumErrCode())));
        return intent;
    }

    /**
     * The mapping is not one-to-one: 0 to 3 pass through, 4 folds into 1, 5 becomes 4, and any
     * other code becomes 5. For example, protocol codes 1 and 4 both arrive as 1, so the receiver
     * cannot tell them apart.
     */
    private int createSendMsgResultErrCode(int eneErrCode) {
        int nRetVal = 5;
        switch (eneErrCode) {
            case 0:
                nRetVal = 0;
                break;
            case 1:
                nRetVal = 1;
                break;
            case 2:
                nRetVal = 2;
                break;
            case 3:
                nRetVal = 3;
                break;
            case 4:
                nRetVal = 1;
                break;
            case 5:
                nRetVal = 4;
                break;
            default:
                nRetVal = 5;
        }
        return nRetVal;
    }
}
