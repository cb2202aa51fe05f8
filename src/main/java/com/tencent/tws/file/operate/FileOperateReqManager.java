/*
 * Queues file-operation requests to a connected device and routes each decoded response back to
 * the callback that sent it. Both send and handleRspMsg only post a message to the WorkHandler.
 * Both message kinds are handled in handleWorkMessage, which calls performSend or performNotify.
 * pendingRequests is read and written only in those two methods.
 */
package com.tencent.tws.file.operate;

import android.os.Message;
import android.util.LongSparseArray;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.file.operate.proto.FileOperationRsp;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.handler.WorkHandler;

import qrom.component.log.QRomLog;

public class FileOperateReqManager implements WorkHandler.Callback {

    private final int MSG_REQ_SEND = 1;
    private final int MSG_RSP_RECEIVED = 2;

    private WorkHandler<WorkHandler.Callback> handler;

    /**
     * Keyed by the id inside each request, which the matching FileOperationRsp carries back.
     */
    private LongSparseArray<FileOperateCallbacks.RequestCallback> pendingRequests = new LongSparseArray<FileOperateCallbacks.RequestCallback>();

    protected FileOperateReqManager(){
        handler = WorkHandler.build("FileOperateReqManager", this);
    }

    public void send(FileOperateCallbacks.RequestCallback callback){
        // Returns at once; sending happens later, when the handler delivers MSG_REQ_SEND.
        Message msg = handler.obtainMessage(MSG_REQ_SEND, callback);
        msg.sendToTarget();
    }

    protected void handleRspMsg(TwsMsg msg){
        Message message = handler.obtainMessage(MSG_RSP_RECEIVED, msg);
        message.sendToTarget();
    }

    @Override
    public void handleWorkMessage(Message message) {
        switch (message.what) {
            case MSG_REQ_SEND:
                performSend((FileOperateCallbacks.RequestCallback) message.obj);
                break;
            case MSG_RSP_RECEIVED:
                performNotify((TwsMsg) message.obj);
                break;
        };
    }

    private void performNotify(TwsMsg msg) {
        JceInputStream is = msg.getInputStreamUTF8();
        FileOperationRsp rsp = new FileOperationRsp();
        rsp.readFrom(is);

        final int rspId = rsp.getId();
        // A response whose id was never registered, or was already answered, finds no callback and
        // is dropped.
        FileOperateCallbacks.RequestCallback callback = pendingRequests.get(rspId);
        QRomLog.w("FileOperateReqManager", "performNotify id = " + rspId);
        if (callback == null) {
            return;
        }
        callback.onRspReceived(rsp);
        // Removing the entry after the callback means later responses with the same id are
        // ignored.
        pendingRequests.remove(rspId);

    }

    private void performSend(final FileOperateCallbacks.RequestCallback request){
        Device dev = DevMgr.getInstance().connectedDev();
        if (null == dev) {
            QRomLog.d("FileOperateReqManager", "performSend no connected device");
            // -1L stands for "no request id", since nothing was sent.
            request.onSendResult(false, -1L);
            return;
        }

        long reqId = MsgSender.getInstance().sendCmd(dev,
                9003,
                request.getReq(), request);

        // On -1L nothing is registered, so a response to this request would find no callback.
        if (reqId == -1L) {
            QRomLog.d("FileOperateReqManager", "performSend id is INVALID");
            return;
        }

        int reqIdRsp = request.getReq().getId();
        // Uses the request's own id, not reqId from sendCmd, because performNotify matches on the
        // response id. A second request with the same id replaces the first.
        pendingRequests.put(reqIdRsp, request);
        QRomLog.w("FileOperateReqManager", "performSend reqId = " + reqIdRsp);
    }

}
