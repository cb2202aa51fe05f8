/*
 * Gives callers one shared object that forwards listener registration, file sends and cancellation
 * to the Wi-Fi instance of FileTransferManager. That instance is fetched again on every call
 * through getWifiFileTransferManager rather than kept in a field.
 */
package com.tencent.tws.wifi.filetransfer;

import com.tencent.tws.filetransfermanager.FileTransferManager;
import com.tencent.tws.filetransfermanager.listener.FileTransferListener;

public class WifiFileTransManager {

    private WifiFileTransManager() {
        getWifiFileTransferManager();
    }

    private static class SingletonWifiHolder {
        /**
         * Built by the JVM when getInstance first touches this holder class, so creation is lazy
         * and happens once.
         */
        private static WifiFileTransManager INSTANCE = new WifiFileTransManager();
    }

    public static WifiFileTransManager getInstance() {
        return SingletonWifiHolder.INSTANCE;
    }

    private FileTransferManager getWifiFileTransferManager() {
        FileTransferManager mFileTransferManager = FileTransferManager.getWifiInstance();
        return mFileTransferManager;
    }

    public void setFileTransferListener(FileTransferListener transferListener) {
        getWifiFileTransferManager().setFileTransferListener(transferListener);
    }

    public void unRegisterTransferListener(FileTransferListener transferListener) {
        getWifiFileTransferManager().unRegisterTransferListener(transferListener);
    }

    public int sendFile(long taskId, String path, String targetPath) {
        // Returns the Wi-Fi manager's own result; taskId is the key that cancelFile later takes.
        return getWifiFileTransferManager().sendFile(taskId, path, targetPath);
    }

    public void cancelFile(long taskId) {
        getWifiFileTransferManager().cancel(taskId);
    }
}
