/*
 * Exchanges installed-app information with the connected device over message commands 9001
 * (request) and 9002 (response), using one process-wide instance. A request method checks for a
 * connected device, makes a sequence ID, sends a FetchAppInfoRequest and returns that ID, or -1.
 * On the receiving side, doCommand decodes a 9001 request and runs FetchAppInfoTask in the
 * background to gather the app list and send it back as one or more 9002 responses. A decoded 9002
 * response is passed to every observer registered with addObserver, under the lock on mObservers.
 * The observer given to a request method is only checked for null and is never registered.
 */
package com.tencent.tws.base.info;

import android.os.AsyncTask;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.packagemanager.module.AppItemInfo;
import com.tencent.tws.packagemanager.module.FetchAppInfoRequest;
import com.tencent.tws.packagemanager.module.FetchAppInfoResponse;
import com.tencent.tws.util.ApplicationUtil;
import com.tencent.tws.util.SeqGenerator;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * 获取手表应用信息
 */
public class ObtainWatchAppInfoManager implements ICommandHandler {
    private static final String TAG = "ObtainWatchAppInfoManager";
    /**
     * The holder class creates the instance the first time getInstance is called, and the JVM's
     * class initialization keeps that creation to one instance across threads.
     */
    private static class InstanceHolder {
        private static ObtainWatchAppInfoManager instance = new ObtainWatchAppInfoManager();
    }

    public static ObtainWatchAppInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Sent as the request flag, and echoed back as the response flag, so observers can tell which
     * kind of request produced a result.
     */
    public static final int REQUEST_TYPE_ALL_APPS = 1;
    public static final int REQUEST_TYPE_ALL_APPS_EXCEPT_SYSTEM_APP = 2;
    public static final int REQUEST_TYPE_SPECIFIED_APPS = 3;

    /**
     * Only these two values produce a reply: FLAG_WITHOUT_ICON sends the whole list in one
     * response, and FLAG_WITH_ICON sends it in chunks.
     */
    public static final int FLAG_WITHOUT_ICON = 0;
    public static final int FLAG_WITH_ICON = 1;

	/**
	 * Chunk size used by sendInChunks when icons are included.
	 */
	public static final int MAX_APPINFO_COUNT_PER_TRANSFER = 10;
    /**
     * Guarded by synchronizing on the list itself, which is the same lock held while responses are
     * delivered.
     */
    private List<AppInfoObserver> mObservers = new ArrayList<AppInfoObserver>();

    public static interface AppInfoObserver {
        /**
         * 返回付request的时候
         * @param requestType
         *            上面定义的REQUEST_TYPE_ALL_APPS 或 REQUEST_TYPE_ALL_APPS_EXCEPT_SYSTEM_APP 或 REQUEST_TYPE_SPECIFIED_APPS
         * @param iconFlag
         *            上面定义的  FLAG_WITHOUT_ICON 或 FLAG_WITH_ICON
         * @param result
         *            appInfo的列表
         */
        public void onAppInfoReceived(int requestType , int iconFlag ,List<AppItemInfo> result);
    }

    private ObtainWatchAppInfoManager() {
    }

    /**
     * Duplicates are kept, so an observer added twice is called twice for each response.
     */
    public void addObserver(AppInfoObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    /**
     * A null observer is logged and ignored; otherwise one matching entry is removed.
     */
    public void removeObserver(AppInfoObserver observer) {
        if(null == observer){
            QRomLog.v(TAG, "removeObserver observer is NULL");
            return;
        }
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * 供其他模块使用，获取全部app的信息
     *
     * @param iconFlag
     * @param observer
     * @return 返回请求ID -1表示请求失败
     */
    public long requestAllAppInfo(int iconFlag, AppInfoObserver observer) {
        return requestAppInfoByPackageName(null , REQUEST_TYPE_ALL_APPS , iconFlag , observer);
    }
    
    public long requestAllAppInfoExceptSystemApp(int iconFlag, AppInfoObserver observer){
        return requestAppInfoByPackageName(null , REQUEST_TYPE_ALL_APPS_EXCEPT_SYSTEM_APP , iconFlag , observer);
    }

    /**
     * A null or empty list turns the request into REQUEST_TYPE_ALL_APPS instead of sending an
     * empty specified-apps request.
     */
    public long requestAppInfoByPackageName(List<String> packageNameList , int iconFlag , AppInfoObserver observer){
        int requestType = REQUEST_TYPE_SPECIFIED_APPS;
        if(null == packageNameList || packageNameList.isEmpty()){
            QRomLog.w(TAG, "requestAppInfoByPackageName packageNameList is NULl or EMPTY, change to REQUEST_TYPE_ALL_APPS");
            requestType = REQUEST_TYPE_ALL_APPS;
        }
        return requestAppInfoByPackageName(packageNameList , requestType , iconFlag , observer);
    }

    /**
     * A null observer throws before the device is checked; the result is -1 when no device is
     * connected or the send returns -1, and otherwise the new request ID.
     */
    private long requestAppInfoByPackageName(List<String> packageNameList , int requestType , int iconFlag , AppInfoObserver observer){
        QRomLog.v(TAG, "requestAppInfoByPackageName requestType = " + requestType + ", iconFlag = " + iconFlag + ", observer = " + observer + ", packageNameList = " + packageNameList);
        if(null == observer){
            throw new RuntimeException("requestAppInfoByPackageName observer is NULL");
        }
        MsgSender sender = MsgSender.getInstance();
        Device dev = DevMgr.getInstance().connectedDev();
        if (null == dev) {
            QRomLog.d(TAG, "requestAppInfoByPackageName no connected device");
            return -1;
        }
        // The ID is generated only after the device check, so a failed request does not consume a
        // sequence number.
        long reqId = SeqGenerator.getInstance().genSeq();
        FetchAppInfoRequest req = new FetchAppInfoRequest("fetch-appinfo-req",
                reqId , requestType , packageNameList , iconFlag);
        // Command 9001 is the same ID that doCommand treats as an incoming request on the peer.
        long ret = sender.sendCmd(dev, 9001, req, null);
        if(ret == -1){
            return -1;
        }
        return reqId;
    }

    @Override
    public boolean doCommand(TwsMsg msg, Device from) {
        int cmdId = msg.cmd();
        JceInputStream jis = msg.getInputStreamUTF8();
        switch (cmdId){
            case 9001:{
                handleObtainRequest(jis);
            }
            break;

            case 9002:{
                handleObtainResponse(jis);
            }
            break;
        }
        return false;
    }

    private void handleObtainRequest(JceInputStream jis){
        FetchAppInfoRequest req = new FetchAppInfoRequest();
        req.readFrom(jis);//反序列化JCE协议
        // Decoding happens on the calling thread, while gathering and sending the app data run on
        // an AsyncTask worker thread.
        new FetchAppInfoTask().execute(req);//异步获取app信息并回传到手机
    }

    /**
     * 手表端app信息回复处理
     * @param jis
     */
    private void handleObtainResponse(JceInputStream jis){
        FetchAppInfoResponse rsp = new FetchAppInfoResponse();
        rsp.readFrom(jis);
        long reqId = rsp.getReqId();
        int flag = rsp.getFlag();
        int iconFlag = rsp.getIconFlag();
        List<AppItemInfo> infos = rsp.getDeviceAppInfoList();

        QRomLog.v(TAG, "handleObtainResponse reqId = " + reqId +
                ", flag = " + flag + ", iconFlag = " + iconFlag + ", infosSize = " + infos.size());

        // Each observer receives every response, whatever its reqId, and with icons a single
        // request produces one callback per chunk; callbacks run on the thread that called
        // doCommand while it holds the list lock.
        synchronized (mObservers) {
            for(int i = 0 ; i < mObservers.size() ; i++){
                mObservers.get(i).onAppInfoReceived(flag , iconFlag, infos);
            }
        }

    }

    /**
     * doInBackground forwards to processRequest, so all the work below runs off the thread that
     * started the task.
     */
    private class FetchAppInfoTask extends AsyncTask<FetchAppInfoRequest , Void , Void>{

        protected Void processRequest(FetchAppInfoRequest ... params){
            FetchAppInfoRequest req = params[0];

            int flag = req.getFlag();
            long reqId = req.getReqId();
            int iconFlag = req.getIconFlag();
            List<String> packageNameList = req.getPkgName();


            List<AppItemInfo> result = new ArrayList<AppItemInfo>();
            // Specific packages are looked up only for REQUEST_TYPE_SPECIFIED_APPS with a
            // non-empty name list; every other case lists all installed apps, and the last
            // argument is true only for REQUEST_TYPE_ALL_APPS.
            if(flag == REQUEST_TYPE_SPECIFIED_APPS && null != packageNameList && !packageNameList.isEmpty()){
                result = ApplicationUtil.getAppInfoByPackageNames(GlobalObj.g_appContext , packageNameList , iconFlag);
            }else{
                result = ApplicationUtil.getAllInstalledAppListInfo(GlobalObj.g_appContext , iconFlag ,(flag == REQUEST_TYPE_ALL_APPS));
            }
            // An iconFlag other than 0 or 1 builds the list but sends nothing back.
            if(iconFlag == FLAG_WITHOUT_ICON){
                sendResponse(reqId , result , flag , iconFlag);
            } else if (iconFlag == FLAG_WITH_ICON) {
                sendInChunks(reqId, result, flag, iconFlag);
            }

            return null;
        }
        /**
         * 10个App信息一次传输
         * @param reqId
         * @param data
         * @param flag
         * @param iconFlag
         */
        private void sendInChunks(long reqId, List<AppItemInfo> data, int flag, int iconFlag) {
            if (data.size() < 0) {
                QRomLog.e(TAG, "invalid result data. abort!!!");
                return;
            }
            int size = data.size();
            QRomLog.d(TAG, "app count = " + size);
            // Example with 25 apps: count is 2, so the passes send [0,10), [10,20) and [20,25),
            // which is three responses. With exactly 20 apps the third pass sends subList(20,20),
            // an empty response. Ten or fewer apps go out as a single response.
            if (size > MAX_APPINFO_COUNT_PER_TRANSFER) {
                int count = size / MAX_APPINFO_COUNT_PER_TRANSFER;
                for (int i = 0; i <= count; i++) {
                    List<AppItemInfo> subList;
                    if (i < count) {
                        // subList returns a view backed by data, so nothing is copied before
                        // sending.
                        subList = data.subList(i * MAX_APPINFO_COUNT_PER_TRANSFER, i * MAX_APPINFO_COUNT_PER_TRANSFER + MAX_APPINFO_COUNT_PER_TRANSFER);
                        QRomLog.d(TAG, "subList.size is : " + subList.size());
                    } else {
                        subList = data.subList(i * MAX_APPINFO_COUNT_PER_TRANSFER, size);
                        QRomLog.d(TAG, "subList.size is : " + subList.size());
                    }
                    sendResponse(reqId, subList, flag, iconFlag);
                }
            }else{
                //response
                sendResponse(reqId, data, flag, iconFlag);
            }
        }
        private void sendResponse(long reqId , List<AppItemInfo> infos , int flag , int iconFlag){
            // The response echoes the request's reqId, flag and iconFlag, and the string after the
            // list is empty.
            FetchAppInfoResponse rsp = new FetchAppInfoResponse("fetch-appinfo-rsp" , reqId , infos , "", flag , iconFlag);
            // The response is serialized here only to log its encoded size.
            QRomLog.d(TAG, "after package FetchAppInfoResponse ： " + rsp.toByteArray().length);
            MsgSender sender = MsgSender.getInstance();
            Device dev = DevMgr.getInstance().connectedDev();
            // The device is looked up again for each chunk, so chunks sent after a disconnect are
            // dropped without notice.
            if (null == dev) {
                QRomLog.d(TAG, "requestAppInfoByPackageName no connected device");
                return;
            }
            sender.sendCmd(dev, 9002, rsp, null);
        }

        @Override
        protected Void doInBackground(FetchAppInfoRequest ... params){
            return processRequest(params);
        }
    }


}
