/*
 * Carries out file operations the peer asks for and answers each one. enqueue only hands the
 * message's stream to a work handler, so requests are decoded and run one at a time on that
 * thread. handleRequest decodes the outer FileOperationReq, and preCheck rejects an empty payload
 * with a failure reply. dispatch then decodes the payload as a delete, copy or move struct, chosen
 * by the operation type, and runs it through FileUtils. Each handler ends in sendRsp, which sends
 * a command 9004 response with the request's id and type and a success or error code.
 */
package com.tencent.tws.file.operate;

import android.os.Message;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.file.operate.proto.E_OPERATION_RSP_CODE;
import com.tencent.tws.file.operate.proto.E_OPERATION_TYPE;
import com.tencent.tws.file.operate.proto.FileCopy;
import com.tencent.tws.file.operate.proto.FileDelete;
import com.tencent.tws.file.operate.proto.FileMove;
import com.tencent.tws.file.operate.proto.FileOperationReq;
import com.tencent.tws.file.operate.proto.FileOperationRsp;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.handler.WorkHandler;
import com.tencent.tws.util.FileUtils;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class FileOperator implements WorkHandler.Callback {

    private final int MSG_REQ_RECEIVED = 1;

    private WorkHandler<WorkHandler.Callback> handler;


    protected FileOperator(){
        handler = WorkHandler.build("FileOperator", this);
    }


    /**
     * The stream is taken on the caller's thread but only read later, on the worker thread.
     */
    public void enqueue(TwsMsg msg){
        JceInputStream is = msg.getInputStreamUTF8();
        Message message = handler.obtainMessage(MSG_REQ_RECEIVED, is);
        message.sendToTarget();
    }

    @Override
    public void handleWorkMessage(Message message) {
        switch (message.what) {
            case MSG_REQ_RECEIVED:
                handleRequest((JceInputStream) message.obj);
                break;
        }

    }

    private void handleRequest(JceInputStream inputStream){
        FileOperationReq req = new FileOperationReq();
        req.readFrom(inputStream);

        // A failed check has already sent its failure reply, so only passing requests go on to
        // dispatch.
        if (preCheck(req)){
            dispatch(req);
        }

    }

    private boolean preCheck(FileOperationReq req){
        final int id = req.getId();
        final int operationType = req.getEOperationType();
        final byte[] data = req.getVData();

        // Example: id 7, type 1 with empty vData gets a reply with id 7, type 1 and code
        // _EORC_ERR, and nothing is deleted.
        if (null == data || 0 == data.length) {
            QRomLog.w("FileOperator", "preCheck data is NULL or EMPTY. id = " + id
                    + ", operationType = " + operationType);
            sendFailRsp(id, operationType);

            return false;
        }

        QRomLog.i("FileOperator", "preCheck OK. id = " + id + ", operationType = "
                + operationType);

        return true;
    }

    private void dispatch(FileOperationReq req) {
        final int id = req.getId();

        // The payload is itself a serialized struct, so it gets its own stream over vData, set to
        // UTF-8 like the outer message's stream.
        JceInputStream inputStream = new JceInputStream(req.getVData());
        inputStream.setServerEncoding("utf8");

        int operationType = req.getEOperationType();
        switch (operationType) {
            // _EOT_NOTHING and any type not listed send no reply at all, unlike the empty-payload
            // case.
            case E_OPERATION_TYPE._EOT_NOTHING:
                // nothing to do!
                break;
            case E_OPERATION_TYPE._EOT_DELETE:
                handleDelete(id, operationType, inputStream);
                break;
            case E_OPERATION_TYPE._EOT_COPY:
                handleCopy(id, operationType, inputStream);
                break;
            case E_OPERATION_TYPE._EOT_MOVE:
                handleMove(id, operationType, inputStream);
                break;
        }
    }

    private void handleDelete(int id, int operationType, JceInputStream inputStream) {
        FileDelete fileDelete = new FileDelete();
        fileDelete.readFrom(inputStream);

        ArrayList<String> paths = fileDelete.getVPathList();
        // A null or empty list has nothing to delete and is reported as success.
        if (null == paths || paths.isEmpty()) {
            sendRsp(id, operationType, true);
            return;
        }

        boolean suc = true;

        final int size = paths.size();
        // Every path is tried even after a failure; suc is the AND of all results, so results
        // true, false, true give false.
        for (int i = 0; i < size; ++i) {
            String path = paths.get(i);
            boolean result = FileUtils.deleteFile(path);
            QRomLog.i("FileOperator", "handleDelete id = " + id
                    + ", path = " + path
                    + ", suc = " + result);
            suc &= result;
        }

        sendRsp(id, operationType, suc);
    }

    private void handleCopy(int id, int operationType, JceInputStream inputStream) {
        FileCopy fileCopy = new FileCopy();
        fileCopy.readFrom(inputStream);

        String sourcePath = fileCopy.getSSourcePath();
        String destPath = fileCopy.getSDestPath();

        // Starting at false means an exception from copyFile is reported as a failed copy instead
        // of leaving the worker without a reply.
        boolean result = false;
        try {
            result = FileUtils.copyFile(sourcePath, destPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        QRomLog.i("FileOperator", "handleCopy id = " + id
                + ", sourcePath = " + sourcePath
                + ", destPath = " + destPath
                + ", result = " + result);

        sendRsp(id, operationType, result);
    }

    private void handleMove(int id, int operationType, JceInputStream inputStream) {
        FileMove fileMove = new FileMove();
        fileMove.readFrom(inputStream);

        String fromPath = fileMove.getSFromPath();
        String toPath = fileMove.getSToPath();
        boolean result = false;
        try {
            // A move is done as a rename; as with copy, an exception leaves result false and a
            // failure reply is still sent.
            result = FileUtils.fileRename(fromPath, toPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        QRomLog.i("FileOperator", "handleMove id = " + id
                + ", fromName = " + fromPath
                + ", toName = " + toPath
                + ", result = " + result);
        sendRsp(id, operationType, result);
    }

    private void sendFailRsp(final int id, final int operationType) {
        sendRsp(id, operationType, false);
    }

    private void sendRsp(final int id, final int operationType, boolean result) {

        // true maps to _EORC_SUCC (0) and false to _EORC_ERR (-1).
        final int rspCode = result ? E_OPERATION_RSP_CODE._EORC_SUCC : E_OPERATION_RSP_CODE._EORC_ERR;
        Device dev = DevMgr.getInstance().connectedDev();
        // With no connected device the reply is dropped, even though the operation itself has
        // already run.
        if (null == dev) {
            QRomLog.d("FileOperator", "sendRsp no connected device");
            return;
        }

        FileOperationRsp fileOperationRsp = new FileOperationRsp();
        fileOperationRsp.setId(id);
        fileOperationRsp.setERspCode(rspCode);
        fileOperationRsp.setEOperationType(operationType);

        // The returned id is only logged; sendCallback only logs, so delivery success or loss
        // changes nothing here.
        final long cId = MsgSender.getInstance().sendCmd(dev,
                9004,
                fileOperationRsp, sendCallback);

        QRomLog.v("FileOperator", "sendRsp id = " + id
                + ", operationType = " + operationType
                + ", result = " + result
                + ", msgSendId = " + cId);
    }


    /**
     * One shared callback used for every reply this class sends.
     */
    private MsgSender.MsgSendCallBack sendCallback = new MsgSender.MsgSendCallBack() {
        @Override
        public void onSendResult(boolean bSuc, long lReqId) {
            QRomLog.v("FileOperator", "onSendResult lSendReqId = " + lReqId + ", bSuc = " + bSuc);
        }

        @Override
        public void onLost(int nReason, long lReqId) {
            QRomLog.v("FileOperator", "onSendResult lReqId = " + lReqId + ", nReason = " + nReason);
        }
    };

}
