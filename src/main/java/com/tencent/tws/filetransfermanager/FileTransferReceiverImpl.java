/*
 * Receives incoming file-transfer traffic for one pipe, Bluetooth or Wi-Fi, and reports it to a
 * DataReceivedListener. init builds a WorkHandler and registers it with the pipe for that type.
 * After that, incoming data and transfer-status updates arrive as messages in handleWorkMessage,
 * which forwards them to the listener. File chunks take a separate path: prepareToReceive sets up
 * a DataReceiver with the request and the target directory, and onFileDataReceived hands each
 * chunk to it while holding a lock. init must run before setOnCmdBufferReceivedListener or
 * prepareToReceive, because both of them use the handler that init creates.
 */
package com.tencent.tws.filetransfermanager;

import android.os.Bundle;
import android.os.Message;

import com.tencent.tws.filetransfermanager.listener.DataReceivedListener;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;
import com.tencent.tws.handler.WorkHandler;
import com.tencent.tws.pipe.PipeFactory;
import com.tencent.tws.pipe.bluetooth.DeviceInfo;
import com.tencent.tws.wifi.pipe.factory.WifiPipeHelperFactory;

import java.io.File;

import qrom.component.log.QRomLog;

public class FileTransferReceiverImpl implements WorkHandler.Callback {
    private static final String TAG = "FileTransferReceiverImpl";
    private final int mPipeType;

    /**
     * Each holder creates its instance only when that pipe type is first requested, and JVM class
     * initialization makes that happen once per process.
     */
    private static class SingletonWifiHolder {
        private static FileTransferReceiverImpl INSTANCE = new FileTransferReceiverImpl(FileTransferManager.PIPE_WIFI);
    }

    private static class SingletonBluetoothHolder {
        private static FileTransferReceiverImpl INSTANCE = new FileTransferReceiverImpl(FileTransferManager.PIPE_BLUETOOTH);
    }

    public static FileTransferReceiverImpl getBluetoothInstance() {
        return getInstance(FileTransferManager.PIPE_BLUETOOTH);
    }

    public static FileTransferReceiverImpl getWifiInstance() {
        return getInstance(FileTransferManager.PIPE_WIFI);
    }

    /**
     * An unknown type ends in a RuntimeException. Only the two constants reach this method from
     * the public getters.
     */
    private static FileTransferReceiverImpl getInstance(int pipeType) {

        QRomLog.v(TAG, "getInstance pipeType = " + pipeType);

        if (pipeType == FileTransferManager.PIPE_WIFI) {
            return SingletonWifiHolder.INSTANCE;
        } else {
            if (pipeType == FileTransferManager.PIPE_BLUETOOTH) {
                return SingletonBluetoothHolder.INSTANCE;
            }
        }

        throw new RuntimeException("getInstance pipeType " + pipeType + " is wrong.");
    }

    /**
     * A zero-length array used only as the lock for every call on mDataReceiver, so that setup,
     * chunk handling and cleanup never overlap.
     */
    private final byte[] mSyncFlag = new byte[0];
    private WorkHandler<WorkHandler.Callback> mWorkHandler;
    private DataReceiver mDataReceiver;
    private DataReceivedListener mCmdListener;

    /**
     * This value lies outside the message codes 1, 15, 16 and 17 handled in handleWorkMessage, so
     * it cannot be mistaken for any of them.
     */
    private final static int WHAT_SET_CMDLISTENER = 1001;

    private FileTransferReceiverImpl(int pipeType) {

        mPipeType = pipeType;
    }

    public void init() {

        QRomLog.d(TAG, "==================> FileTransferReceiverImpl init() mPipeType = " + mPipeType + " =================>");

        mWorkHandler = WorkHandler.build(TAG, this);

        // 注册接收数据的观察者
        if (mPipeType == FileTransferManager.PIPE_BLUETOOTH) {
            PipeFactory.getPipe().addEventHandler(mWorkHandler);
        }

        if (mPipeType == FileTransferManager.PIPE_WIFI) {
            WifiPipeHelperFactory.getInstance().registerMsgBigDataObserver(mWorkHandler);
        }
    }

    public void setOnCmdBufferReceivedListener(DataReceivedListener cmdListener) {

        QRomLog.v(TAG, "setOnCmdBufferReceivedListener mPipeType = " + mPipeType + ", cmdListener = " + cmdListener);

        // The listener is set through a message rather than assigned directly, so the assignment
        // happens in handleWorkMessage in queue order. Messages already queued ahead of it still
        // go to the previous listener, or are dropped with a warning if there was none.
        mWorkHandler.obtainMessage(WHAT_SET_CMDLISTENER, cmdListener).sendToTarget();
    }

    /**
     * 传输之前先调用此函数
     **/
    public void prepareToReceive(FTSetupRequest req, File finalDir) {

        QRomLog.v(TAG, "prepareToReceive mPipeType = " + mPipeType + ", file = " + finalDir + ", request = " + req);

        synchronized (mSyncFlag) {
            // The DataReceiver is created once and then reused. Each call re-initializes it with
            // the new request and the current handler before preparing the final directory.
            if (mDataReceiver == null) {
                mDataReceiver = new DataReceiver(mPipeType);
            }
            mDataReceiver.init(mWorkHandler, req);
            mDataReceiver.prepareToReceive(finalDir);
        }
    }

    /**
     * 当收到文件BUFFER时，调用此函数
     **/
    public void onFileDataReceived(byte[] buffer) {

        QRomLog.v(TAG, "onFileDataReceived mPipeType = " + mPipeType);

        // A chunk that arrives before any prepareToReceive call is dropped with a warning.
        if (mDataReceiver == null) {
            QRomLog.w(TAG, "onFileDataReceived mPipeType = " + mPipeType + ", mDataReceiver = " + mDataReceiver);
            return;
        }

        if (buffer == null || buffer.length == 0) {
            QRomLog.w(TAG, "onFileDataReceived mPipeType = " + mPipeType + ", buffer is NULL or EMPTY");
            return;
        }

        QRomLog.i(TAG, "onFileDataReceived mPipeType = " + mPipeType + ", bufferLength = " + buffer.length + ", mDataReceiver = "
                + mDataReceiver);

        synchronized (mSyncFlag) {
            mDataReceiver.handleChunk(buffer);
        }
    }

    /**
     * 销毁WorkHandler
     **/
    public void onDestroy() {

        QRomLog.v(TAG, "onDestroy mPipeType = " + mPipeType);
        // Returns early if init was never called; otherwise it quits the handler thread first and
        // only then cleans up the receiver.
        if (mWorkHandler == null) {
            QRomLog.w(TAG, "onDestroy mPipeType = " + mPipeType + ", mWorkHandler is NULL");
            return;
        }
        mWorkHandler.quitHandlerThreadSafely();
        cleanUp();
    }

    /**
     * 清理数据接收器
     **/
    public void cleanUp() {

        QRomLog.v(TAG, "cleanUp mPipeType = " + mPipeType);
        // If prepareToReceive never ran, there is no receiver to clean up.
        if (mDataReceiver == null) {
            QRomLog.w(TAG, "cleanUp mPipeType = " + mPipeType + ", mDataReceiver is NULl");
            return;
        }

        synchronized (mSyncFlag) {
            mDataReceiver.cleanup();
        }
    }

    /**
     * 处理工作线程中的消息
     **/
    @Override
    public void handleWorkMessage(Message msg) {

        // Message.getData creates an empty Bundle when none is attached, so bundle is never null.
        // A missing "task_id" reads as 0.
        Bundle bundle = msg.getData();
        long taskId = bundle.getLong("task_id");
        int what = msg.what;

        QRomLog.d(TAG, "handleWorkMessage mPipeType = " + mPipeType + ", what = " + what + ", taskId = " + taskId);

        // Codes other than the five handled here fall through the switch, leaving only the log
        // line above.
        switch (what) {

        case 1: // MESSAGE_RECEIVER
            // The payload bytes of the DeviceInfo in msg.obj are passed to the listener. A null
            // object, a missing listener or an empty payload each ends handling with a warning.
            DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
            if (deviceInfo == null) {
                QRomLog.w(TAG, "handleWorkMessage MESSAGE_RECEIVER mPipeType = " + mPipeType + ", dataPack is NULl");
                return;
            }

            if (mCmdListener == null) {
                QRomLog.w(TAG, "handleWorkMessage MESSAGE_RECEIVER mPipeType = " + mPipeType + ", mCmdListener is NULl");
                return;
            }

            byte[] data = deviceInfo.getData();
            if (data == null || data.length == 0) {
                QRomLog.w(TAG, "handleWorkMessage MESSAGE_RECEIVER mPipeType = " + mPipeType + ", data is NULl or EMPTY");
                return;
            }
            QRomLog.i(TAG, "handleWorkMessage MESSAGE_RECEIVER mPipeType = " + mPipeType + ", dataLength = " + data.length);
            mCmdListener.onDataReceived(data);

            break;

        case 15: // TWM_FT_MSG_COMPLETE_RSP
            if (mCmdListener == null) {
                QRomLog.w(TAG, "handleWorkMessage TWM_FT_MSG_COMPLETE_RSP mPipeType = " + mPipeType + ", mCmdListener is NULl");
                return;
            }

            // A missing "file_path" becomes the empty string rather than null.
            String path = msg.getData().getString("file_path", "");
            QRomLog.i(TAG, "handleWorkMessage TWM_FT_MSG_COMPLETE_RSP mPipeType = " + mPipeType + ",taskId = " + taskId + ", path = "
                    + path);

            mCmdListener.onTransferCompleted(taskId, path);

            break;

        case 16: // TWM_FT_MSG_RECEIVE_PROGRESS
            if (mCmdListener == null) {
                QRomLog.w(TAG, "handleWorkMessage TWM_FT_MSG_RECEIVE_PROGRESS mPipeType = " + mPipeType + ", mCmdListener is NULl");
                return;
            }

            // A missing "progress" or "offset" reads as 0 and a missing file name as null. All
            // four values are passed unchanged to onProgressUpdate.
            long progress = bundle.getLong("progress");
            String fileName = bundle.getString("file_name");
            long offSet = bundle.getLong("offset");

            QRomLog.i(TAG, "handleWorkMessage TWM_FT_MSG_RECEIVE_PROGRESS mPipeType = " + mPipeType + ",taskId = " + taskId
                    + ", progress = " + progress + ", offSet = " + offSet + ", fileName = " + fileName);

            mCmdListener.onProgressUpdate(taskId, fileName, progress, offSet);
            break;

        case 17: // TWM_FT_MSG_TRANSFER_ERR
            if (mCmdListener == null) {
                QRomLog.w(TAG, "handleWorkMessage TWM_FT_MSG_TRANSFER_ERR mPipeType = " + mPipeType + ", mCmdListener is NULl");
                return;
            }

            // The error code is carried in arg1, not in the bundle.
            int error = msg.arg1;

            QRomLog.i(TAG, "handleWorkMessage TWM_FT_MSG_TRANSFER_ERR mPipeType = " + mPipeType + ",taskId = " + taskId + ", error = "
                    + error);

            mCmdListener.onRecvErr(taskId, error);
            break;

        case WHAT_SET_CMDLISTENER:
            mCmdListener = (DataReceivedListener) msg.obj;
            break;
        }
    }
}
