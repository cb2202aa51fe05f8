/*
 * Gives each transport pipe, Bluetooth or Wi-Fi, a single shared manager. The manager forwards
 * send and cancel requests to its own FileTransferCore and passes the core's transfer events on to
 * every registered listener. Each instance builds one internal listener in its constructor and
 * installs it on its core, so callers register through setFileTransferListener and not on the core
 * itself. The sendFile overloads fill in default values one step at a time, and each ends in the
 * five-argument form that calls the core.
 */
package com.tencent.tws.filetransfermanager;

import com.tencent.tws.filetransfermanager.listener.FileTransferListener;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import qrom.component.log.QRomLog;

public class FileTransferManager {

    private static final String TAG = "FileTransferManager";
    public static final int PIPE_BLUETOOTH = 1;
    public static final int PIPE_WIFI = 2;

    private final int mPipeType;

    /**
     * The holder class is loaded, and its instance created, only when the Wi-Fi manager is first
     * requested. JVM class initialization guarantees that this creation happens exactly once, and
     * the Bluetooth holder below works the same way.
     */
    private static class SingletonWifiHolder {
        private static FileTransferManager INSTANCE = new FileTransferManager(PIPE_WIFI);
    }

    private static class SingletonBluetoothHolder {
        private static FileTransferManager INSTANCE = new FileTransferManager(PIPE_BLUETOOTH);
    }

    /**
     * Called with no pipe type, this returns the Bluetooth instance.
     */
    public static FileTransferManager getInstance() {
        return getInstance(PIPE_BLUETOOTH);
    }

    public static FileTransferManager getWifiInstance() {
        return getInstance(PIPE_WIFI);
    }

    /**
     * Any type other than PIPE_WIFI or PIPE_BLUETOOTH reaches the RuntimeException. The public
     * getters pass only those two constants.
     */
    private static FileTransferManager getInstance(int pipeType) {

        QRomLog.v(TAG, "getInstance pipeType = " + pipeType);

        if (pipeType == PIPE_WIFI) {
            return SingletonWifiHolder.INSTANCE;
        } else {
            if (pipeType == PIPE_BLUETOOTH) {
                return SingletonBluetoothHolder.INSTANCE;
            }
        }

        throw new RuntimeException("getInstance pipeType " + pipeType + " is wrong.");
    }

    /**
     * Holds the external listeners. A LinkedBlockingQueue is thread-safe and its iterator is
     * weakly consistent, so adding or removing a listener while an event is being dispatched does
     * not interrupt the dispatch loops below.
     */
    private Queue<FileTransferListener> mListeners;
    private FileTransferCore mFileTransferCore;
    private FileTransferListener mTransferListener;

    private FileTransferManager(int pipeType) {
        mListeners = new LinkedBlockingQueue<FileTransferListener>();
        mPipeType = pipeType;
        mFileTransferCore = new FileTransferCore(pipeType);

        // Passes each event from the core to every registered listener, in registration order, on
        // the thread that the core calls it on.
        mTransferListener = new FileTransferListener() {

            @Override
            public void onTransferError(long id, String fileName, int err) {

                QRomLog.e(TAG, "onTransferError : listener size " + mListeners.size() + ", taskId = " + id + ", fileName = "
                        + fileName + ", errorCode = " + err + ", mPipeType = " + mPipeType);

                for (FileTransferListener listener : mListeners) {
                    listener.onTransferError(id, fileName, err);
                }
            }

            @Override
            public void onTransferComplete(long id, String path) {

                QRomLog.i(TAG, "onTransferComplete : listener " + mListeners.size() + ", taskId = " + id + ", filePath = " + path
                        + ", mPipeType = " + mPipeType);

                for (FileTransferListener listener : mListeners) {
                    QRomLog.i(TAG, "onTransferComplete taskId = " + id + ", filePath = " + path + ", listener = " + listener
                            + ", mPipeType = " + mPipeType);
                    listener.onTransferComplete(id, path);
                }
            }

            @Override
            public void onTransferCancel(long id, int reason) {

                QRomLog.w(TAG, "onTransferCancel : listener " + mListeners.size() + ", taskId =" + id + ", reason = " + reason
                        + ", mPipeType = " + mPipeType);

                for (FileTransferListener listener : mListeners) {
                    QRomLog.i(TAG, "onTransferCancel taskId = " + id + ", listener = " + listener + ", mPipeType = " + mPipeType);
                    listener.onTransferCancel(id, reason);
                }
            }

            @Override
            public void onTransferProgress(long id, String fileName, long progress) {

                QRomLog.v(TAG, "onTransferProgress : listener " + mListeners.size() + ", taskId = " + id + ", fileName = "
                        + fileName + ", progress = " + progress + ", mPipeType = " + mPipeType);

                for (FileTransferListener listener : mListeners) {
                    listener.onTransferProgress(id, fileName, progress);
                }
            }
        };

        mFileTransferCore.setFileTransferListener(mTransferListener);
    }

    /**
     * 请预先了解FileTransferListener的回调逻辑
     */
    public void setFileTransferListener(FileTransferListener listener) {

        // The contains check uses equals, so a listener already in the queue is not added a second
        // time and does not receive each event twice.
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void unRegisterTransferListener(FileTransferListener listener) {
        // Removing a listener that was never registered leaves the queue unchanged.
        mListeners.remove(listener);
    }

    /**
     * 发送文件
     *
     * @param srcPath 需要传输的文件的路径
     */
    public int sendFile(String srcPath) {

        QRomLog.d(TAG, "Going to send file:" + srcPath + ", mPipeType = " + mPipeType);
        // The chain of overloads supplies these defaults in turn: a null destination, task id 0,
        // auto transfer set to true, and a file-size factor of 1.5.
        return sendFile(srcPath, null);
    }

    /**
     * 发送文件
     *
     * @param srcPath 需要传输的文件的路径
     * @param desPath 目标路径
     */
    public int sendFile(String srcPath, String desPath) {
        return sendFile(0, srcPath, desPath);
    }

    /**
     * 发送文件
     *
     * @param taskId  自定义的任务id
     * @param srcPath 需要传输的文件的路径
     * @param destDir 目标路径
     */
    public int sendFile(long taskId, String srcPath, String destDir) {
        return sendFile(taskId, srcPath, destDir, true);
    }

    /**
     * 发送文件
     *
     * @param taskId  自定义的任务id
     * @param srcPath 需要传输的文件的路径
     * @param destDir 目标路径
     */
    public int sendFile(long taskId, String srcPath, String destDir, float timesOfFileSizeRequired) {
        // Because the last argument is a float, Java picks this overload over the boolean one.
        // Auto transfer is fixed to true here and the caller's size factor is kept.
        return sendFile(taskId, srcPath, destDir, true, timesOfFileSizeRequired);
    }

    /**
     * 发送文件
     *
     * @param taskId                    自定义的任务id
     * @param srcPath                   需要传输的文件的路径
     * @param destDir                   目标路径
     * @param autoTransferWhenConnected 是否等待连接建立后自动传输
     */
    public int sendFile(long taskId, String srcPath, String destDir, boolean autoTransferWhenConnected) {
        return sendFile(taskId, srcPath, destDir, autoTransferWhenConnected, 1.5f);
    }

    /**
     * 发送文件
     *
     * @param taskId                    自定义的任务id
     * @param srcPath                   需要传输的文件的路径
     * @param destDir                   目标路径
     * @param autoTransferWhenConnected 是否等待连接建立后自动传输
     */
    public int sendFile(long taskId, String srcPath, String destDir, boolean autoTransferWhenConnected, float timesOfFileSize) {
        QRomLog.d(TAG, "sendFile mPipeType = " + mPipeType + ", taskId = " + taskId + ", autoTransferWhenConnected = "
                + autoTransferWhenConnected + ", timesOfFileSizeRequired = " + timesOfFileSize + ", filePath = " + srcPath
                + ", dstPath = " + destDir);
        // The int returned is whatever the core reports for this request.
        return mFileTransferCore.sendFile(taskId, srcPath, destDir, autoTransferWhenConnected, timesOfFileSize);
    }

    public void cancelCurrentTask() {
        QRomLog.d(TAG, "cancelCurrentTask mPipeType = " + mPipeType);
        mFileTransferCore.cancelCurrentTask();
    }

    public void cancel(long id) {
        QRomLog.d(TAG, "cancel id = " + id + ", mPipeType = " + mPipeType);
        // Passing false to cancelTask is the only thing that sets cancel apart from
        // cancelAndDelete, which passes true.
        mFileTransferCore.cancelTask(id, false);
    }

    public void cancelAndDelete(long id) {
        QRomLog.d(TAG, "cancelAndDelete id = " + id + ", mPipeType = " + mPipeType);
        mFileTransferCore.cancelTask(id, true);
    }

}
