/*
 * Routes incoming file-operation commands to two workers. Command 9003, a request from the peer,
 * goes to the FileOperator, which performs it. Command 9004, a response to a request this side
 * sent, goes to the request manager, which matches it to a pending callback. One lazily created
 * instance owns both workers and also takes outgoing requests through sendReq.
 */
package com.tencent.tws.file.operate;

import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;

public class FileOperateCommandHandler implements ICommandHandler{

    private FileOperateReqManager mReqManager;
    private FileOperator mFileOperator;

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile FileOperateCommandHandler INSTANCE = null;
    private static Object sInstancelockObject = new Object();

    public static FileOperateCommandHandler getInstance(){
        if (INSTANCE == null) {
            synchronized (sInstancelockObject) {
                if (INSTANCE == null) {
                    INSTANCE = new FileOperateCommandHandler();
                }
            }
        }
        return INSTANCE;
    }

    private FileOperateCommandHandler(){
        mReqManager = new FileOperateReqManager();
        mFileOperator = new FileOperator();
    }

    public void sendReq(FileOperateCallbacks.RequestCallback callback) {
        mReqManager.send(callback);
    }

    @Override
    public boolean doCommand(TwsMsg msg, Device device) {

        switch (msg.cmd()) {
            case 9003:
                mFileOperator.enqueue(msg);
                break;
            case 9004:
                mReqManager.handleRspMsg(msg);
                break;
        }

        // Returns false for every command, known or not; the actual work runs later on the
        // workers' own threads.
        return false;
    }

}
