/*
 * Holds the state of one outgoing file-operation request and reports each event on it to a single
 * listener. A RequestCallback wraps the request and is handed to the message sender as its send
 * callback. The request manager later gives it the peer's response. Each event (send result, loss
 * or response) writes its outcome into the shared fields and then calls onRequestFinished with the
 * same object. The listener can therefore be called more than once for one request, for example
 * after the send result and again after the response.
 */
package com.tencent.tws.file.operate;

import com.tencent.tws.file.operate.proto.FileOperationReq;
import com.tencent.tws.file.operate.proto.FileOperationRsp;
import com.tencent.tws.framework.common.MsgSender;

public class FileOperateCallbacks {

    /**
     * Called once per recorded event, not once per request, always with the same callback object
     * whose fields hold the latest outcome.
     */
    public interface RequestListener {
        void onRequestFinished(FileOperateCallbacks.RequestCallback callback);
    }

    private abstract static class RequestState {

        private FileOperationReq req;
        private FileOperationRsp rsp;

        /**
         * Last event wins: a loss sets this false, a received response sets it true whatever
         * response code the response carries.
         */
        private boolean mJceSuc;
        private long mJceSendReqId;
        private int mJceReason;

        RequestState(FileOperationReq req) {
            this.req = req;
        }

        public FileOperationReq getReq() {
            return req;
        }

        public void setRsp(FileOperationRsp rsp) {
            this.rsp = rsp;
        }

        public void setJceSuc(boolean mJceSuc) {
            this.mJceSuc = mJceSuc;
        }

        public void setJceSendReqId(long mJceSendReqId) {
            this.mJceSendReqId = mJceSendReqId;
        }

        public void setJceReason(int mJceReason) {
            this.mJceReason = mJceReason;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("mJceSuc = ").append(mJceSuc);
            builder.append(", mJceSendReqId = ").append(mJceSendReqId);
            builder.append(", mJceReason = ").append(mJceReason);

            builder.append(", req = ").append(req);
            builder.append(", rsp = ").append(rsp);

            return builder.toString();
        }
    }

    public static class RequestCallback extends RequestState implements MsgSender.MsgSendCallBack {

        private RequestListener listener;

        public RequestCallback(FileOperationReq req, RequestListener listener) {
            super(req);
            this.listener = listener;
        }

        @Override
        public void onSendResult(boolean bSuc, long lSendReqId) {
            setJceSuc(bSuc);
            setJceSendReqId(lSendReqId);
            listener.onRequestFinished(this);
        }

        /**
         * Implements the sender's loss notification, so the listener hears of a lost request
         * instead of waiting for a response that will not come.
         */
        public void onLost(int nReason, long lReqId) {
            setJceSuc(false);
            setJceSendReqId(lReqId);
            setJceReason(nReason);
            listener.onRequestFinished(this);
        }

        /**
         * Runs on the request manager's work thread when a response with this request's id
         * arrives; the sender request id from the earlier send result is kept.
         */
        public void onRspReceived(FileOperationRsp rsp){
            setJceSuc(true);
            setRsp(rsp);
            listener.onRequestFinished(this);
        }

    }

}
