/*
 * Builds file-transfer control messages and frames each one as a command code, a body length and
 * the serialized body. Each frame is sent over one of two pipes chosen at construction. Setup
 * requests use code 5, setup responses 7 and progress (chunk) responses 2. Complete, cancel and
 * pause requests share 3, and every end-style response shares 4, told apart by the label string
 * and values in the body. The last setup request sent is kept so the complete request can reuse
 * its task id and file name.
 */
package com.tencent.tws.filetransfermanager;

import android.os.Handler;

import com.tencent.tws.filetransfermanager.model.FTChunkResponse;
import com.tencent.tws.filetransfermanager.model.FTEndRequest;
import com.tencent.tws.filetransfermanager.model.FTEndResponse;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;
import com.tencent.tws.filetransfermanager.model.FTSetupResponse;
import com.tencent.tws.pipe.PipeFactory;
import com.tencent.tws.util.BytesUtil;
import com.tencent.tws.util.DateUtil;
import com.tencent.tws.util.SeqGenerator;
import com.tencent.tws.wifi.pipe.factory.WifiPipeHelperFactory;

import qrom.component.log.QRomLog;

public class CommandManager {
    private static final String TAG = "CommandManager";

    /**
     * Set only by sendSetupRequest. sendCompleteRequest reads it without a check, so calling that
     * before any setup request throws a NullPointerException.
     */
    private FTSetupRequest mCurRequest;
    private Handler mEventHandler;
    /**
     * 1 selects the PipeFactory pipe and 2 the Wi-Fi pipe helper; with any other value send only
     * logs and the data is dropped.
     */
    private final int mPipeType;

    protected CommandManager(Handler eventHandler, int pipeType) {
        super();
        mEventHandler = eventHandler;
        mPipeType = pipeType;

    }

    /***************************************
     * below are utility methods
     ***************************************/
    public void sendSetupRequest(FTSetupRequest setupRequest) {

        // Checked only when assertions are enabled; otherwise a null request fails at toByteArray
        // below.
        assert setupRequest != null;
        // store current FTSetupReq into mCurRequest
        if (mCurRequest != setupRequest) {
            mCurRequest = setupRequest;
        }
        sendCommand(5, mCurRequest.toByteArray());
    }

    public void sendFTSetupResponse(FTSetupResponse response) {
        sendCommand(7, response.toByteArray());
    }

    public void sendProgressToSender(String filename, long taskId, long chunk, long offset) {
        QRomLog.v(TAG, "sendProgressToSender mPipeType = " + mPipeType + ", taskId = " + taskId
                + ", offSet = " + offset + ", progress = " + chunk + ", fileName = " + filename);
        // Times only the framing and the hand-off to the pipe; the elapsed milliseconds are logged
        // at warn level with the chunk value.
        long msStart = System.currentTimeMillis();
        sendCommand(2, new FTChunkResponse(taskId,
                filename, chunk, offset).toByteArray());
        long timeStart = System.currentTimeMillis() - msStart;
        QRomLog.w(TAG, "<<< progress timeout problem: sendProgressToSender time = " + timeStart
                + " --- " + DateUtil.getNowStringTimeForLog() + ", progress = " + chunk
                + ", fileName = " + filename);
    }

    public void sendCompleteRequest() {
        // Fixed label carried in the body; the task id and file name come from the stored setup
        // request.
        String defaultFileName = "filetransfer-complete-req";
        sendCommand(3,
                new FTEndRequest(defaultFileName, mCurRequest.getTaskId(), mCurRequest.getFileName())
                        .toByteArray());
    }

    public void sendCompleteResponse(long taskId, String filename) {
        // Complete responses pass 0, 0 for the last two values, whereas cancel, pause and verify
        // responses pass 1 and the caller's error code.
        sendCommand(4, new FTEndResponse(
                "filetransfer-complete-rsp", taskId, filename, 0, 0)
                .toByteArray());
    }

    /**
     * cancel request
     */
    public void sendCancelRequest(FTEndRequest request) {
        // Cancel and pause requests are built by the caller and go out under the same code 3 as
        // the complete request.
        sendCommand(3, request
                .toByteArray());
    }

    /**
     * cancel response
     */
    public void sendCancelResponse(long taskId, String filename, int erroCode) {
        sendCommand(4, new FTEndResponse(
                "filetransfer-cancel-rsp", taskId, filename, 1,
                erroCode).toByteArray());
    }

    public void sendPauseRequest(FTEndRequest request) {
        sendCommand(3, request
                .toByteArray());
    }

    public void sendPauseResponse(long taskId, String filename, int erroCode) {

        sendCommand(4, new FTEndResponse(
                "filetransfer-pause-rsp", taskId, filename, 1,
                erroCode).toByteArray());
    }

    /**
     * send verify response (reported as "file-transfer-error").
     * 
     * @param taskId
     * @param filename
     * @param errorCode
     */
    public void sendVerifyResponse(long taskId, String filename, int errorCode) {

        sendCommand(4, new FTEndResponse(
                "file-transfer-error", taskId, filename, 1, errorCode)
                .toByteArray());
    }

    /**
     * Each command gets a fresh sequence number from SeqGenerator, which becomes the request id
     * given to the pipe.
     */
    private void sendCommand(int cmdType, byte[] commandBody) {
        // pack header: cmd + body size + body
        byte[] bufferCmdData = packCmd(cmdType, commandBody);
        // sendData
        send(bufferCmdData, SeqGenerator.getInstance().genSeq());
    }

    private byte[] packCmd(int cmd, byte[] dataBuffer) {
        // For a 10-byte body this allocates 18 bytes. Bytes 0-3 hold the command code, bytes 4-7
        // the length 10, and bytes 8-17 the body; byte order follows BytesUtil.getBytes.
        byte[] bufferCmdData = new byte[8 + dataBuffer.length];
        int dataSize = dataBuffer.length;
        // 4-byte cmd, 4-byte size, then the body

        System.arraycopy(BytesUtil.getBytes(cmd), 0,
                bufferCmdData, 0, 4);
        System.arraycopy(BytesUtil.getBytes(dataSize), 0,
                bufferCmdData,
                4, 4);
        System.arraycopy(dataBuffer, 0, bufferCmdData,
                8, dataSize);
        return bufferCmdData;

    }

    public void send(byte[] bufferCmdData, long reqId) {
        QRomLog.d(TAG, "send mPipeType = " + mPipeType + ", reqId = " + reqId
                + ", bufferLength = " + bufferCmdData.length);
        // The event handler given at construction is passed along with every send, together with
        // the request id.
        if (mPipeType == 1) {
            PipeFactory.getPipe()
                    .sendData(bufferCmdData, mEventHandler, reqId);
        } else if (mPipeType == 2) {
            WifiPipeHelperFactory.getInstance().sendData(bufferCmdData, mEventHandler, reqId);
        }
    }

    public void cleanUp() {

    }

}
