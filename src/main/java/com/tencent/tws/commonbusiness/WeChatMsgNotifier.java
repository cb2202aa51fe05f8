/*
 * Handles two commands arriving from a connected device for WeChat features, and getInstance
 * lazily creates one shared instance. Command 9020 stores a WeChat enable flag in system settings
 * and acknowledges it with command 9021. Command 8 decodes received WeChat messages, acknowledges
 * them with command 20, then broadcasts the converted list to each package the message names.
 * Voice messages are written to files under a voiceFile folder on external storage, and their
 * content is replaced by that file path, or by an empty string if saving fails.
 */
package com.tencent.tws.commonbusiness;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.tencent.tws.api.WeChatMsgReceived;
import com.tencent.tws.api.WeChatPcmVoiceData;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.InternalRespondHead;
import com.tencent.tws.proto.NotifyMsgResult;
import com.tencent.tws.proto.PcmVoiceData;
import com.tencent.tws.proto.WeChatMsgInfo;
import com.tencent.tws.proto.WeChatMsgRecvNotify;
import com.tencent.tws.proto.WechatSwitcherData;
import com.tencent.tws.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class WeChatMsgNotifier implements ICommandHandler {
    private static final String TAG = WeChatMsgNotifier.class.getName();
    private static WeChatMsgNotifier g_instance = null;
    private static Object g_instancelock = new Object();

    /**
     * Synchronized on the class, so concurrent first calls cannot both see null and create two
     * instances; the inner lock on g_instancelock is taken while the class lock is already held.
     */
    public synchronized static WeChatMsgNotifier getInstance()
    {
        if (g_instance == null)
        {

            synchronized(g_instancelock)
            {
                g_instance = new WeChatMsgNotifier();
            }
        }

        return g_instance;
    }



    /**
     * Returns false on every path, whether the command was handled or not.
     */
    public boolean doCommand(TwsMsg oMsg, Device oDev)
    {
        switch (oMsg.cmd())
        {
            case 8:
                notifyRecvMsg(oMsg, oDev);
                break;
            case 9020:
                notifySyncMsg(oMsg , oDev);
                break;
            default:
                return false;
        }

        return false;
    }

    private void notifySyncMsg(TwsMsg oMsg , Device device){
        WechatSwitcherData oWechatSwitcherData = new WechatSwitcherData();
        oWechatSwitcherData.readFrom(oMsg.getInputStreamUTF8());
        // The incoming msgId is echoed in the reply's respond head, which pairs the 9021 reply
        // with this request.
        long reqId = oMsg.msgId();
        int wechatEnable = oWechatSwitcherData.getWechatSdkEnable();
        QRomLog.d(TAG, "notifySyncMsg, reqId : " + reqId + ", wechatEnable :" + wechatEnable);
        QRomLog.i(TAG, "begin put wechat_enable data into setting...");
        // The flag is written as-is under the key "Wechat_Enable" with no range check, and the
        // reply below always carries error code 0.
        Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(), "Wechat_Enable", wechatEnable);
        QRomLog.i(TAG, "end put wechat_enable data into setting...");

        InternalRespondHead oHead = new InternalRespondHead(reqId);
        NotifyMsgResult oNotifyMsgResult = new NotifyMsgResult(oHead, 0);
        // 9021 is also one of the commands that WeChatResultHandler in this package dispatches, to
        // notifySyncSwitcherRsp.
        MsgSender.getInstance().sendCmd(device, 9021, oNotifyMsgResult, null);

    }

    private void notifyRecvMsg(TwsMsg oMsg, Device oDev )
    {
        WeChatMsgRecvNotify oMsgRecvNotify = new WeChatMsgRecvNotify();
        oMsgRecvNotify.readFrom(oMsg.getInputStreamUTF8());
        long reqId = oMsg.msgId();
        QRomLog.d(TAG, "notifyRecvMsg, reqId : " + reqId);
        ArrayList<String> vecPkgNameToNotify = oMsgRecvNotify.getVecPkgNameToNotify();
        // Null when the incoming list is null or empty; that null is still logged and put into
        // every broadcast below.
        ArrayList<WeChatMsgReceived> arrMsgToNotify = createArrOfMsgReceived(oMsgRecvNotify.getVecWeChatMsgRecved());
        printWeChatMsgReceived(arrMsgToNotify);

        //respond phone that recv msg notify ok.
        QRomLog.i(TAG, "notify phone that watch recv msg");
        // The acknowledgement goes out before any broadcast and does not depend on whether the
        // messages converted or voice files saved.
        notifySendMsgResult(oDev, reqId, 0);

        int size = vecPkgNameToNotify.size();
        // Each target package gets its own intent limited by setPackage, but all of them share the
        // same list instance.
        for (int i = 0; i <  size; ++i)
        {
            String strPkgNameToNotify = vecPkgNameToNotify.get(i);
            Intent intent = new Intent();
            intent.setAction("Action.Tws.WeChatMsgReceived");
            intent.setPackage(strPkgNameToNotify);
            intent.putParcelableArrayListExtra("MsgReceivedArr", arrMsgToNotify);
            GlobalObj.g_appContext.sendBroadcast(intent);
        }
    }

    private void printWeChatMsgReceived(ArrayList<WeChatMsgReceived> arrMsgToNotify)
    {
        if (arrMsgToNotify == null || arrMsgToNotify.size() == 0)
        {
            QRomLog.w(TAG, " WeChatMsgReceived,but null content , cause " + (arrMsgToNotify == null ? "is null " : "is empty"));
        }
        else
        {
            int size = arrMsgToNotify.size();
            for (int i = 0; i < size; ++i)
            {
                WeChatMsgReceived weChatMsgReceived = arrMsgToNotify.get(i);
                QRomLog.d(TAG, "WeChatMsgReceived: \n" + weChatMsgReceived.msgDescription());
            }
        }
    }

    /**
     * Command 20 is the one WeChatResultHandler handles in notifyMsgResult.
     */
    private void notifySendMsgResult(Device oDevice, long reqId , int errCode ) {

        InternalRespondHead oHead = new InternalRespondHead(reqId);
        NotifyMsgResult oNotifyMsgResult = new NotifyMsgResult(oHead, errCode);
        MsgSender.getInstance().sendCmd(oDevice, 20, oNotifyMsgResult, null);
    }

    private ArrayList<WeChatMsgReceived> createArrOfMsgReceived(ArrayList<WeChatMsgInfo> oArrMsgInfo)
    {
        // The assert only fires when assertions are enabled, so in normal runs the explicit null
        // check that follows does the work.
        assert(oArrMsgInfo != null);
        if (oArrMsgInfo == null) {
            Log.e(TAG, "CreateArrOfMsgReceived, param oArrMsgInfo is null, err ");
            return null;
        }
        int size = oArrMsgInfo.size();
        // An empty list returns null rather than an empty list, so callers see null in both cases.
        if (size <= 0)
        {
            Log.e(TAG, "CreateArrOfMsgReceived, param oArrMsgInfo size is 0, err");
            return null;
        }
        ArrayList<WeChatMsgReceived> arrRetVal = new ArrayList<WeChatMsgReceived>();
        for (int i = 0; i < size; ++i)
        {
            WeChatMsgInfo oWeChatMsgInfo = oArrMsgInfo.get(i);
            WeChatMsgReceived oSingleMsg = new WeChatMsgReceived(
                    oWeChatMsgInfo.getStrMsgId(),
                    oWeChatMsgInfo.getStrFromUserId(),
                    oWeChatMsgInfo.getStrFromUserNickName(),
                    oWeChatMsgInfo.getNMsgType(),
                    oWeChatMsgInfo.getNContentType(),
                    oWeChatMsgInfo.getStrContent(),
                    oWeChatMsgInfo.getNReadState(),
                    oWeChatMsgInfo.getLCreateTime(),
                    oWeChatMsgInfo.getStrSelfOpenId(),
                    oWeChatMsgInfo.getNAlarmType(),
                    oWeChatMsgInfo.getNMsgFromType(),
                    oWeChatMsgInfo.getNPrivacyStatus(),
                    oWeChatMsgInfo.getNMsgSenderType(),
                    oWeChatMsgInfo.getNMsgSenderIconBytes());
            //content type 2 - voice, saved to a file
            if(oWeChatMsgInfo.getNContentType() == 2){
                // The file name is the message id plus an extension chosen by voice type. Type 1
                // gets ".arm"; any other type gets ".pcm" and also carries its sample rate,
                // channel config and audio format. For example, id "m1" with type 1 saves to
                // voiceFile/m1.arm.
                String strVoiceDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "voiceFile";
                String strPath = strVoiceDir + File.separator + oSingleMsg.msgId() ;
                int nVoice = oWeChatMsgInfo.getNVoiceType();
                oSingleMsg.setVoiceType(nVoice);
                if(nVoice == 1){
                    strPath += ".arm";
                }else{
                    strPath += ".pcm";
                    PcmVoiceData oPcmData = oWeChatMsgInfo.getOPcmVoiceData();
                    WeChatPcmVoiceData oWeChatPcmData = new WeChatPcmVoiceData(
                            oPcmData.getSampleRateInHz(),
                            oPcmData.getChannelConfig(),
                            oPcmData.getAudioFormat()
                    );
                    oSingleMsg.setmWeChatPcmVoiceData(oWeChatPcmData);
                }
                File file = new File(strPath);
                try {
                    // The write happens only if the canonical file path lies under the canonical
                    // voiceFile folder. A message id whose ".." segments resolve elsewhere throws
                    // here and is handled by the catch below.
                    if (!isInsideFolder(new File(strVoiceDir), file)) {
                        throw new IOException("voice file path is outside the voiceFile folder");
                    }
                    FileUtils.writeFile(file , new ByteArrayInputStream(oWeChatMsgInfo.getVecContentBytes()));
                    // On success the content text becomes the saved file path, so receivers read
                    // the voice data from that file.
                    oSingleMsg.setM_strContent(strPath);
                }catch (Exception e){
                    e.printStackTrace();
                    QRomLog.i(TAG , "save voice message file failed , set voice file path blank .");
                    oSingleMsg.setM_strContent("");
                }

            }
            arrRetVal.add(oSingleMsg);
        }
        return arrRetVal;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. A separator is appended to
     * the folder first so a sibling folder with the same prefix does not match. With folder
     * "/a/voiceFile", "/a/voiceFileX/m1.pcm" fails the prefix "/a/voiceFile/" while
     * "/a/voiceFile/m1.pcm" passes. getCanonicalPath can throw IOException, which the caller's
     * catch handles.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException
    {
        String strFolder = folder.getCanonicalPath();
        String strFile = file.getCanonicalPath();
        return strFile.startsWith(strFolder.endsWith(File.separator) ? strFolder : strFolder + File.separator);
    }

}
