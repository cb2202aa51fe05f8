/*
 * Opens an RFCOMM socket to a Bluetooth device, writes a reconnect flag over it, and closes it
 * again five seconds later. startConnect runs on the caller's thread and only moves the state from
 * none to connecting. All socket work then runs on a private handler thread through message 1
 * (connect) and message 2 (close). A failed connect to a still-bonded device is retried after one
 * second with a fresh socket, up to five retries; connectState stays at connecting meanwhile, so
 * outside calls are ignored. Every path that ends a connect run, success included, returns
 * connectState to none.
 */
package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.utils.PipeConstants;
import com.tencent.tws.pipe.utils.PipePrefs;
import com.tencent.tws.util.BluetoothUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import qrom.component.log.QRomLog;

public class BluetoothSocketConnector {
    private final int socketTimeoutMs = 5000;
    private final String logTag = getClass().getName();

    private BluetoothSocket socket;
    private UUID serviceUuid;
    private Set<Handler> handlers = new HashSet<>();
    private Handler handler;
    private HandlerThread handlerThread;

    // 0: none, 1: connecting, 3: connected
    private int connectState;
    private OutputStream outputStream;
    /**
     * Counts failed connect attempts since the last startConnect; handleSocketConnectException
     * compares it against 5.
     */
    private int reconnectCount = 0;

    /**
     * The handler thread is started here and is never quit, so each instance keeps its own looper
     * for its whole life.
     */
    public BluetoothSocketConnector() {
        connectState = 0;
        handlerThread = new HandlerThread(logTag);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new MessageCallback());
    }

    /**
     * Read only when a new socket is created, so it has to be set before startConnect; a later
     * change affects only the next socket.
     */
    public synchronized void setServiceUuid(UUID uuid) {
        serviceUuid = uuid;
    }

    private class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // connect
                    handleConnect(msg);
                    break;

                case 2: // close socket
                    handleCloseSocket();
                    break;

                default:
                    break;
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // never reached.
            return true;
        }
    }

    // must run in handler thread
    private void handleConnect(Message msg) {
        BluetoothDevice device = (BluetoothDevice) msg.obj;

        // A retry after a failed connect gets a new socket, because the failed one is closed
        // before the retry is scheduled.
        if (!createSocket(device)) {
            return;
        }

        // socket connect is blocked here until remote accept, or timeout.
        startSocketConnect();
    }

    // must run in handler thread
    private void handleCloseSocket() {
        // Reached through the delayed message 2 after a successful write; clearing the state is
        // what lets the next startConnect through.
        closeSocket();
        closeOutStream();
        synchronized (BluetoothSocketConnector.this) {
            QRomLog.d(logTag, "handleCloseSocket, set state to state none");
            connectState = 0;
        }
    }

    /**
     * Reuses a socket that is still held; otherwise it creates one for serviceUuid. On failure the
     * state goes back to none so a later startConnect is accepted, and false stops this connect.
     */
    private boolean createSocket(BluetoothDevice bluetoothDevice) {
        if (null != socket) {
            return true;
        }

        try {
            QRomLog.d(logTag, "createSocket(), to createRfcommSocketToServiceRecord");
            socket = bluetoothDevice.createRfcommSocketToServiceRecord(serviceUuid);
            return true;

        } catch (IOException e) {
            QRomLog.e(logTag, "createSocket(), createRfcommSocketToServiceRecord fail : " + e.getMessage() + ", set state to state none");
            synchronized (BluetoothSocketConnector.this) {
                connectState = 0;
            }
            return false;
        }
    }

    // socket connect is blocked here until remote accept, or timeout.
    private void startSocketConnect() {
        try {
            // connect blocks the handler thread, so a queued message 2 or retry waits until it
            // returns.
            socket.connect();

        } catch (IOException e) {
            QRomLog.e(logTag, "startSocketConnect, IOException : " + e.getMessage());
            handleSocketConnectException();
            return;
        }

        synchronized (this) {
            // Set to connected before the write; startConnect ignores calls until the delayed
            // close or a write failure sets the state back to none.
            connectState = 3;
        }

        QRomLog.d(logTag, "socket connect success! to write reconnect req to phone, set state to state connected");
        writeReconnectFlag(PipeConstants.RECONNECT_FLAG);
    }

    private void writeReconnectFlag(byte[] flag) {
        try {
            // Kept in a field so closeOutStream can close it together with the socket.
            outputStream = socket.getOutputStream();
            outputStream.write(flag);
        } catch (IOException e) {
            QRomLog.e(logTag, "write, IOException : " + e.getMessage() + ", close socket, close outputstream and set state to state none");
            closeSocket();
            closeOutStream();
            synchronized (this) {
                connectState = 0;
            }
            return;
        }

        QRomLog.d(logTag, "write, send RECONNECT_FLAG to remote success, delay to close socket and outputstream");
        // Example: after a successful write the socket stays open 5000 ms, then message 2 closes
        // socket and stream and sets the state to none.
        handler.sendEmptyMessageDelayed(2, 5000L);
    }

    // must run in handler thread
    private void closeOutStream() {
        if (null == outputStream) {
            QRomLog.d(logTag, "closeOutStream(), mOutStream is null, ignore");
            return;
        }

        try {
            outputStream.close();
        } catch (IOException e) {
            QRomLog.d(logTag, "closeOutStream(), IOException : " + e.getMessage());
        } finally {
            // Nulling in finally lets a second call return early even if close threw.
            outputStream = null;
        }
    }

    // must run in handler thread
    private void handleSocketConnectException() {
        // A device that is no longer bonded ends the run at once, without counting or retrying.
        String addr = PipePrefs.getDeviceAddress(GlobalObj.g_appContext);
        if (!BluetoothUtil.isInBondedDevices(addr)) {
            QRomLog.d(logTag, "handleSocketConnectException(), device is unbounded, close socket and set state to state none");
            synchronized (BluetoothSocketConnector.this) {
                closeSocket();
                connectState = 0;
            }
            return;
        }

        reconnectCount++;

        QRomLog.d(logTag, "handleSocketConnectException(), reconnectCount = " + reconnectCount);

        // Example: startConnect sets the count to 0, and failures 1 to 5 each schedule a retry.
        // The sixth failed attempt ends here, so one outside call makes at most six attempts.
        if (reconnectCount > 5) {
            QRomLog.d(logTag, "handleSocketConnectException(), reconnectCount exceed max count : 5, close socket and set state to state none");
            synchronized (BluetoothSocketConnector.this) {
                closeSocket();
                connectState = 0;
            }
            return;
        }

        scheduleReconnect();
    }

    // reconnect delay
    private void scheduleReconnect() {
        // A failed socket cannot connect again, so it is closed and message 1 carries its device
        // for a new socket.
        BluetoothDevice device = socket.getRemoteDevice();
        closeSocket();
        // The retry is queued after 1000 ms on the same handler thread, so attempts stay in order
        // with any other message.
        handler.sendMessageDelayed(Message.obtain(handler, 1, device), 1000L);
    }

    // must run in handler thread
    private void closeSocket() {
        if (null == socket) {
            QRomLog.d(logTag, "closeSocket(), mSocket is null, ignore");
            return;
        }

        try {
            socket.close();
        } catch (IOException e) {
            QRomLog.e(logTag, "closeSocket(), mSocket.close() fail : " + e.getMessage());
            return;
        } finally {
            QRomLog.d(logTag, "closeSocket(), set mSocket to null");
            // Cleared in finally, so a close that throws still leaves no socket and the next
            // createSocket makes a new one.
            socket = null;
        }
    }

    public void startConnect(BluetoothDevice device) {
        synchronized (this) {
            // connect called by outside, just for connect state none, ignore other states
            if (connectState != 0) {
                QRomLog.d(logTag, "startConnect, state = " + connectState + ", return");
                return;
            }

            QRomLog.d(logTag, "startConnect, state is state none, set it to state connecting");
            connectState = 1;
        }

        // Each accepted outside start gets a fresh budget of five retries.
        reconnectCount = 0;

        // Hands the device to the handler thread as message 1; the connect itself never runs on
        // the caller's thread.
        Message.obtain(handler, 1, device).sendToTarget();
    }

}
