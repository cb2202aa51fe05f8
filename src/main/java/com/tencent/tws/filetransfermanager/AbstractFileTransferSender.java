/*
 * Android service base for the sending side of a file transfer, delegating each operation to an
 * implementation returned by the subclass. onCreate initializes that implementation and onDestroy
 * releases it. Bound clients can start a send from a setup request and offset, report progress
 * chunks, cancel, clean up or register an error listener.
 */
package com.tencent.tws.filetransfermanager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tencent.tws.filetransfermanager.listener.onSenderErrListener;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;

public abstract class AbstractFileTransferSender extends Service {
    private static final String TAG = "AbstractFileTransferSender";

    public class FileTransferSenderBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the service through the
         * binder.
         */
        AbstractFileTransferSender getService() {
            return AbstractFileTransferSender.this;
        }
    }

    /**
     * Called from onCreate and from every delegated method, so it must already return a usable
     * implementation when the service is created.
     */
    protected abstract FileTransferSenderImpl getFileTransferSenderImpl();

    // abstract service lifecycle begin
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    public void setSenderErrListener(onSenderErrListener senderErrListener) {
        getFileTransferSenderImpl().setSenderErrListener(senderErrListener);
    }

    private void init() {
        getFileTransferSenderImpl().init();
    }

    // abstract service lifecycle end

    public void onProgressReceived(long chunk) {
        getFileTransferSenderImpl().onProgressReceived(chunk);
    }

    public void cancelSendingFile() {
        getFileTransferSenderImpl().cancelSendingFile();
    }

    public void sendFile(FTSetupRequest setupRequest, long offset) {
        // The request and offset are passed through unchanged; how the offset is applied is up to
        // the implementation.
        getFileTransferSenderImpl().sendFile(setupRequest, offset);
    }

    public void cleanUp() {
        getFileTransferSenderImpl().cleanUp();
    }

    // service lifecycle
    @Override
    public void onDestroy() {
        super.onDestroy();
        getFileTransferSenderImpl().onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Declared after onBind, but instance fields are set during construction, so onBind never
     * returns null.
     */
    private final FileTransferSenderBinder mBinder = new FileTransferSenderBinder();

}
