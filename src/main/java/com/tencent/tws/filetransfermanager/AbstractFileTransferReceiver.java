/*
 * Android service base that hands all file-receiving work to an implementation supplied by a
 * subclass. onCreate initializes that implementation and onDestroy releases it. Bound clients can
 * set a command-buffer listener, prepare a reception from a setup request and destination file,
 * feed incoming data buffers and clean up, each call passed straight through.
 */
package com.tencent.tws.filetransfermanager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tencent.tws.filetransfermanager.listener.DataReceivedListener;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;

import java.io.File;

public abstract class AbstractFileTransferReceiver extends Service {

    /**
     * One binder is created per service instance and returned from every onBind call.
     */
    private final FileTransferReceiverBinder mBinder = new FileTransferReceiverBinder();
    
    public class FileTransferReceiverBinder extends Binder {
        /**
         * Package-private, so only classes in this package can get the service object back from
         * the binder.
         */
        AbstractFileTransferReceiver getService() {
            return AbstractFileTransferReceiver.this;
        }
    }

    /**
     * Called from onCreate and on every delegated call, so the subclass must be able to return it
     * from onCreate onward. Returning a different object across calls would split the receiver
     * state.
     */
    protected abstract FileTransferReceiverImpl getFileTransferReceiverImpl();

    // abstract service lifecycle begin
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() { 
        getFileTransferReceiverImpl().init();
    }
    // abstract service lifecycle end


    // service lifecycle
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The implementation is released after the framework teardown in super.onDestroy.
        getFileTransferReceiverImpl().onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnCmdBufferReceivedListener(DataReceivedListener listener) {
        getFileTransferReceiverImpl().setOnCmdBufferReceivedListener(listener);
    }

    public void cleanUp() {
        getFileTransferReceiverImpl().cleanUp();
    }

    public void prepareToReceive(FTSetupRequest request, File destFile) {
        getFileTransferReceiverImpl().prepareToReceive(request, destFile);

    }

    public void onFileDataReceived(byte[] bufferArrivedFileData) {
        getFileTransferReceiverImpl().onFileDataReceived(bufferArrivedFileData);
    }

}
