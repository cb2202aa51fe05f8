/*
 * Connects as a TCP client, trying up to five times, then runs a writer thread and a reader thread
 * over the one socket. writeBuffer queues payloads on a blocking deque; the writer frames each one
 * as type bytes, length and payload, then sends the registered sender's Handler a PipeStatus as
 * message 5. The reader marks the pipe CONNECTED when the slave answers the writer's request, and
 * passes other frames to every receiver Handler as message 1. Shutdown puts an over flag at the
 * head of the deque. Writer and reader then clear their fields under syncStatus, and NotifyMessage
 * reports code 7 once all three thread fields are null.
 */
package com.tencent.tws.wifi.pipe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.bluetooth.DeviceInfo;
import com.tencent.tws.pipe.bluetooth.PipeMessage;
import com.tencent.tws.pipe.bluetooth.PipeStatus;
import com.tencent.tws.pipe.utils.EnumCoseType;
import com.tencent.tws.pipe.utils.ByteConverter;
import com.tencent.tws.util.BytesUtil;
import com.tencent.tws.wifi.pipe.utils.IConnectionManager;
import com.tencent.tws.wifi.pipe.utils.WifiConstantUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.util.ByteArrayBuffer;

import qrom.component.log.QRomLog;

/**
 * 基于wifi数据传输通道, 负责连接服务端 执行连接，协议的封装,命令的发送检测，以及清空堵塞队列
 */
public class MasterWifiPipe {
    private static final String TAG = "MasterWifiPipe";
    /**
     * Lock for state changes in startConnect and closeConnect, for the writer's exit flag, for
     * closing the writer's and reader's streams, and for the thread-field clearing that leads to
     * NotifyMessage.
     */
    private static final byte[] syncStatus = new byte[0];

    /*发送线程标志位，确保优先发送结束包之后，数据全部清空完成才退出线程*/
    private boolean mIsWriteThreadExit = false;

    /**
     * ACTIVE makes closeConnect send ACTIVE_CLOSE_FLAG from a connected pipe and makes
     * ReadThread.connectionLost do nothing; with INACTIVE, the default, a read failure tears the
     * pipe down itself.
     */
    private EnumCoseType isActivieColse = EnumCoseType.INACTIVE;

    //通道接收回调函数
    private IConnectionManager mConnectionManager = null;

    //连接状态: 0 空闲, 1 连接中, 2 已连接, 3 已断开
    private int mState;

    /**
     * The three thread fields are cleared by their own threads on exit; NotifyMessage reports the
     * loss only when all three are null.
     */
    private ReadThread mRecvThread = null;

    private WriteThread mWriteThread = null;

    private ConnectThread mConnectThread = null;

    //负责回调的线程池
    private ExecutorService mExecutorService = null;

    /**
     *负责外部发数据放置的阻塞队列
     */
    private BlockingDeque<PipeMessage> mBlockingDeque = null;

    //发送数据的弱引用
    private ConcurrentHashMap<Long, WeakReference<Handler>> mWeakSendHandler = null;

    //接收数据的Handler集合
    private Set<Handler> mReceiverHandlerSet = new HashSet<>();

    /**
     * Scratch list that the writer drains leftover messages into at shutdown, so that each
     * registered sender can be told status 6.
     */
    private ArrayList<PipeMessage> mSendPipePackArrayList = new ArrayList<PipeMessage>();

    public MasterWifiPipe() {

        mState = WifiConstantUtils.STATE_NONE;
        mWeakSendHandler = new ConcurrentHashMap<Long, WeakReference<Handler>>();
        mBlockingDeque = new LinkedBlockingDeque<PipeMessage>();
        // One worker thread, so connection-lost callbacks run off the I/O threads and in the order
        // they were submitted.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public synchronized void setCloseType(EnumCoseType isActivieColse){
        this.isActivieColse = isActivieColse;
    }

    public synchronized EnumCoseType getCloseType(){
        return this.isActivieColse;
    }
    /**
     * 设置连接的处理接口
     *
     * @param iConnectionManager
     */
    public synchronized void setConnectionHandler(IConnectionManager iConnectionManager) {
        this.mConnectionManager = iConnectionManager;
    }

    /**
     * 添加数据处理的接口
     **/
    public synchronized void addMsgReceiverHandler(Handler receiverHandler) {
        mReceiverHandlerSet.add(receiverHandler);
    }

    public synchronized void removeMsgReceiverHandler(Handler receiverHandler) {
        mReceiverHandlerSet.remove(receiverHandler);
    }

    /**
     * Set the current state of the connection
     *
     * @param state An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        mState = state;
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * 写入数据, 并且把对应的数据的id与发送方的弱引用会放到本Map里
     */
    public void writeBuffer(WeakReference<Handler> sendRef, byte[] sendData, long key) {

        // Registered before queuing so the writer finds the sender when it reports the result; a
        // repeated key replaces the earlier sender, which then gets no status.
        mWeakSendHandler.put(key, sendRef);
        composeData(WifiConstantUtils.NORMALDATA_TYPE, sendData, key);
    }


    /**
     * 写入扩展命令
     */
    private void writeExtenderBuffer(byte[] extenderType, byte[] extenderData, long key) {
        composeData(extenderType, extenderData, key);
    }

    private void composeData(byte[] extenderType, byte[] sendData, long key) {
        int sendDataLen = sendData.length;
        // MAX_BUFFER_SIZE is 3,145,728 bytes. At or above this the message is never queued and the sender
        // gets status 7 at once. ReadThread rejects lengths above the same value.
        if (sendDataLen >= WifiConstantUtils.MAX_BUFFER_SIZE) {
            sendDataDetectCallback(key, 7);
            return;
        }

        // type carries the payload length, not a kind; extra carries the type bytes, and id
        // carries the sender key, which is -1 for internal commands.
        PipeMessage pipeMessage = new PipeMessage();
        pipeMessage.setExtra(extenderType);
        pipeMessage.setId(key);
        pipeMessage.setType(sendDataLen);
        pipeMessage.setPayload(sendData);

        // The over flag goes to the head so the writer stops before sending anything queued
        // earlier; other data goes to the tail in FIFO order. The deque is unbounded, so put does
        // not wait in practice.
        if (Arrays.equals(sendData, WifiConstantUtils.OVER_FLAG)) {
            try {
                mBlockingDeque.putFirst(pipeMessage);
                QRomLog.d(TAG, "mBlockingDeque put the data: " + mBlockingDeque.size());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mBlockingDeque.put(pipeMessage);
                QRomLog.d(TAG, "current blockingqueue size = " + mBlockingDeque.size());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //数据发送失败的回调
    private void sendDataDetectCallback(long key, int status) {
        // Only keys registered through writeBuffer get a report, and the entry is removed so each
        // key is reported at most once. The status arrives as message 5 with a PipeStatus, or is
        // dropped if the Handler was collected.
        if (mWeakSendHandler.containsKey(key)) {
            PipeStatus sendDataStatus = new PipeStatus();
            sendDataStatus.setId(key);
            sendDataStatus.setStatus(status);

            //弱引用
            WeakReference<Handler> weakReference = mWeakSendHandler.get(key);
            //检测完后就删除
            mWeakSendHandler.remove(key);


            if (weakReference != null) {
                Handler mSenderHandler = weakReference.get();
                if (mSenderHandler != null) {
                    Message msg = mSenderHandler.obtainMessage(5);
                    msg.obj = sendDataStatus;
                    mSenderHandler.sendMessage(msg);
                }
            }
        }
    }


    /**
     * Can run more than once for one shutdown, from stopConnect and from writeDataExceptionToExit;
     * the writer stops at the first, and WriteThread.run clears any leftover before the next
     * connection.
     */
    private void sendOverDataToQueue() {
        QRomLog.d(TAG, "send the over flag..............");
        //放入关闭的标志
        composeData(WifiConstantUtils.PRIVATECOMMAND_TYPE, WifiConstantUtils.OVER_FLAG, -1L);
    }

    private void sendActiveCloseFlag() {
        QRomLog.d(TAG, "send the active close flag..............");
        composeData(WifiConstantUtils.PRIVATECOMMAND_TYPE, WifiConstantUtils.ACTIVE_CLOSE_FLAG, -1L);
    }

    /**
     * The flag makes only the first of a write failure and a read-side loss queue the over flag;
     * the WriteThread constructor resets it for the next connection.
     */
    private void writeDataExceptionToExit() {
        synchronized (syncStatus) {
            if (!mIsWriteThreadExit) {
                mIsWriteThreadExit = true;
                sendOverDataToQueue();
            }
        }
    }

    /*
     * 开始连接远端设备
     */
    public void startConnect(String ipAddress, int port) {
        QRomLog.d(TAG, "start to create the connect:" + mState);
        synchronized (MasterWifiPipe.syncStatus) {
            QRomLog.d(TAG, "enter to modify the state");
            // Starts only from NONE: calls while connecting, connected or disconnecting return at
            // once, so no second ConnectThread is made while one is pending.
            if (mState != WifiConstantUtils.STATE_NONE) {
                return;
            }

            mState = WifiConstantUtils.STATE_CONNECTING;
        }

        // The ConnectThread clears this field itself when it gives up, when Wi-Fi is missing, or
        // after it has started the I/O threads.
        if (mConnectThread == null) {
            QRomLog.d(TAG, "mConnectThread is null, to new one");
            mConnectThread = new ConnectThread(ipAddress, port);
            mConnectThread.start();
        }
    }


    public void closeConnect() {
        // Returns at once if already disconnecting or idle, so a second close does nothing and
        // teardown runs once.
        synchronized (MasterWifiPipe.syncStatus) {
            //当前的状态已经断开，则直接返回
            if (mState == WifiConstantUtils.STATE_DISCONNECTING || mState == WifiConstantUtils.STATE_NONE) {
                return;
            }

            // Remembers whether the pipe was connected before the state turns DISCONNECTING.
            // Setting that state first makes a WriteThread that starts now re-queue the over flag,
            // and keeps startConnect refusing until NotifyMessage resets the state to NONE.
            int preState = mState;

            //状态优先改变
            mState = WifiConstantUtils.STATE_DISCONNECTING;

            // The active-close flag goes out only from an established connection and only after
            // setCloseType(ACTIVE).
            if (preState == WifiConstantUtils.STATE_CONNECTED && getCloseType() == EnumCoseType.ACTIVE) {
                QRomLog.d(TAG, "send the active close flag");
                sendActiveCloseFlag();
            }
            stopConnect();
        }
    }

    private void stopConnect() {
        QRomLog.d(TAG, "stopConnect");
        // Closing the socket makes a blocked connect throw. Because closeSocket leaves mmSocket
        // null, every later attempt fails at once while Wi-Fi stays up, so the thread ends after
        // its fifth failure with code 6.
        if (mConnectThread != null) {
            try {
                mConnectThread.closeSocket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //已经配对上了
        if (mWriteThread != null) {
            // A write thread exists only after a successful connect; the over flag makes it fail
            // the queued messages with status 6, close the socket and exit.
            sendOverDataToQueue();
        }

        // Closing the socket under the reader makes its blocked read throw, so the reader leaves
        // its loop and clears mRecvThread.
        if (mRecvThread != null) {
            QRomLog.d(TAG, "stopConnect the InputStream..........");
            mRecvThread.closeInputStreamAndSocket();
        }
    }

    /**
     * 在连接中才会调用的函数
     */
    private void stopConnecting() {
        // Called only when Wi-Fi is down during the connect loop, before any I/O thread exists, so
        // only the connecting socket is closed.
        QRomLog.d(TAG, "start to disconnect from Connecting");
        if (mConnectThread != null) {
            try {
                mConnectThread.closeSocket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Its callers hold syncStatus and have just cleared their own thread field. It acts only when
     * the write, read and connect fields are all null, and sets NONE so that startConnect works
     * again.
     */
    private void NotifyMessage() {
        if (mWriteThread == null && mRecvThread == null && mConnectThread == null) {
            QRomLog.e(TAG, "Actually call back to the high level");

            mState = WifiConstantUtils.STATE_NONE;

            // Code 7 is reported through the executor, so the listener runs on neither I/O thread.
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    if (null != mConnectionManager) {
                        mConnectionManager.onConnectLost(MasterWifiPipe.this, 7);
                    }
                }
            });
        }
    }

    /***
     * the connect thread, connects to the remote side with retries
     */
    private class ConnectThread extends Thread {
        private Socket mmSocket = null;
        private String mIp = null;

        private int mPort;

        public ConnectThread(String ipAddress, int port) {
            mIp = ipAddress;
            mPort = port;
        }

        @Override
        public void run() {
            setName("wifi pipe ConnectThread");

            if (mmSocket == null) {
                mmSocket = new Socket();
            } else {
                return;
            }
            /*
            * 在client端，若有需要重连行为，这里采用5次重连策略。
            * 最多重连5次，若还是没有成功，则异常退出
            */
            int retryConnect = 0;

            // Each pass makes one connect attempt. The loop is left only on a successful connect,
            // a CONNECTED state, missing Wi-Fi, the fifth failure or an interrupted sleep.
            while (true) {
                if (mState == WifiConstantUtils.STATE_CONNECTED)
                    break;

                String wifiBoundStatus = "";
                try {
                    wifiBoundStatus = "" + getBoundStatus();
                    QRomLog.d(TAG, "getBoundStatus : " + wifiBoundStatus);
                    // Without a connected Wi-Fi network the thread gives up at once with state
                    // NONE and reports recvEnd rather than onConnectLost.
                    if (getBoundStatus()) {
                        InetSocketAddress socketAddress = new InetSocketAddress(mIp, mPort);
                        // A failed connect leaves its socket closed, so each retry needs a new
                        // one; a socket that closeSocket dropped stays dropped.
                        if (retryConnect > 0 && mmSocket != null) {
                            mmSocket = new Socket();
                        }
                        // No timeout is given, so connect blocks until it succeeds, the OS gives
                        // up, or closeSocket closes the socket.
                        mmSocket.connect(socketAddress);
                    } else {
                        stopConnecting();
                        setState(WifiConstantUtils.STATE_NONE);
                        MasterWifiPipe.this.mConnectThread = null;
                        if (mConnectionManager != null) {
                            mConnectionManager.recvEnd(MasterWifiPipe.this);
                        }
                        return;
                    }
                    QRomLog.d(TAG, "origin send buffer :" + mmSocket.getSendBufferSize());
                    QRomLog.d(TAG, "origin recv buffer :" + mmSocket.getReceiveBufferSize());
                    // Success leaves the loop straight away; the one-second sleep below runs only
                    // after a failed attempt.
                    break;
                } catch (Exception e) {
                    QRomLog.d(TAG, "connect failure:" + e.getMessage());
                    retryConnect++;
                    QRomLog.d(TAG, "enter the connect data:" + retryConnect);
                    // Any exception counts as an attempt. For example, failures 1 to 4 each sleep
                    // a second and retry, and the fifth closes the socket, resets the state to
                    // NONE and reports code 6.
                    if (retryConnect == 5) {
                        closeSocketAndExit();
                        if (mConnectionManager != null) {
                            mConnectionManager.onConnectLost(MasterWifiPipe.this, 6);
                        }
                        return;
                    }
                }

                try {
                    // An interrupt during the pause ends the thread with code 5.
                    Thread.sleep(1000);
                } catch (InterruptedException e2) {
                    QRomLog.e(TAG, "InterruptedException:" + e2.getMessage());
                    closeSocketAndExit();
                    if (mConnectionManager != null) {
                        mConnectionManager.onConnectLost(MasterWifiPipe.this, 5);
                    }
                    return;
                }
            }
            // Writer and reader share this socket; the connect thread clears its own field only
            // after both have been started.
            createReadWrite(mmSocket);
            MasterWifiPipe.this.mConnectThread = null;
        }

        /**
         * True only when the Wi-Fi network's state is CONNECTED; an exception here is caught by
         * the retry loop and counts as a failed attempt.
         */
        private boolean getBoundStatus() {
            final ConnectivityManager connectivityManager = (ConnectivityManager) GlobalObj.g_appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean connected = (mWifi.getState() == NetworkInfo.State.CONNECTED);
            return connected;
        }

        /**
         * Leaves state and the thread field alone; when called from other threads, it relies on
         * the ConnectThread reaching an exit path of its own.
         */
        private void closeSocket() {
            if (mmSocket != null) {
                try {
                    mmSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mmSocket = null;
            }
        }

        /**
         * Exit path for the thread's own failures: resets the state to NONE so startConnect can
         * run again.
         */
        private void closeSocketAndExit() {
            if (mmSocket != null) {
                try {
                    mmSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mmSocket = null;
            }

            setState(WifiConstantUtils.STATE_NONE);
            MasterWifiPipe.this.mConnectThread = null;
        }

        private void createReadWrite(Socket socket) {
            if (mWriteThread == null) {
                mWriteThread = new WriteThread(socket);
                mWriteThread.start();
            }
            if (mRecvThread == null) {
                mRecvThread = new ReadThread(socket);
                mRecvThread.start();
            }
        }
    }

    /**
     * 负责数据的发送逻辑，只发生一个数据的发送，死循环接受数据，只有接收到对应的结束回话标志位之后，再关闭对应的Token,
     * 同时清空阻塞队列
     */
    public class WriteThread extends Thread {
        private OutputStream mOutputStream = null;
        private Socket mSocket = null;

        public WriteThread(Socket socket) {
            super("MasterWifiPipe%WriteThread");
            mSocket = socket;

            // Resets the shared exit flag so writeDataExceptionToExit can queue an over flag once
            // for this connection.
            mIsWriteThreadExit = false;

            try {
                // If this fails, mOutputStream stays null, so the first write throws, reports
                // status 0 and queues the over flag.
                mOutputStream = mSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            QRomLog.d(TAG, "write thread start 。。。。。。。。。");
            //在数据发送之前，先清空之前的检测集合
            synchronized (MasterWifiPipe.syncStatus) {
                // Drops anything left from an earlier connection, including stale over flags,
                // before the new request is queued.
                if (!mBlockingDeque.isEmpty())
                    mBlockingDeque.clear();
                // A close that ran before this thread started queued an over flag that the clear
                // above dropped, so queue it again.
                if (mState == WifiConstantUtils.STATE_DISCONNECTING) {
                    sendOverDataToQueue();
                }
            }

            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // Request with key -1, so no sender is told its result; ReadThread sets CONNECTED only
            // when SLAVE_SendAnsTo_MASTER comes back.
            writeExtenderBuffer(WifiConstantUtils.PRIVATECOMMAND_TYPE, WifiConstantUtils.MASTER_SendReqTo_SLAVE, -1L);

            while (true) {
                PipeMessage pipeMessage = null;
                QRomLog.d(TAG, "mBlockingDeque.take.....");

                try {
                    // An interrupted take leaves pipeMessage null, and the loop simply waits
                    // again.
                    pipeMessage = mBlockingDeque.take();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                if (pipeMessage != null) {
                    QRomLog.d(TAG, "get the sendData ===> 1");

                    byte[] extenderType = pipeMessage.getExtra();
                    byte[] message = pipeMessage.getPayload();
                    long curKey = pipeMessage.getId();
                    int sendLen = pipeMessage.getType();

                    // Only OVER_FLAG under PRIVATECOMMAND_TYPE ends the thread; the same bytes
                    // under another type are sent as data.
                    if (Arrays.equals(extenderType, WifiConstantUtils.PRIVATECOMMAND_TYPE)
                            && Arrays.equals(message, WifiConstantUtils.OVER_FLAG)) {
                        QRomLog.d(TAG, "over the flag");

                        // Messages still queued behind the over flag are never written; each
                        // registered sender gets status 6.
                        if (!mBlockingDeque.isEmpty()) {
                            QRomLog.d(TAG, "ok");
                            if (!mSendPipePackArrayList.isEmpty()) {
                                mSendPipePackArrayList.clear();
                            }
                            mBlockingDeque.drainTo(mSendPipePackArrayList);
                            mBlockingDeque.clear();

                            for (PipeMessage pipePackTmp : mSendPipePackArrayList) {
                                long keyTmp = pipePackTmp.getId();
                                sendResultStatus(keyTmp, 6);
                            }
                        }
                        QRomLog.d(TAG, "ok22222");
                        // Closing the socket here also makes the reader's blocked read throw, so
                        // the reader exits too.
                        closeSocketAndOutputStream();
                        synchronized (MasterWifiPipe.syncStatus) {
                            QRomLog.e(TAG, "callback form the Write Thread");
                            mWriteThread = null;
                            NotifyMessage();
                        }
                        return;
                    }

                    QRomLog.d(TAG, "send the Data really ===> 2");
                    //普通数据发送
                    try {
                        // Frame layout: the type bytes and the length from
                        // ByteConverter.intToBytes go out in one write, then the payload.
                        // ReadThread reads the type as one byte and the length as four.
                        byte[] sendLenBytes = ByteConverter.intToBytes(sendLen);

                        byte[] sCombBytes = BytesUtil.arrayComb(extenderType, sendLenBytes);

                        mOutputStream.write(sCombBytes);
                        QRomLog.d(TAG, "send the Data really ===> 3");

                        mOutputStream.write(message);

                        QRomLog.d(TAG, "send the Data really ===> 4");
                        mOutputStream.flush();

                        QRomLog.d(TAG, "send successfully");
                        // Status 1 means the bytes were flushed to the socket, not that the peer
                        // has read them.
                        sendResultStatus(curKey, 1);

                    } catch (Exception e) {
                        QRomLog.e(TAG, "send data fail:" + e.getMessage());
                        // A failed write reports status 0 for this message. Unless an exit was
                        // already requested, it then queues the over flag at the head, so the next
                        // take ends the thread and fails the rest with status 6.
                        sendResultStatus(curKey, 0);

                        writeDataExceptionToExit();
                    }
                }
            }//eof of while

        }

        /**
         * Same report path as sendDataDetectCallback; the statuses used here are 1 for sent, 0 for
         * a failed write and 6 for dropped at shutdown.
         */
        private void sendResultStatus(long key, int status) {
            if (mWeakSendHandler.containsKey(key)) {
                PipeStatus sendDataStatus = new PipeStatus();
                sendDataStatus.setId(key);
                sendDataStatus.setStatus(status);

                //弱引用
                WeakReference<Handler> weakReference = mWeakSendHandler.get(key);
                //检测完后就删除
                mWeakSendHandler.remove(key);

                if (weakReference != null) {
                    Handler mSenderHandler = weakReference.get();
                    if (mSenderHandler != null) {
                        Message msg = mSenderHandler.obtainMessage(5);
                        msg.obj = sendDataStatus;
                        mSenderHandler.sendMessage(msg);
                    }
                }
            }
        }

        /**
         * Locked by syncStatus so it cannot interleave with stopConnect or with the reader closing
         * the same socket.
         */
        private void closeSocketAndOutputStream() {
            synchronized (syncStatus) {
                if (mOutputStream != null) {
                    try {
                        mOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        mOutputStream = null;
                    }
                }

                if (mSocket != null) {
                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        QRomLog.e(TAG, "closeSocketAndOutputStream-- close -->:" + e);
                    } finally {
                        mSocket = null;
                    }

                }
            }
        }
    }

    /***
     * the reeive data thread, to receive the data, while dis connect with the
     * other
     *
     */
    public class ReadThread extends Thread {
        private InputStream mInputStream = null;
        private Socket mSocket = null;

        public ReadThread(Socket socket) {
            super("MasterWifiPipe%ReadThread");
            mSocket = socket;
            try {
                // If this fails, mInputStream stays null and run leaves its loop at once, then
                // takes the normal lost-connection path.
                mInputStream = mSocket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Blocks until exactly dataLength bytes fill the buffer starting at readPos. A length of 0
         * returns an empty buffer.
         */
        private ByteArrayBuffer readLoop(final InputStream inStream,  int readPos, final int dataLength) throws IOException {
            // buffer() returns the backing array, whose size is exactly dataLength, so callers use
            // it whole. A negative length from the header makes this constructor throw, which run
            // treats as a read error.
            final ByteArrayBuffer buffer = new ByteArrayBuffer(dataLength);
            while (readPos < dataLength) {
                final int readCount = inStream.read(buffer.buffer(), readPos ,dataLength - readPos);
                if (readCount == -1) {
                    throw new EOFException();
                }
                readPos += readCount;
            }
            return buffer;
        }

        @Override
        public void run() {
            byte[] headerBuffer = new byte[4];
            byte[] extenderBytes = new byte[1];

            try {
                while (true) {
                    if (null == mInputStream) {
                        QRomLog.d(TAG, "the mInputStream  is over........");
                        break;
                    }

                    try {
                        int curIndex = 0;

                        //获取扩展命令
                        if (mInputStream.read(extenderBytes, 0, 1) == -1) {
                            throw new EOFException();
                        }

                        // The type byte needs no loop because a blocking one-byte read returns 1
                        // or -1; the length bytes can arrive in pieces, so they are collected
                        // until all four are in.
                        while (curIndex < headerBuffer.length) {
                            final int readCount = mInputStream.read(headerBuffer,curIndex, headerBuffer.length - curIndex);
                            if (readCount == -1) {
                                throw new EOFException();
                            }
                            curIndex += readCount;
                        }
                        if (curIndex == headerBuffer.length) {
                            int readPos = 0;
                            /**************--接收数据计算逻辑--**************/
                            final int dataLength = ByteConverter.bytesToInt(headerBuffer);

                            QRomLog.d(TAG, "dataLength:" + dataLength);

                            // Lengths above MAX_BUFFER_SIZE (3,145,728) end the read loop and drop the
                            // connection. Exactly MAX_BUFFER_SIZE is still read, although composeData
                            // never sends that size.
                            if (dataLength > WifiConstantUtils.MAX_BUFFER_SIZE) {
                                QRomLog.e(TAG, "busy data");
                                break;
                            }

                            ByteArrayBuffer bufferRead = null;
                            try {
                                // readPos is 0, so the whole payload is read; a length of 0 yields
                                // an empty array.
                                bufferRead = this.readLoop(mInputStream, readPos, dataLength);

                                // Private-command frames are only checked for the slave's answer;
                                // any other private command is read and ignored. Every other type
                                // goes to the receiver Handlers.
                                if (Arrays.equals(WifiConstantUtils.PRIVATECOMMAND_TYPE, extenderBytes)) {
                                    if (Arrays.equals(WifiConstantUtils.SLAVE_SendAnsTo_MASTER, bufferRead.buffer())) {
                                        mState = WifiConstantUtils.STATE_CONNECTED;
                                        if (null != mConnectionManager)
                                            mConnectionManager.onDeviceConnected(MasterWifiPipe.this);
                                    }
                                } else {
                                    //数据的回调逻辑
                                    sendCallBack(bufferRead);
                                }
                            } catch (Exception e) {
                                QRomLog.e(TAG, "read data exception:" + e.getMessage());
                                break;
                            }
                        }
                    } catch (Exception e) {
                        QRomLog.e(TAG, "IOException message 11111:" + e.getMessage());
                        break;
                    }
                }
            } catch (Exception e) {
                QRomLog.e(TAG, "IOException from the socket:" + e.getMessage());
            }

            connectionLost();
            synchronized (syncStatus) {
                QRomLog.e(TAG, "callback form the Read Thread");
                mRecvThread = null;
                NotifyMessage();
            }

        }

        private void closeInputStreamAndSocket() {
            synchronized (syncStatus) {
                QRomLog.d(TAG, "close the InputStream....");
                if (mInputStream != null) {
                    try {
                        mInputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    mInputStream = null;
                }

                QRomLog.d(TAG, "close the Socket....");
                if (mSocket != null) {
                    try {
                        mSocket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    mSocket = null;
                }
            }
        }

        private void sendCallBack(ByteArrayBuffer buffer) {
            QRomLog.d(TAG, "receiver sendCallBack mReceiverHandlerSet.size:" + mReceiverHandlerSet.size());

            // Holds the pipe's monitor, the same lock that addMsgReceiverHandler and
            // removeMsgReceiverHandler take, so the set cannot change during iteration. Each
            // Handler gets its own DeviceInfo as message 1 with arg1 and arg2 of -1.
            synchronized (MasterWifiPipe.this) {
                for (Handler handler : mReceiverHandlerSet) {
                    if (handler != null) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setData(buffer.buffer());
                        //通知数据回调的批处理
                        handler.obtainMessage(1, -1, -1, deviceInfo).sendToTarget();
                    }
                }
            }
        }

        /**
         * With the ACTIVE close type it does nothing and leaves shutdown to closeConnect. With
         * INACTIVE it marks the pipe DISCONNECTING, closes the reader's stream and socket, and has
         * the writer exit once.
         */
        private void connectionLost() {
            //如果为主动关闭的话，则不需要设置为失连状体
            if (getCloseType() == EnumCoseType.INACTIVE) {
                mState = WifiConstantUtils.STATE_DISCONNECTING;
                closeInputStreamAndSocket();

                writeDataExceptionToExit();
            }
        }
    }
}
