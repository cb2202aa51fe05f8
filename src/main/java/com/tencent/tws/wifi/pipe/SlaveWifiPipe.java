/*
 * Runs the server end of a Wi-Fi socket pipe. start() launches an accept thread that opens a
 * server socket on a system-chosen port, reports that port through the init callback and accepts
 * one peer. A writer thread and a reader thread then share the accepted socket. Outgoing payloads
 * pass through a blocking deque to the writer, which frames each one and reports status to the
 * sender's handler. The reader parses the same framing, answers the master's handshake request and
 * passes other data to registered handlers. Each thread clears its own reference on exit, and
 * onConnectLost is raised only once all three are gone.
 */
package com.tencent.tws.wifi.pipe;

import android.os.Handler;
import android.os.Message;

import com.tencent.tws.pipe.bluetooth.DeviceInfo;
import com.tencent.tws.pipe.bluetooth.PipeMessage;
import com.tencent.tws.pipe.bluetooth.PipeStatus;
import com.tencent.tws.pipe.utils.EnumCoseType;
import com.tencent.tws.pipe.utils.ByteConverter;
import com.tencent.tws.util.BytesUtil;
import com.tencent.tws.wifi.pipe.factory.OnPipeInitCallback;
import com.tencent.tws.wifi.pipe.utils.IConnectionManager;
import com.tencent.tws.wifi.pipe.utils.WifiConstantUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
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
import java.util.concurrent.TimeUnit;

import org.apache.http.util.ByteArrayBuffer;

import qrom.component.log.QRomLog;

/**
 * Each call to start() serves exactly one peer, because the server socket is closed as soon as a
 * connection is accepted. Once all threads have ended, NotifyMessage sets the state back to none,
 * so start() is accepted again.
 */
public class SlaveWifiPipe {

    private static final String TAG = "SlaveWifiPipe";
    /**
     * This lock is static, so every SlaveWifiPipe instance shares it. It guards state transitions,
     * the one-time write-exit flag, closing of mSocket and the clearing of thread references.
     */
    private static final byte[] syncStatus = new byte[0];

    // this is slave wifi pipe initialize callback
    private OnPipeInitCallback mInitCallback;

    // wifi connection state: 0 none, 1 listening, 2 connected, 3 closing
    private volatile int mState;

    /**
     * The writer and the reader share this socket. Whichever thread tears down first closes it and
     * sets it to null under syncStatus. mHandlerReceiver treats null as "connection already gone".
     */
    private Socket mSocket = null;

    /**
     * Ensures writeDataExceptionToExit queues at most one stop marker per connection. The
     * WriteThread constructor sets it back to false.
     */
    private boolean mIsWriteThreadExit = false;

    /**
     * This stays INACTIVE unless a caller changes it. While it is INACTIVE, the reader tears the
     * connection down by itself when its stream ends; otherwise it leaves teardown to whoever
     * closed the connection.
     */
    private EnumCoseType isActivieColse = EnumCoseType.INACTIVE;

    private ReadThread mRecvThread = null;
    private WriteThread mWriteThread = null;

    private AcceptThread mAcceptThread = null;

    /**
     * There is one worker thread, so onConnectLost callbacks from NotifyMessage run one at a time
     * and in order. They also run outside the syncStatus lock and off the socket threads.
     */
    private ExecutorService mExecutorService = null;

    private IConnectionManager mConnectionManager = null;

    /**
     * Producer side is composeData; the only consumer is WriteThread. The stop marker is inserted
     * at the head so it is taken before any payload already waiting.
     */
    private BlockingDeque<PipeMessage> mBlockingDeque = null;
    /**
     * Guarded by this object's monitor: add, remove and the iteration in ReadThread.sendCallBack
     * all synchronize on the pipe instance.
     */
    private Set<Handler> mReceiverHandlerSet = new HashSet<Handler>();

    // for every single message callback
    private ConcurrentHashMap<Long, WeakReference<Handler>> mWeakSendHandler = null;

    // temporary send pipe data packet array
    private ArrayList<PipeMessage> mSendPipePackArrayList = new ArrayList<PipeMessage>();

    /**
     * Must run on a thread that has a Looper, because the mHandlerReceiver field initializer
     * builds an Android Handler bound to the current thread's Looper.
     */
    public SlaveWifiPipe() {
        mState = WifiConstantUtils.STATE_NONE;
        mWeakSendHandler = new ConcurrentHashMap<Long, WeakReference<Handler>>();
        mBlockingDeque = new LinkedBlockingDeque<PipeMessage>();
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * record the close type
     * 
     * @param isActivieColse
     *            whether the connection is closed actively or not
     */
    public synchronized void setCloseType(EnumCoseType isActivieColse) {
        this.isActivieColse = isActivieColse;
    }

    /**
     * ReadThread.connectionLost reads this when its stream ends, to decide whether to close the
     * socket and stop the writer.
     */
    public synchronized EnumCoseType getCloseType() {
        return isActivieColse;
    }

    public synchronized void setConnectionHandler(IConnectionManager handler) {
        this.mConnectionManager = handler;
    }

    /**
     * Every handler in the set receives each non-private payload as a message with what = 1 and a
     * DeviceInfo in obj. Adding the same handler twice has no effect.
     */
    public synchronized void addMsgReceiverHandler(Handler handler) {
        mReceiverHandlerSet.add(handler);
    }

    public synchronized void removeMsgReceiverHandler(Handler handler) {
        mReceiverHandlerSet.remove(handler);
    }

    public synchronized void setInitCallback(OnPipeInitCallback mInitCallback) {
        this.mInitCallback = mInitCallback;
    }

    /**
     * Synchronized on the pipe instance rather than on syncStatus. mState is volatile, so getState
     * sees the latest value without locking.
     */
    private synchronized void setState(int state) {
        this.mState = state;
    }

    public int getState() {
        return this.mState;
    }

    /**
     * Sends a PipeStatus as a what = 5 message to the handler registered for this id. It then
     * removes the entry, so each id is notified at most once. If no entry exists, or the handler
     * has already been garbage-collected, nothing is sent.
     */
    private void sendDataDetectCallback(final long id, final int status) {
        if (mWeakSendHandler.containsKey(id)) {
            PipeStatus dataStatus = new PipeStatus();
            dataStatus.setId(id);
            dataStatus.setStatus(status);
            WeakReference<Handler> oldHandler = mWeakSendHandler.get(id);
            mWeakSendHandler.remove(id);
            if (oldHandler != null) {
                Handler handler = oldHandler.get();
                if (handler != null) {
                    Message msg = handler.obtainMessage(5);
                    msg.obj = dataStatus;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Wraps a payload into a PipeMessage and queues it for WriteThread. The extra field carries
     * the frame type and the type field carries the payload length. The id links the later status
     * report back to the sender.
     */
    private void composeData(final byte[] type, final byte[] data, final long id) {
        int datalen = data.length;
        // data of 3 MB or more is rejected
        if (datalen >= WifiConstantUtils.MAX_BUFFER_SIZE) {
            // Oversized payloads are never queued. For example, a payload exactly MAX_BUFFER_SIZE
            // bytes long fails the >= test here, and its sender receives status 7 straight away.
            sendDataDetectCallback(id, 7);
            return;
        }
        PipeMessage wPackBean = new PipeMessage();
        wPackBean.setExtra(type);
        wPackBean.setId(id);
        wPackBean.setType(datalen);
        wPackBean.setPayload(data);
        // The stop marker is recognized by its payload alone and goes to the head of the deque, so
        // the writer stops before sending anything still waiting. Putting into an unbounded
        // LinkedBlockingDeque does not block, so the interrupt branches only log.
        if (Arrays.equals(data, WifiConstantUtils.OVER_FLAG)) {
            try {
                mBlockingDeque.putFirst(wPackBean);
                QRomLog.d(TAG, "mBlockingDeque put the data: " + mBlockingDeque.size());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mBlockingDeque.put(wPackBean);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the sender's handler under this id and then queues the data. Reusing an id that
     * has not been reported yet overwrites the earlier handler. For example, two writes with id 42
     * before the first one is sent: the first status reaches the second handler and removes the
     * entry, and the second send reports to no one.
     */
    public void writeBuffer(WeakReference<Handler> oldHandler, final byte[] data, final long id) {
        mWeakSendHandler.put(id, oldHandler);
        composeData(WifiConstantUtils.NORMALDATA_TYPE, data, id);
    }

    /**
     * Used only by the reader, to queue the handshake reply with a private frame type instead of
     * the normal data type.
     */
    private void writeExtenderBuffer(WeakReference<Handler> oldHandler, final byte[] typeBytes, final byte[] data, final long id) {
        mWeakSendHandler.put(id, oldHandler);
        composeData(typeBytes, data, id);
    }

    /**
     * Called when a write fails or the reader's stream ends. The flag check under syncStatus
     * ensures only the first of these queues a stop marker for the current writer.
     */
    private void writeDataExceptionToExit() {
        synchronized (syncStatus) {
            QRomLog.d(TAG, "start close the Write pipe A...");
            if (!mIsWriteThreadExit) {
                mIsWriteThreadExit = true;
                QRomLog.d(TAG, "start close the Write pipe B...");
                sendOverDataToQueue();
            }
        }
    }

    /**
     * id -1 carries the stop marker. The writer checks for the marker before it would report any
     * status, so the marker itself never produces a send callback.
     */
    private void sendOverDataToQueue() {
        composeData(WifiConstantUtils.PRIVATECOMMAND_TYPE, WifiConstantUtils.OVER_FLAG, -1);
    }

    /**
     * Callers hold syncStatus and have just cleared their own thread reference. Only the last of
     * the accept, write and read threads to finish gets past this check, so onConnectLost(…, 7) is
     * raised once per full teardown.
     */
    private void NotifyMessage() {
        QRomLog.e(TAG, "start the Notify...");
        if (mWriteThread == null && mRecvThread == null && mAcceptThread == null) {
            QRomLog.e(TAG, "Actually send back message to the high level");
            mState = WifiConstantUtils.STATE_NONE;
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    if (mConnectionManager != null) {
                        mConnectionManager.onConnectLost(SlaveWifiPipe.this, 7);
                    }
                }
            });
        }
    }

    /**
     * Starts the AcceptThread to listen for a connection in server mode.
     */
    public void start() {
        QRomLog.d(TAG, "start to create the wifi socket connect.");
        synchronized (syncStatus) {
            // Only an idle pipe can start. Moving to CONNECTING under the lock makes a second
            // concurrent start() return here.
            if (mState != WifiConstantUtils.STATE_NONE) {
                return;
            }
            mState = WifiConstantUtils.STATE_CONNECTING;
        }
        // This check runs outside the lock. It relies on the state gate above to keep a second
        // AcceptThread from being created.
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
    }

    /**
     * Ignored when the pipe is already idle or closing. Otherwise it marks the pipe as closing and
     * unblocks every thread, so each one exits and calls NotifyMessage.
     */
    public void closeConnect() {
        synchronized (syncStatus) {
            if (mState == WifiConstantUtils.STATE_DISCONNECTING || mState == WifiConstantUtils.STATE_NONE) {
                return;
            }
            mState = WifiConstantUtils.STATE_DISCONNECTING;
            stopConnect();
        }
    }

    private void stopConnect() {
        QRomLog.d(TAG, "stopConnect");
        if (mAcceptThread != null) {
            try {
                // Closing the server socket makes a pending accept() throw. Because
                // closeServerSocket has already cleared mmServerSocket, the accept thread then
                // takes the branch that stops without retrying.
                mAcceptThread.closeServerSocket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mWriteThread != null) {
            // The writer is usually blocked in take(); the stop marker wakes it so it closes the
            // socket and exits.
            sendOverDataToQueue();
        }
        if (mRecvThread != null) {
            // Closing the input stream and socket makes the reader's blocking read fail, which
            // ends its loop and runs its exit path.
            mRecvThread.closeInputStreamAndSocket();
        }
    }

    /**
     * Creates the listening socket, reports its port, accepts one peer and then hands the socket
     * to the reader and writer threads. Every failure path clears mAcceptThread, sets the state
     * back to none and reports a distinct onConnectLost code: 4, 5, 6 or 7.
     */
    private class AcceptThread extends Thread {
        private ServerSocket mmServerSocket;

        @Override
        public void run() {
            QRomLog.d(TAG, "closeSocket create start..............");
            this.setName("wifi pipe AcceptThread");
            try {
                if (mmServerSocket == null) {
                    // Port 0 lets the system choose a free port. The peer learns that port only
                    // through onPipeInit.
                    mmServerSocket = new ServerSocket(0);
                    QRomLog.d(TAG, "origin mmServerSocket recv buffer :" + mmServerSocket.getReceiveBufferSize());
                }
                // if create server socket success then callback for the port
                if (mInitCallback != null) {
                    mInitCallback.onPipeInit(true, mmServerSocket.getLocalPort());
                }
                QRomLog.d(TAG, "create wifi server Socket success");
            } catch (Exception e) {
                QRomLog.e(TAG, "create wifi server Socket Failure:" + e.getMessage());
                // Socket creation failed. The connection manager gets onConnectLost(…, 4), and the
                // init callback is still told of the failure with port 0.
                createSocketFail();
                if (mInitCallback != null) {
                    mInitCallback.onPipeInit(false, 0);
                }
                return;
            }
            int failAcceptCount = 0;
            // Never ends by this condition in practice: a successful accept leaves with break, and
            // every failure returns or retries with continue.
            while (mState != WifiConstantUtils.STATE_CONNECTED) {
                try {
                    QRomLog.d(TAG, "start create the accept socket");
                    // Blocks until a peer connects or the server socket is closed.
                    mSocket = mmServerSocket.accept();
                    QRomLog.d(TAG, "origin mmServerSocket recv buffer :" + mmServerSocket.getReceiveBufferSize());
                    QRomLog.d(TAG, "origin send buffer :" + mSocket.getSendBufferSize());
                    QRomLog.d(TAG, "origin recv buffer :" + mSocket.getReceiveBufferSize());
                } catch (Exception e) {
                    QRomLog.e(TAG, "build accept Socket failed:" + e.getMessage());
                    // A non-null server socket means this was an accept error rather than a close
                    // by stopConnect, so it is retried. The counter is never reset, so the fifth
                    // failure closes the socket and reports onConnectLost(…, 6) directly on this
                    // thread.
                    if (mmServerSocket != null) {
                        failAcceptCount++;
                        if (failAcceptCount == 5) {
                            try {
                                mmServerSocket.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            mmServerSocket = null;
                            mAcceptThread = null;
                            setState(WifiConstantUtils.STATE_NONE);
                            // exit the thread callback high level
                            if (mConnectionManager != null) {
                                mConnectionManager.onConnectLost(SlaveWifiPipe.this, 6);
                            }
                            return;
                        }

                        try {
                            // After each of the first four failures it waits one second before
                            // retrying, so it gives up after about four seconds of waiting in
                            // total.
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }

                        continue;
                    } else {
                        // The server socket was closed by stopConnect. This thread exits through
                        // NotifyMessage so that teardown is reported only once all threads have
                        // stopped.
                        synchronized (syncStatus) {
                            mState = WifiConstantUtils.STATE_NONE;
                            mAcceptThread = null;
                            NotifyMessage();
                        }
                        return;
                    }
                }

                if (mSocket == null) {
                    continue;
                }

                // Closing the server socket right after accept keeps the pipe to a single peer. If
                // that close fails, the accepted socket is not used, and onConnectLost(…, 5) is
                // reported.
                try {
                    if (mmServerSocket != null) {
                        mmServerSocket.close();
                        mmServerSocket = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    closeServerSocket();
                    mAcceptThread = null;
                    if (mConnectionManager != null) {
                        mConnectionManager.onConnectLost(SlaveWifiPipe.this, 5);
                    }
                    setState(WifiConstantUtils.STATE_NONE);
                    return;
                }
                break; // build wifi socket successful
            }

            // The state is still CONNECTING at this point. It becomes CONNECTED only when the
            // handshake reply has been written, in mHandlerReceiver.
            createReadWrite(mSocket);
            mAcceptThread = null;
        }

        private void createSocketFail() {
            if (mConnectionManager != null) {
                mConnectionManager.onConnectLost(SlaveWifiPipe.this, 4);
            }
            setState(WifiConstantUtils.STATE_NONE);
            mAcceptThread = null;
        }

        /**
         * Also called from stopConnect on another thread. Clearing the field is what tells a
         * failing accept() to stop instead of retrying.
         */
        private void closeServerSocket() {
            if (mmServerSocket != null) {
                try {
                    mmServerSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mmServerSocket = null;
            }
        }

        /**
         * The writer is created and started before the reader, so the handshake reply the reader
         * queues already has a running consumer. Both constructors take their streams from the
         * shared mSocket field.
         */
        private void createReadWrite(Socket mSocket) {
            QRomLog.d(TAG, "the thread has connected........");
            if (mWriteThread == null) {
                mWriteThread = new WriteThread(mSocket);
                mWriteThread.start();
            }

            if (mRecvThread == null) {
                mRecvThread = new ReadThread(mSocket);
                mRecvThread.start();
            }

        }
    }

    /**
     * The only consumer of mBlockingDeque. It writes each message as a frame and reports status 1
     * for a successful send and 0 for a failed one. On the stop marker it fails every message
     * still waiting with status 6, closes the socket and exits.
     */
    public class WriteThread extends Thread {
        private OutputStream mOutputStream = null;

        public WriteThread(Socket newSocket) {
            synchronized (syncStatus) {
                // Resets the one-time exit flag for this connection, so a later write failure or
                // read loss can queue a stop marker again.
                mIsWriteThreadExit = false;
            }
            try {
                // If this fails, mOutputStream stays null. The first write then throws, is
                // reported as status 0 and stops the writer.
                mOutputStream = mSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same delivery rule as sendDataDetectCallback: a what = 5 PipeStatus goes to the
         * registered handler, at most once per id.
         */
        private void sendResultStatus(final long id, final int status) {
            if (mWeakSendHandler.containsKey(id)) {
                PipeStatus dataStatus = new PipeStatus();
                dataStatus.setId(id);
                dataStatus.setStatus(status);
                WeakReference<Handler> oldHandler = mWeakSendHandler.get(id);
                mWeakSendHandler.remove(id);
                if (oldHandler != null) {
                    Handler handler = oldHandler.get();
                    if (handler != null) {
                        Message msg = handler.obtainMessage(5);
                        msg.obj = dataStatus;
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void run() {
            while (true) {
                QRomLog.d(TAG, "enter the Write thread....");
                PipeMessage packBean = null;
                try {
                    // Blocks until data or a stop marker arrives. If take() is interrupted,
                    // packBean stays null and the loop simply waits again.
                    packBean = mBlockingDeque.take();
                    QRomLog.d(TAG, "get one data from mBlockingDeque");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (packBean != null) {
                    byte[] type = packBean.getExtra();
                    byte[] buffer = packBean.getPayload();
                    long id = packBean.getId();
                    int dataOffset = packBean.getType();

                    // judge the write thread can be exit or not
                    if (Arrays.equals(type, WifiConstantUtils.PRIVATECOMMAND_TYPE) && Arrays.equals(buffer, WifiConstantUtils.OVER_FLAG)) {
                        QRomLog.d(TAG, "over the flag");
                        // Messages queued after the marker are still waiting. For example, with A
                        // and B waiting, both are moved to the scratch list and each sender gets
                        // status 6, and nothing is written.
                        if (!mBlockingDeque.isEmpty()) {
                            QRomLog.d(TAG, "ok");
                            if (!mSendPipePackArrayList.isEmpty()) {
                                mSendPipePackArrayList.clear();
                            }

                            mBlockingDeque.drainTo(mSendPipePackArrayList);
                            mBlockingDeque.clear();
                            for (PipeMessage dataBean : mSendPipePackArrayList) {
                                sendResultStatus(dataBean.getId(), 6);
                            }
                        }

                        QRomLog.d(TAG, "ok22222");
                        // The socket is closed before the thread reference is cleared, so by the
                        // time NotifyMessage runs this writer no longer holds any open resource.
                        closeSocketAndOutputStream();
                        synchronized (syncStatus) {
                            QRomLog.d(TAG, "call back from the Write Thread");
                            mWriteThread = null;
                            NotifyMessage();
                        }
                        return;
                    }

                    // send normal data to the socket
                    try {
                        QRomLog.d(TAG, "start send data, type = " + type + ", length = " + dataOffset);
                        // Frame header: the type bytes followed by the length as 4 bytes, which is
                        // the size the reader expects. With a 1-byte type and a 10-byte payload,
                        // 15 bytes go on the wire.
                        byte[] headPacket = BytesUtil.arrayComb(type, ByteConverter.intToBytes(dataOffset));
                        mOutputStream.write(headPacket);
                        mOutputStream.write(buffer);
                        mOutputStream.flush();
                        QRomLog.i(TAG, "send successfully");
                        // Status 1 is what mHandlerReceiver waits for on the handshake reply
                        // before it marks the pipe as connected.
                        sendResultStatus(id, 1);
                    } catch (Exception e) {
                        QRomLog.e(TAG, "send data fail:" + e.getMessage());
                        sendResultStatus(id, 0);
                        // After reporting status 0, a write failure also stops the writer through
                        // the one-time stop marker. Messages queued behind the failed one then get
                        // status 6.
                        writeDataExceptionToExit();
                    }

                }
            }
        }

        /**
         * The same socket is closed by the reader's closeInputStreamAndSocket. Both do it under
         * syncStatus and null-check first, so only the first closer actually closes it.
         */
        private void closeSocketAndOutputStream() {
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mOutputStream = null;
                }
            }

            synchronized (syncStatus) {
                if (mSocket != null) {
                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mSocket = null;
                }
            }
        }

    }

    /**
     * Reads frames until the stream ends or becomes unusable. Each frame is one type byte, a
     * 4-byte length and that many payload bytes. Private-type frames are handled here; all others
     * go to the receiver handlers.
     */
    public class ReadThread extends Thread {
        private InputStream mInputStream = null;

        public ReadThread(Socket socket) {
            try {
                mInputStream = mSocket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            int dataOffset = 0;
            // These buffers are reused for every frame. typeSlice is one byte long, so a private
            // frame is recognized only if PRIVATECOMMAND_TYPE is exactly that single byte.
            byte[] headSlice = new byte[4];
            byte[] typeSlice = new byte[1];
            try {
                while (true) {
                    if (mInputStream == null) {
                        QRomLog.d(TAG, "the mInputStream  is over........");
                        break;
                    }

                    try {
                        int mReceivedSize = 0;

                        // get the data type
                        if (mInputStream.read(typeSlice, 0, 1) == -1) {
                            // A single read of one byte returns either 1 or -1 at end of stream.
                            // End of stream is turned into an exception so it leaves through the
                            // same path as an I/O error.
                            throw new EOFException();
                        }
                        // get the data package length
                        while (mReceivedSize < 4) {
                            // TCP can split the header. For example, reads returning 2 and then 2
                            // bytes fill offsets 0–1 and then 2–3, bringing mReceivedSize to 4.
                            int iRead = mInputStream.read(headSlice, mReceivedSize, 4 - mReceivedSize);
                            if (iRead == -1) {
                                throw new EOFException();
                            }
                            mReceivedSize += iRead;
                        }

                        if (mReceivedSize != 4) {
                            continue;
                        }

                        dataOffset = ByteConverter.bytesToInt(headSlice); // real data package length
                        // A length above the limit ends the connection, because the stream can no
                        // longer be parsed reliably. A negative length fails instead inside
                        // readLoop, when the buffer is allocated.
                        if (dataOffset > WifiConstantUtils.MAX_BUFFER_SIZE) {
                            QRomLog.e(TAG, "busy data");
                            break; // occur here busy data
                        }

                        ByteArrayBuffer dataBuffer = null;
                        try {
                            // Any failure while reading the payload, including end of stream in
                            // the middle of a frame, ends the loop and leads to the exit path.
                            dataBuffer = readLoop(mInputStream, 0, dataOffset);
                        } catch (Exception e) {
                            QRomLog.e(TAG, "read data exception:" + e.getMessage());
                            break;
                        }

                        if (dataBuffer != null) {
                            if (Arrays.equals(WifiConstantUtils.PRIVATECOMMAND_TYPE, typeSlice)) {
                                // The payload is compared by content. buffer() is exactly as long
                                // as the frame length, so the flag matches only when both the
                                // length and the bytes are equal.
                                if (Arrays.equals(WifiConstantUtils.ACTIVE_CLOSE_FLAG, dataBuffer.buffer())) {
                                    if (mConnectionManager != null) {
                                        mConnectionManager.recvEnd(SlaveWifiPipe.this);
                                    }
                                } else if (Arrays.equals(WifiConstantUtils.MASTER_SendReqTo_SLAVE, dataBuffer.buffer())) {
                                    QRomLog.i(TAG, "recv MASTER_SendReqTo_SLAVE, then prepare to send rsp to peer");
                                    // Answers the master's request by queuing the reply with id -1
                                    // and mHandlerReceiver as its status handler. A successful
                                    // send of this reply is what moves the pipe to CONNECTED.
                                    writeExtenderBuffer(new WeakReference<Handler>(mHandlerReceiver), WifiConstantUtils.PRIVATECOMMAND_TYPE,
                                            WifiConstantUtils.SLAVE_SendAnsTo_MASTER, -1);
                                }

                            } else {
                                sendCallBack(dataBuffer);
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

            // Runs however the loop ended. The reader then clears its own reference so
            // NotifyMessage can see whether the writer and accept thread are also gone.
            connectionLost();
            synchronized (syncStatus) {
                QRomLog.d(TAG, "call back from the Read Thread");
                mRecvThread = null;
                NotifyMessage();
            }
        }

        /**
         * Fills a buffer of exactly dataOffset bytes by writing straight into ByteArrayBuffer's
         * backing array. The buffer's logical length stays 0, so callers must use buffer() and not
         * toByteArray(). A zero length returns an empty array at once.
         */
        private ByteArrayBuffer readLoop(InputStream inputStream, int mReceivedSize, int dataOffset) throws IOException {
            ByteArrayBuffer dataBuffer = new ByteArrayBuffer(dataOffset);
            while (mReceivedSize < dataOffset) {
                int iRead = inputStream.read(dataBuffer.buffer(), mReceivedSize, dataOffset - mReceivedSize);
                if (iRead == -1) {
                    throw new EOFException();
                }
                mReceivedSize += iRead;
                QRomLog.d(TAG, "readLoop mReceivedSize : " + iRead + " offset : " + mReceivedSize + " length : " + dataOffset);
            }
            return dataBuffer;
        }

        /**
         * Called both from the reader's own exit path and from stopConnect on another thread. The
         * shared socket is closed under syncStatus so it is not closed twice.
         */
        private void closeInputStreamAndSocket() {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mInputStream = null;
            }

            synchronized (syncStatus) {
                if (mSocket != null) {
                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        mSocket = null;
                    }
                }
            }
        }

        /**
         * Every handler gets its own DeviceInfo, but all of them wrap the same byte array.
         */
        private void sendCallBack(ByteArrayBuffer dataBuffer) {
            synchronized (SlaveWifiPipe.this) {
            QRomLog.d(TAG, "slave wifi pipe receive data mReceiverHandlerSet size:" + mReceiverHandlerSet.size());
            for (Handler tempHandler : mReceiverHandlerSet) {
                if (tempHandler != null) {
                    DeviceInfo deInfo = new DeviceInfo();
                    deInfo.setData(dataBuffer.buffer());
                    // deliver the received data to the handler
                    tempHandler.obtainMessage(1, -1, -1, deInfo).sendToTarget();
                }
            }
            }
        }

        private void connectionLost() {
            // When the close type has been changed from INACTIVE, this does nothing and teardown
            // is left to whoever closed the connection. Otherwise the reader marks the pipe as
            // closing, closes the socket and stops the writer through the one-time stop marker.
            if (getCloseType() == EnumCoseType.INACTIVE) {
                QRomLog.d(TAG, "the start to inactive Disconnect");
                mState = WifiConstantUtils.STATE_DISCONNECTING;
                closeInputStreamAndSocket();
                writeDataExceptionToExit();
            }
        }

    }

    /**
     * receiver handler
     */
    private Handler mHandlerReceiver = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Every message here is assumed to carry a PipeStatus. The what code is not checked.
            PipeStatus dataStatus = (PipeStatus) msg.obj;
            int status = dataStatus.getStatus();
            // Only a successful send (status 1) counts. That is the handshake reply, the only
            // message registered with this handler. The mSocket check keeps a reply that finishes
            // after teardown from being reported as a new connection.
            if (status == 1) {
                // change wifi pipe status
                mState = WifiConstantUtils.STATE_CONNECTED;
                // notify the connection manager that the device is connected
                if (mConnectionManager != null && mSocket != null) {
                    mConnectionManager.onDeviceConnected(SlaveWifiPipe.this);
                }
            }
            return false;
        }

    });
}
