package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.tws.pipe.utils.EnumCoseType;
import com.tencent.tws.pipe.utils.PipeConstants;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.util.ByteArrayBuffer;

import qrom.component.log.QRomLog;

/**
 * A connection related management pipe
 */
public class ConnectPipe extends BasePipe {
	
	/**
	 * Set to true only by startConnect(); prepareConnect() refuses to connect while it is false.
	 * The accessors are synchronized because the flag is written by the caller's thread and read
	 * on the work thread.
	 */
	private boolean connectRequested = false;

    public synchronized void setConnectRequested(boolean connectRequested) {
        this.connectRequested = connectRequested;
    }

    public synchronized boolean isConnectRequested() {
        return connectRequested;
    }

    private final int SOCKET_STATE_INIT = 0;
    private final int SOCKET_STATE_SUCCESS = 1;
    private final int SOCKET_STATE_TIMEOUT = 2;

    private final String timeoutThreadName = "Pipe_Timeout_handler";
    private Handler timeoutHandler;
    private HandlerThread timeoutThread;
    private ConnectTimeoutTask timeoutTask;

    /**
     * Guards every change of connectState between the connecting thread and the timeout thread.
     * connectState leaves INIT once per attempt, to SUCCESS or to TIMEOUT, whichever side takes
     * this lock first.
     */
    private Object timeoutLock = new Object();
    private volatile int connectState;

    
    public ConnectPipe() {
        initThreads();
    }

    /**
     * The timeout task needs its own looper because socket.connect() blocks the thread that calls
     * it. Only a different thread can close the socket and cut the attempt short.
     */
    private void initThreads() {
        timeoutThread = new HandlerThread(timeoutThreadName);
        timeoutThread.start();
        timeoutHandler = new Handler(timeoutThread.getLooper());
        timeoutTask = new ConnectTimeoutTask();
    }

    @Override
    public void handleConnect(Message msg) {
        // msg.obj must be a BluetoothDevice. Both startConnect() and scheduleReconnect() post
        // message 1 with the device as obj.
        BluetoothDevice device = (BluetoothDevice) msg.obj;

        setDevice(device);

        aborted = false;

        if (!createClientSocket(device)) {
            QRomLog.d(logTag, "handleSocketCreate(), createSocket fail");
            return;
        }

        prepareConnect();
    }

    /**
     * An existing socket is reused. A failed connect that is retried drops its socket first, so the
     * retry creates a new one.
     */
    private boolean createClientSocket(BluetoothDevice device) {

        if (socket != null) {
            QRomLog.d(logTag, "createSocket(), mSocket != null");
            return true;
        }

        try {
            QRomLog.d(logTag, "createSocket(), mSocket is null, to createRfcommSocketToServiceRecord");
            socket = device.createRfcommSocketToServiceRecord(getServiceUuid());
            return true;

        } catch (IOException e) {
            QRomLog.e(logTag, "createSocket(), createRfcommSocketToServiceRecord fail : " + e.getMessage() + ", sendConnectLost reason is socket create fail");

            // State is reset and the failure is reported under stateLock, so startConnect() cannot
            // begin a new attempt between the two steps.
            synchronized (stateLock) {
                state = 0;

                // 通知socket创建失败
                notifyState(6, this);
            }

            return false;
        }
    }

    /**
     * timeout task
     */
    private class ConnectTimeoutTask implements Runnable {

        /**
         * Runs 15 s after connectWithTimeout() posts it, unless it is removed first. Closing the
         * BluetoothSocket makes the blocked connect() throw IOException, and the catch block then
         * finds TIMEOUT.
         */
        public void run() {

            // Check and set happen under one lock, so a late timeout cannot overwrite SUCCESS.
            synchronized (timeoutLock) {
                // 在检查socket是否超时之前，已经返回了状态，忽略
                if (connectState != SOCKET_STATE_INIT) {
                    QRomLog.d(logTag + "_SocketTimeOutRunable", "socketConState is not init state, ignore");
                    return;
                }

                // socket connect has timeout
                connectState = SOCKET_STATE_TIMEOUT;
                QRomLog.d(logTag + "_SocketTimeOutRunable", "socket connect timeout, close socket!");
                closeSocket();
            }

        }

    }

    private void prepareConnect() {

        // State 3 is logged as connected; a second connect is skipped.
        if (state == 3) {
            QRomLog.d(logTag, "prepareSocketConnect(), state connected, ignore");
            return;
        }

        // Without startConnect(), the socket is closed, state goes back to 0 and the listener gets
        // onConnectFailed.
        if (!isConnectRequested()) {
            QRomLog.d(logTag, "prepareSocketConnect(), device is not bonded, abort to connect");
            notifyConnectFail();
            return;
        }

        connectWithTimeout();
    }

    private void connectWithTimeout() {

        // 填充连接状态
        synchronized (timeoutLock) {
            // Reset before the timeout is posted, so the task sees INIT only for this attempt.
            connectState = SOCKET_STATE_INIT;
        }

        // 设置超时checker
        timeoutHandler.postDelayed(timeoutTask, 15 * 1000);

        try {
            QRomLog.d(logTag, "startSocketConnect(), mSocket.connect()");
            socket.connect();

            // 填充连接状态
            synchronized (timeoutLock) {
                // 是否已经超时
                if (connectState == SOCKET_STATE_INIT) {
                    connectState = SOCKET_STATE_SUCCESS;
                    QRomLog.d(logTag, "startSocketConnect(), mSocket.connect() success!");
                }
            }

            // 取消检查
            timeoutHandler.removeCallbacks(timeoutTask);

            // After the locked block the value is SUCCESS or TIMEOUT. TIMEOUT here means connect()
            // returned, but the timeout task has already closed the socket, so success is not
            // reported.
            if (connectState != SOCKET_STATE_SUCCESS) {
                QRomLog.d(logTag, "startSocketConnect(), socketConState is not success");
                return;
            }
        } catch (IOException e) {
            QRomLog.e(logTag, "startSocketConnect(), connect failure : " + e.getMessage());

            // 取消检查
            timeoutHandler.removeCallbacks(timeoutTask);

            // 如果是超时，则没有尝试连接的必要
            handleConnectException(connectState);
            return;
        }

        onConnectSuccess();
    }

    /**
     * Only non-timeout failures count toward retries, and startConnect() alone resets the count.
     * Failures 1 to 5 each retry 1 s later; failure 6 (6 > 5) gives up, so one call makes at most
     * 6 attempts.
     */
    private void handleConnectException(int connectState) {
        // 连接超时
        if (connectState == SOCKET_STATE_TIMEOUT) {
            QRomLog.d(logTag, "handleSocketConnectException(), socket connect timeout, dont to reconnect and sendConnectLost() reason is timeout");

            synchronized (stateLock) {
                state = 0;

                // 通知连接超时
                notifyState(9, this);
            }
        } else {
            // 连接异常
            reconnectCount++;
            QRomLog.d(logTag, "handleSocketConnectException(), reconnectCount = " + reconnectCount);

            // 连接超过最大次数
            if (reconnectCount > 5) {
                QRomLog.d(logTag, "handleSocketConnectException(), reconnectCount exceed max count : 5");

                synchronized (stateLock) {
                	// The socket is closed when giving up. A scheduled retry gets a new socket.
                	closeSocket();

                    state = 0;

                    // 通知连接次数达到最大
                    notifyState(7, this);
                }
                return;
            }

            closeSocket();

            scheduleReconnect();
        }
    }

    /**
     * The connect request (MASTER_SEND_REQ_TO_SLAVE) goes out before the pipe is reported ready. SlavePipe answers
     * MASTER_SEND_REQ_TO_SLAVE with SLAVE_SEND_ANS_TO_MASTER, which onCommandReceived handles here.
     */
    @Override
    public void initWriteData() {

        if (socket == null) {
            QRomLog.e(logTag, "handleWriteDataInit, mBluetoothSocket is null");
            return;
        }

        try {
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            QRomLog.e(logTag, "handleWriteDataInit, mBluetoothSocket.getOutputStream() exception : " + e.getMessage());
            return;
        }

        sendConnectRequest();

        onPipeReady(this);
    }

    /**
     * 连接请求信号
     */
    private void sendConnectRequest() {
        sendCommand(PipeConstants.PRIVATECOMMAND_TYPE, PipeConstants.MASTER_SEND_REQ_TO_SLAVE, -1);
    }

    /**
     * 发送重连
     */
    private void scheduleReconnect() {
        // Message 1 carries the same device, so handleConnect() retries against it after 1000 ms.
        Message reconnectMsg = Message.obtain(workHandler, 1, device);
        workHandler.sendMessageDelayed(reconnectMsg, 1000);
    }

    private void notifyConnectFail() {
        synchronized (stateLock) {
        	closeSocket();

            state = 0;

            if (listener != null) {
                listener.onConnectFailed(this);
            }
        }
    }

    /**
     * connect api
     */
    public void startConnect(BluetoothDevice device) {
    	// Only state 0 starts a connect. Setting state 1 under the lock makes concurrent calls
    	// start a single attempt.
    	QRomLog.d(logTag, "start to create the connect : " + state);
        synchronized (stateLock) {
        	QRomLog.d(logTag, "enter to modify the state");
            if (state != 0) {
                QRomLog.d(logTag, "startConnect, mState is : " + state + ", return it");
                return;
            }

            state = 1;
        }

        setConnectRequested(true);
        // The retry budget is reset per explicit connect, not per scheduled retry.
        reconnectCount = 0;
        callbackHandlers.clear();

        Message connectMsg = Message.obtain(workHandler, 1, device);
        connectMsg.sendToTarget();
    }

    /**
     * close pipe
     */
    public int closeConnect() {
        // Returns 4 when closing starts, or the unchanged state 0 or 4 when the call is ignored.
        synchronized (stateLock) {
           
        	if (state == 4 || state == 0) {
                QRomLog.d(logTag, "closeConnect(), mState = " + state + ", ignore");
                return state;
            }

            int oldState = state;
            state = 4;

            // 已经连接的状态，并且开启了主动断开
            if ((oldState == 3) && activeCloseEnabled && getCloseType() == EnumCoseType.ACTIVE) {
                QRomLog.d(logTag, "closeConnect(), CommandPipe will send the active close flag to remote device");
                sendActiveCloseFlag();
            }else{
                closePipe();
            }
            
            return state;
        }
    }

    /**
     * 主动断开信号，connect pipe 特有
     */
    private void sendActiveCloseFlag() {
        writeCommand(PipeConstants.PRIVATECOMMAND_TYPE, PipeConstants.ACTIVE_CLOSE_FLAG, -1L);
    }

    @Override
    public void onSocketClosed() {
    }

    @Override
    public void onCommandReceived(final ByteArrayBuffer tmp, final BasePipe pingPipe_wear) {
        // Matches only when the backing array holds exactly the flag's bytes, length included.
        if (Arrays.equals(PipeConstants.SLAVE_SEND_ANS_TO_MASTER, tmp.buffer())) {
            QRomLog.d(logTag, "receive private command type : SLAVE_SendAnsTo_MASTER, to notify this pipe connected");
            // SLAVE_SEND_ANS_TO_MASTER is SlavePipe's answer to the MASTER_SEND_REQ_TO_SLAVE request sent by sendConnectRequest().
            attachPipe(pingPipe_wear);
            return;
        }
        if (Arrays.equals(PipeConstants.CONNECTED_TO_ANOTHER_PHONE, tmp.buffer())) {
        	// CONNECTED_TO_ANOTHER_PHONE is the frame SlavePipe writes to a phone it refuses while already connected.
        	QRomLog.e(logTag, "receiver private command type : watch is connected with another phone, stop connect notify ui");
            // 收到已经连接其他手机的命令，走连接失败逻辑
            closePipe();

            notifyOtherDeviceConnected();
            return;
        }
    }

    /**
     * The listener gets getDeviceInfo() here, while other failure paths pass the pipe itself.
     */
    private void notifyOtherDeviceConnected() {
        synchronized (stateLock) {
            if (listener != null) {
                listener.onConnectFailed(getDeviceInfo());
            }
        }
    }
}
