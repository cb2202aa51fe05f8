/*
 * Runs a Bluetooth RFCOMM link to an iOS device over the IapTransport iAP2 layer, and frames the
 * data that travels in both directions. Connection setup takes one of two routes: an outgoing
 * connect on the connect thread (tryReconnect or connectInitiative), or an incoming socket
 * accepted on the accept thread. Both routes end in onSocketConnected, which hands the streams to
 * BluetoothProvider and starts Iap2MainStart. When BluetoothProvider reports onIapConnected, the
 * read and write loops are posted to their own HandlerThreads. Incoming data is split into
 * {type:1}{length:4}{content} packets and routed by type; outgoing data goes through sendQueue in
 * the same frame. The connection state, the separate specialState and a single timeout token link
 * the handshake, name-switch, unbind and disconnect paths.
 */
package com.tencent.tws.pipe.ios;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.node.bluetooth.ios.BluetoothProvider;
import com.android.node.bluetooth.ios.IapTransport;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.bluetooth.DeviceInfo;
import com.tencent.tws.pipe.bluetooth.PipeMessage;
import com.tencent.tws.pipe.AcceptCallback;
import com.tencent.tws.pipe.ios.framework.BaseHelper;
import com.tencent.tws.pipe.ios.proto.ConnectStateData;
import com.tencent.tws.pipe.utils.ByteConverter;
import com.tencent.tws.pipe.utils.PipeConstants;
import com.tencent.tws.pipe.utils.PipePrefs;
import com.tencent.tws.util.BluetoothUtil;
import com.tencent.tws.util.BytesUtil;
import com.tencent.tws.util.SeqGenerator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingDeque;

import qrom.component.log.QRomLog;

/**
 * Also the OnIapConnListener for BluetoothProvider, so the iAP layer reports connect and
 * disconnect events back into the state handling here.
 */
public class IosPipeManager extends BaseHelper implements BluetoothProvider.OnIapConnListener{

    private final String emptyString = "";

    private Context appContext;

    private DmStatusCallback dmStatusCallback;
    private ConnectStateCallback stateCallback;
    /**
     * Holds the first name-switch message, with its index already bumped by one; a non-null value
     * means a reply is awaited, and it is cleared once that reply is checked.
     */
    private ConnectStateData stateData;
    /**
     * Tested in onUnbindMsg to tell a first unbind message from a repeat.
     */
    private ConnectStateData unbindStateData;

    /**
     * Guards acceptWaiting, so startAcceptListen and the accept loop agree on whether an accept is
     * already blocked.
     */
    private final Object acceptLock = new Object();
    /**
     * Held while the streams and socket are closed and nulled, so one close sequence runs at a
     * time.
     */
    private final Object streamLock = new Object();
    /**
     * Serialises closing and nulling of serverSocket in closeServerSocket.
     */
    private final Object serverLock = new Object();
    private BluetoothAdapter bluetoothAdapter = null;
    protected OutputStream outputStream = null;
    protected InputStream inputStream = null;
    protected final String connectThreadName = "Pipe_Conncet_Handler";
    protected Handler connectHandler;
    protected HandlerThread connectThread;

    protected final String acceptThreadName = "Pipe_Accept_Conncet_Handler";
    protected Handler acceptHandler;
    protected HandlerThread acceptThread;

    protected final String writeThreadName = "Pipe_Write_Handler";
    protected Handler writeHandler;
    protected HandlerThread writeThread;

    protected final String readThreadName = "Pipe_Read_Handler";
    protected Handler readHandler;
    protected HandlerThread readThread;

    /**
     * Volatile because these sockets are set and cleared from the accept, connect, read and IAP
     * callback threads.
     */
    private volatile BluetoothServerSocket serverSocket;
    private volatile BluetoothSocket socket;

    /**
     * A copy-on-write set, so notifyCommandCallbacks can iterate on the read thread while handlers
     * are added or removed elsewhere.
     */
    private Set<Handler> callbackHandlers = new CopyOnWriteArraySet<Handler>();
    /**
     * Outgoing packets; runWriteLoop blocks on take() and stopWriteLoop puts a sentinel at the
     * tail to end it.
     */
    protected BlockingDeque<PipeMessage> sendQueue = null;
    private static final UUID listenUuid = UUID.fromString("");
    private static final UUID connectUuid = UUID.fromString("");
    /**
     * Reused scratch list that onWriteLoopDone drains leftover packets into before reporting each
     * one as failed.
     */
    private ArrayList<PipeMessage> drainedPacks = new ArrayList<PipeMessage>();
    private AcceptCallback connectionListener;

    /**
     * True only while serverSocket.accept() is blocked; startAcceptListen checks it so a second
     * listen message is not queued behind a running accept.
     */
    private boolean acceptWaiting = false;

    private boolean writeLoopRunning = false;

    /**
     * Token of the single pending timeout; each new schedule overwrites it, so cancelTimeout
     * cancels only the latest one.
     */
    private Integer timeoutToken;

    /**
     * Set by terminateAccept so the accept loop does not recreate a listen socket after its accept
     * fails.
     */
    private boolean terminated = false;
    /**
     * True when the link was accepted from the remote side; onIapConnected then waits for the name
     * switch instead of reporting success at once.
     */
    private boolean remoteInitiated = false;

    private boolean macInitialized = false;

    /**
     * Builds the send queue and starts all four HandlerThreads at once, so connect, accept, write
     * and read messages can be posted as soon as the object exists.
     */
    public IosPipeManager() {

        QRomLog.d("MfiCommandDataHelper", "mfi,MfiCommandDataHelper()");
        appContext = GlobalObj.g_appContext;
        setState(0);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        sendQueue = new LinkedBlockingDeque<PipeMessage>();

        // Registers this instance as the receiver of onIapConnected and onIapDisconnected.
        BluetoothProvider.setOnIapConnListener(this);

        initConnectThread();
        initAcceptThread();
        initWriteThread();
        initReadThread();

    }

    public void setStateCallback(ConnectStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void setDmStatusCallback(DmStatusCallback callback) {
        this.dmStatusCallback = callback;
    }

    public void setAcceptCallback(AcceptCallback callback) {
        this.connectionListener = callback;
    }

    public interface ConnectStateCallback {
        public void onDeviceReady(BluetoothDevice device);

        public void onNameSwitched(String mac, String iosName);
    }

    public interface DmStatusCallback {
        public void onSessionClosed();

        public void onDeviceConnected(BluetoothDevice device);
    }

    //.............................connect thread .....................................

    private void initConnectThread() {

        connectThread = new HandlerThread(connectThreadName);
        connectThread.start();
        connectHandler = new Handler(connectThread.getLooper(), new ConnectHandlerCallback());

    }

    private class ConnectHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            // Connect-thread codes: 2 closes the socket, 3 connects out to msg.obj, 7 tries the
            // stored device or socket, and 10 closes the listen socket; other codes are ignored.
            switch (msg.what) {
                case 2:
                    closeSocket();
                    break;
                case 3:
                    connectInitiative(msg);
                    break;
                case 7:
                    tryReconnect();
                    break;
                case 10:
                    closeServerSocket();
                    break;

            }
            return true;
        }
    }

    //.............................accept thread .....................................
    private void initAcceptThread() {

        acceptThread = new HandlerThread(acceptThreadName);
        acceptThread.start();
        acceptHandler = new Handler(acceptThread.getLooper(), new AcceptHandlerCallback());
    }

    private class AcceptHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // Passes the field's current value; the loop then runs on the accept thread
                    // and keeps that thread busy while it blocks in accept().
                    listenForConnections(serverSocket);
                    break;
            }
            return true;
        }
    }

    /**
     * start pipe connect
     *
     * @return current state
     */
    public int startConnect(BluetoothDevice device, boolean remoteInitiated) {

        QRomLog.d("MfiCommandDataHelper", "mfi, start");
        // Resets per-session flags and drops any queued packets before the state check, so even a
        // call that returns early leaves an empty send queue.
        setSpecialState(0);
        terminated = false;
        connected = false;
        errorCode = 0;
        sendQueue.clear();

        initMfi();

        int state;
        // The check and setState(1) happen under lock, so the accept loop, which does the same
        // check, cannot also claim a state-0 pipe.
        synchronized (lock) {
            state = getState();
            if (state != 0) {
                QRomLog.d("MfiCommandDataHelper", "mfi, start:" + state);

                return state;
            }

            bluetoothDevice = device;
            // A null device means there is no target to dial, so the pipe only listens for the iOS
            // side to connect in.
            if (bluetoothDevice == null) {
                // Start the service over to restart listening mode
                QRomLog.d("MfiCommandDataHelper", "start, mBluetoothDevice is null, prepare to start accept");
                startAcceptListen();
                return getState();
            }

            setState(1);
        }

        this.remoteInitiated = remoteInitiated;

        // Posts code 7 to the connect thread before starting the listener, so a dial and an accept
        // can both be in flight.
        startReconnect();
        startAcceptListen();

        // Returns the value read before setState(1), which is 0 on this path.
        return state;
    }

    /**
     * 初始化MFI参数
     */
    private void initMfi() {

        // Skips the transport setup whenever macInitialized is set.
        if (macInitialized) {
            QRomLog.i("MfiCommandDataHelper", "initMfi, mIsInitMfi = true, ignore");
            return;
        }

        String btAddress = bluetoothAdapter.getAddress();
        String btName = bluetoothAdapter.getName();
        QRomLog.d("MfiCommandDataHelper", "initMfi, btAddress = " + btAddress + ", btName = " + btName);
        // Without a local address and name there is nothing to build the MAC and serial number
        // from, so IapTransport is left uninitialised.
        if (TextUtils.isEmpty(btAddress) || TextUtils.isEmpty(btName)) {
            return;
        }

        QRomLog.d("MfiCommandDataHelper", "");

        IapTransport.Init();

        QRomLog.d("MfiCommandDataHelper", "" + bluetoothAdapter.getAddress());
        // Splits "AA:BB:..." into hex pairs; each pair is parsed base 16 and narrowed to a byte,
        // e.g. "1A" gives 26 and "FF" gives -1.
        String[] macStr = bluetoothAdapter.getAddress().split(":");
        byte[] macBuf = new byte[macStr.length];
        for (int i = 0; i < macStr.length; i++) {
            macBuf[i] = (byte) Integer.parseInt(macStr[i], 16);
            QRomLog.d("MfiCommandDataHelper", "   Mac[" + i + "]: " + macBuf[i]);
        }

        // The serial number is derived from the same MAC pairs as macBuf.
        byte[] serialNumber = buildSerialNumber(macStr);

        // Transport identity is set after IapTransport.Init().
        IapTransport.SetMac(macBuf);
        IapTransport.SetProtocolName("".getBytes());
        IapTransport.SetName("".getBytes());
        IapTransport.SetManufacturer("".getBytes());
        IapTransport.SetModelNumber("".getBytes());
        IapTransport.SetSerialNumber(serialNumber);
    }

    private byte[] buildSerialNumber(String[] macStr) {

        //序列号
        byte[] serialNumber = new byte[32]; //最长32特征字符
        // Twenty zeros followed by the six MAC pairs make 20 + 12 = 32 characters, which exactly
        // fills the 32-byte copy below; an address with fewer characters would make that copy
        // fail.
        StringBuffer sb = new StringBuffer("00000000000000000000");
        for(int i=0;i<macStr.length;i++)
            sb.append(macStr[i]);

        System.out.println(sb);
        byte[] buffer = sb.toString().getBytes();
        // One byte larger than the text so the serial number ends with a zero terminator at index
        // 32.
        byte[] serialNumber33 = new byte[33];
        System.arraycopy(buffer, 0, serialNumber33, 0, 32);
        serialNumber33[32] = 0;

        return serialNumber33;
    }


    //--------------------- accept thread相关逻辑 ------------------

    /**
     * 启动ServerSocket监听IOS设备
     */
    private void startAcceptListen() {

        // Opens the listen socket first; it is a no-op when one already exists.
        initListenSocket();
        QRomLog.i("MfiCommandDataHelper", "sendCommandListenConnect, isAcceptWait = " + acceptWaiting);
        synchronized (acceptLock) {
            // An accept already blocked on the accept thread will serve this request, so no second
            // message 4 is queued.
            if (acceptWaiting) {
                return;
            }

            acceptHandler.sendEmptyMessage(4);
        }
    }

    /**
     * 创建用于监听的ServerSocket
     */
    private void initListenSocket() {

        QRomLog.d("MfiCommandDataHelper", "mfi, initListenSocket:");

        // Keeps a single listen socket; a new one is made only after closeServerSocket or
        // terminateAccept has nulled the field.
        if (serverSocket != null) {
            QRomLog.d("MfiCommandDataHelper", "mfi, initListenSocket:mServerSocket!=null, ignore!");
            return;
        }

        BluetoothServerSocket tmp = null;
        try {
            // The reflective setScanMode call and the RFCOMM listen share one try, so a reflection
            // failure also skips creating the listen socket.
            bluetoothAdapter.getClass().getMethod("setScanMode", new Class[]{int.class}).invoke(bluetoothAdapter, 23);
            tmp = bluetoothAdapter.listenUsingRfcommWithServiceRecord("MFI_BLUETOOTH_IN", listenUuid);
        } catch (IOException e) {
            QRomLog.d("MfiCommandDataHelper", "mfi,Socket Type: " + "listen() failed", e);
        } catch (NoSuchMethodException e) {
            QRomLog.d("MfiCommandDataHelper", "mfi,NoSuchMethodException: " + e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            QRomLog.d("MfiCommandDataHelper", "mfi,IllegalAccessException: " + e);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            QRomLog.d("MfiCommandDataHelper", "mfi,IllegalArgumentException: " + e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            QRomLog.d("MfiCommandDataHelper", "mfi,InvocationTargetException: " + e);
            e.printStackTrace();
        }

        // Any failure above leaves tmp null and is reported through onConnectionFailed via
        // onConnectionError.
        if (tmp == null) {
            QRomLog.d("MfiCommandDataHelper", "mfi,#########mmServerSocket = null#############");
            onConnectionError();
        } else {
            serverSocket = tmp;
        }
    }

    /**
     * 在serverSocket上循环accept连接，accept是阻塞函数
     *
     * @param serverSocket ServerSocket
     */
    private void listenForConnections(BluetoothServerSocket serverSocket) {
        QRomLog.d("MfiCommandDataHelper", "mfi, listenConnect serverSocket: " + serverSocket);

        BluetoothSocket socket = null;
        // The parameter is a local copy, so closing the field elsewhere does not end this loop; it
        // ends when accept throws or Bluetooth is off.
        while (serverSocket != null) {
            try {
                if (BluetoothUtil.isBluetoothOpened()) {
                    QRomLog.d("MfiCommandDataHelper", "mfi, listenConnect serverSocket accept, set isAcceptWait to true");
                    synchronized (acceptLock) {
                        acceptWaiting = true;
                    }

                    // Blocks until a peer connects or the server socket is closed from another
                    // thread, which makes accept throw IOException.
                    socket = serverSocket.accept();

                    QRomLog.d("MfiCommandDataHelper", "mfi, after accept socket : " + socket + ", set isAcceptWait to false");
                    synchronized (acceptLock) {
                        acceptWaiting = false;
                    }
                    // Only a pipe in state 0 takes the new socket; otherwise the loop goes back to
                    // accept without using it.
                    synchronized (lock) {

                        QRomLog.d("MfiCommandDataHelper", "listenConnect, getState = " + getState());
                        if (getState() != 0) {

                            continue;
                        }
                        setState(1);
                    }

                    // Marks the link as remote-initiated, so onIapConnected waits for the iOS
                    // name-switch message.
                    remoteInitiated = true;
                    bluetoothDevice = socket.getRemoteDevice();

                    if (bluetoothDevice == null) {
                        QRomLog.e("MfiCommandDataHelper", "listenConnect, bluetoothDeviceTemp is null");
                        continue;
                    }

                    if (stateCallback != null) {
                        stateCallback.onDeviceReady(bluetoothDevice);
                    }

                    String deviceAddress = bluetoothDevice.getAddress();
                    QRomLog.i("MfiCommandDataHelper", "mfi, after accept socket deviceAddress is : " + deviceAddress);

                    if (connectionListener != null) {
                        connectionListener.onAccepted();
                    }

                    // Hands the socket to the state check in onSocketReady, which reuses it or
                    // closes it.
                    onSocketReady(socket);

                } else {
                    // Bluetooth is off: the listen socket is closed and loss code 7 is reported;
                    // the loop does not restart.
                    QRomLog.e("MfiCommandDataHelper", "listenConnect, bt is closed, closeServerSocket and return");
                    closeServerSocket();

                    onConnectLost(7);
                    return;
                }
            } catch (IOException e) {
                QRomLog.d("MfiCommandDataHelper", "mfi, listenConnect Socket accept() failed : " + e + ", set isAcceptWait to false");

                synchronized (acceptLock) {
                    acceptWaiting = false;
                }

                // A terminateAccept call closes the socket to break accept(); this flag keeps that
                // from spawning a new listener.
                if (terminated) {
                    QRomLog.d("MfiCommandDataHelper", "listenConnect, isTerminated, dont create serversocket again!");
                    return;
                }

                // Any other accept failure recreates the listen socket and posts a fresh accept,
                // then this invocation exits.
                startAcceptListen();
                break;
            }
        }
    }

    private void onSocketReady(BluetoothSocket socket) {
        if (socket != null) {
            synchronized (this) {
                // Locks on this while reading the state; states 0 and 1 fall through to use the
                // socket, state 2 closes the extra one, and other values drop it.
                switch (state) {
                    case 1:

                    case 0:

                        onSocketConnected(socket);
                        break;

                    case 2:

                        // Already connected. Terminate new socket.
                        try {
                            socket.close();
                        } catch (IOException e) {
                            QRomLog.d("MfiCommandDataHelper", "mfi," + "Could not close unwanted socket", e);
                        }
                        break;

                    default:
                        break;
                }
            }
        } else {
            // A null socket counts as a connection failure and resets the state to 0.
            onConnectionFailed();
        }
    }

    public void terminateAccept() {
        QRomLog.d("MfiCommandDataHelper", "terminateConnectStepsBaseOnServerAccept");

        // Set before closing so the IOException raised in the blocked accept() sees it and
        // returns.
        terminated = true;

        if (serverSocket != null) {
            try {
                // 服务端socket存活着
                serverSocket.close();
            } catch (IOException e) {
                QRomLog.e("MfiCommandDataHelper", "terminateConnectStepsBaseOnServerAccept, close server socket failed : "
                        + e.getMessage());
            } finally {
                serverSocket = null;
            }
        }
    }

    //............................. write thread....................................
    private void initWriteThread() {

        writeThread = new HandlerThread(writeThreadName);
        writeThread.start();
        writeHandler = new Handler(writeThread.getLooper(), new WriteHandlerCallback());
    }

    private class WriteHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 6 enters runWriteLoop, which holds the write thread until the over-flag
                // sentinel arrives.
                case 6:

                    runWriteLoop();
                    break;
            }
            return true;
        }
    }

    /**
     * The socket dialled by tryReconnect; it is separate from socket until onSocketConnected
     * adopts it.
     */
    private BluetoothSocket rfcommSocket = null;

    private void startReconnect() {
        connectHandler.sendEmptyMessage(7);
    }

    private void tryReconnect() {
        QRomLog.d("MfiCommandDataHelper", "mfi,tryReconnect");
        boolean connected = false;
        // A socket already set by connectInitiative or the accept path is reused instead of
        // dialling again.
        if (socket != null) {
            // 本地连接或者反向连接到的socket
            QRomLog.d("MfiCommandDataHelper", "mfi,tryReconnect socket!=null");
            onSocketConnected(socket);
            return;
        }
        // No stored device and no socket leave nothing to connect to, so loss code 10 is reported.
        if (bluetoothDevice == null) {
            QRomLog.e("MfiCommandDataHelper", "！------NO DEFAULT DEVICE------！");
            onConnectLost(10);
            return;
        }

        QRomLog.d("MfiCommandDataHelper",
                "tryReconnect : device : " + bluetoothDevice.getName() + ", " + bluetoothDevice.getAddress());


        try {
            // connect() blocks the connect thread until the RFCOMM link is up or fails.
            rfcommSocket = bluetoothDevice.createRfcommSocketToServiceRecord(connectUuid);
            rfcommSocket.connect();
            connected = true;
            QRomLog.d("MfiCommandDataHelper", "mfi,connect success");
        } catch (IOException e) {
            try {
                if (rfcommSocket != null) {
                    rfcommSocket.close();
                }
            } catch (IOException e1) {
                QRomLog.e("MfiCommandDataHelper", "unable to close()  socket during connection failure", e1);
            }
            QRomLog.e("MfiCommandDataHelper", "ConnectThread() Catch:  " + e);
            e.printStackTrace();
        }

        // On failure the half-open socket has already been closed, and onConnectionFailed resets
        // the state and reports code 6.
        if (connected) {
            onSocketConnected(rfcommSocket);
        } else {
            onConnectionFailed();
        }

    }

    private void onConnectionError() {
        QRomLog.d("MfiCommandDataHelper", "mfi,onconnectionError");
        // Listen-socket creation failures share the generic failure path.
        onConnectionFailed();
    }

    //------------- reverse connect handle----------
    private void connectInitiative(Message msg) {
        // Message 3 carries the target device in msg.obj; the insecure RFCOMM socket uses
        // listenUuid, not connectUuid.
        BluetoothDevice remoteDevice = (BluetoothDevice) msg.obj;
        try {
            socket = remoteDevice.createInsecureRfcommSocketToServiceRecord(listenUuid);
        } catch (IOException e) {
            QRomLog.e("MfiCommandDataHelper", "connectDeviceInitiative createInsecureRfcommSocketToServiceRecord failed", e);
        }

        // Make a connection to the BluetoothSocket
        try {
            // This is a blocking call and will only return on a
            // successful connection or an exception
            socket.connect();
        } catch (IOException e) {
            // A failed connect closes the socket and reports the failure; the socket field still
            // refers to the closed socket until onConnectionFailed clears it.
            try {
                socket.close();
            } catch (IOException e2) {
                QRomLog.e("MfiCommandDataHelper", "unable to close() socket during connection failure", e2);
            }

            QRomLog.e("MfiCommandDataHelper", "connectDeviceInitiative connect failed:  " + e);

            onConnectionFailed();
            return;
        }
        onSocketConnected(socket);
    }

    /**
     * 取出socket的输入输出流并初始化IAP
     *
     * @param sockets The BluetoothSocket on which the connection was made
     */
    private boolean onSocketConnected(BluetoothSocket sockets) {
        QRomLog.d("MfiCommandDataHelper", "mfi,onSocketConnectSuccess");
        // Stored in the field so closeSocket, onIapConnected and tryReconnect work on this socket.
        socket = sockets;
        try {
            inputStream = sockets.getInputStream();
            outputStream = sockets.getOutputStream();
        } catch (IOException e) {
            QRomLog.e("MfiCommandDataHelper", "temp sockets not created", e);
            onConnectionFailed();
            return false;
        }

        // Initialize the connected thread system
        BluetoothProvider.init(sockets, inputStream, outputStream);

        // Start the thread to manage the connection and perform transmissions
        QRomLog.i("MfiCommandDataHelper", "BEGIN mConnectedThread");

        // The iAP2 session starts on its own thread; onIapConnected signals when it is up.
        startMfiThread();
        return true;
    }

    private void startMfiThread() {
        QRomLog.d("MfiCommandDataHelper", "startMFI()");
        // A fresh thread on each call, so each connected socket gets its own Iap2MainStart call.
        Thread EnableMainIapThread = new MainIapEnableThread();
        EnableMainIapThread.start();
    }

    /**
     * enable main Iap2
     */
    public class MainIapEnableThread extends Thread {
        public MainIapEnableThread() {
            setName("EnableMainIapThread");
        }

        @Override
        public void run() {
            QRomLog.i("MfiCommandDataHelper", "Enable Thread start");
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
            // Runs Iap2MainStart on this separate thread, so onSocketConnected returns to its
            // caller without waiting for it.
            IapTransport.Iap2MainStart();
            QRomLog.i("MfiCommandDataHelper", "Enable Thread over");

        }
    }

    //----------------------- read thread 相关-------------
    private void initReadThread() {

        readThread = new HandlerThread(readThreadName);
        readThread.start();
        readHandler = new Handler(readThread.getLooper(), new ReadHandlerCallback());
    }

    /**
     * 从iOS读数据
     */

    private final static byte[] typeOneTag = new byte[]{0x01};
    private final static byte[] typeZeroTag = new byte[]{0x00};
    private final static byte[] typeTwoTag = new byte[]{0x02};

    /**
     * Assembly buffer for incoming packets; bytes that belong to the next packet are moved to its
     * front after each packet.
     */
    byte[] receiveBuffer = new byte[104448];
    /**
     * Count of valid bytes at the front of receiveBuffer or enlargedBuffer.
     */
    int receivedLength = 0;
    boolean readLoopRunning;

    /**
     * Used when a packet is larger than receiveBuffer; it is sized for the whole packet plus one
     * more read, and released once that packet is delivered.
     */
    byte[] enlargedBuffer;

    private void startReadLoop() {
        QRomLog.d("MfiCommandDataHelper", "startReadLoop");
        // Guards against a second message 5 starting a nested loop on the read thread.
        if (readLoopRunning) {
            QRomLog.d("MfiCommandDataHelper", "startReadLoop isReadLoopRun:" + readLoopRunning);
            return;
        }

        // Each IapRead fills up to 65536 bytes into this buffer before they are appended to the
        // assembly buffer.
        byte[] bufferTmp = new byte[65536];
        boolean useIAP = true;// 先使用IAP通道
        int length = 0;
        while (true) {
            readLoopRunning = true;
            if (useIAP) {
                // IapRead blocks until data arrives; a result of 0 or less ends the loop and
                // clears readLoopRunning.
                length = IapTransport.IapRead(bufferTmp);
            }

            if (length <= 0) {
                QRomLog.d("MfiCommandDataHelper", "mfi<------------length:" + length + ", break readLoop!");
                readLoopRunning = false;
                return;
            }
            // The new bytes would overflow receiveBuffer, so they go into enlargedBuffer;
            // packetLength comes from the header already parsed in receiveBuffer.
            if (receivedLength + length > 104448) {

                QRomLog.e("MfiCommandDataHelper", "mReceivedDataLength > PACKAGE_LENGTH!!!---dataLength:" + packetLength);
                // Packets of 208896 bytes or more, twice the receiveBuffer size, are rejected by
                // closing the socket.
                if (packetLength >= 208896) {

                    QRomLog.e("MfiCommandDataHelper", "IOS send data pack error!! close socket");
                    closeSocket();
                    return;
                }

                if (enlargedBuffer == null) {
                    // room for the packet and one more read past its end
                    enlargedBuffer = new byte[packetLength + 5 + bufferTmp.length];
                    System.arraycopy(receiveBuffer, 0, enlargedBuffer, 0, receivedLength);
                }
                System.arraycopy(bufferTmp, 0, enlargedBuffer, receivedLength, length);
                receivedLength += length;
                // Parses from enlargedBuffer; once the packet is delivered, resolvePackets moves
                // any leftover bytes into receiveBuffer and drops enlargedBuffer.
                resolvePackets(enlargedBuffer);

                continue;
            }

            // Normal case: the bytes are appended after what is already buffered.
            System.arraycopy(bufferTmp, 0, receiveBuffer, receivedLength, length);

            receivedLength += length;
            QRomLog.d("MfiCommandDataHelper", "mfi<------------mReceivedDataLength:" + receivedLength);

            if (receivedLength <= 0) {
                QRomLog.d("MfiCommandDataHelper", "mfimReceivedDataLength<0:" + receivedLength);

                resetReceiveState();
                continue;
            }

            // The first overflow check already sends larger totals down the enlarged path, so this
            // reset is a second guard.
            if (receivedLength > 104448) {
                QRomLog.e("MfiCommandDataHelper", "mReceivedDataLength > PACKAGE_LENGTH:" + receivedLength);
                resetReceiveState();
                continue;
            }

            // Tries to cut complete packets from the front; partial data stays buffered for the
            // next read.
            resolvePackets(receiveBuffer);
        }
    }

    /**
     * Drops all buffered bytes along with the parsed header, e.g. when the link is lost
     * mid-packet.
     */
    private void resetReceiveState() {
        receivedLength = 0;
        resetPacketState();
    }

    /**
     * Clears the parsed header so the next call reads a fresh 5-byte header from offset 0.
     */
    private void resetPacketState() {
        headerParsed = false;
        packetType = -1;
        packetLength = 0;
    }

    /**
     * Parse state for the packet at the front of the buffer; it lets a header survive across reads
     * while the content is still arriving.
     */
    boolean headerParsed = false;
    byte packetType = (byte) 0xFF;
    int packetLength = 0;
    byte[] headerBuffer = new byte[5];

    private void resolvePackets(byte[] buffer) {

        // The header is parsed once per packet; later calls only wait for the content.
        if (!headerParsed) {
            QRomLog.d("MfiCommandDataHelper", "mfi:start pack");
            // Fewer than 5 bytes cannot hold the type byte and the 4-byte length, so parsing waits
            // for more data.
            if (receivedLength < 5) {

                // pack head
                QRomLog.d("MfiCommandDataHelper", "mfi startReadLoop less than 5");
                return;
            }
            System.arraycopy(buffer, 0, headerBuffer, 0, 5);

            packetType = headerBuffer[0];
            //package format: {type: 1} + {dataLength: 4} + {content: ${dataLength}}
            packetLength = ByteConverter.bytesToInt(BytesUtil.cutLastBytesFromPosition(headerBuffer, 5, 1));
            // Negative or oversized lengths mean the stream is out of sync, so the buffer is
            // dropped and the socket closed instead of waiting forever.
            if (packetLength < 0 || packetLength >= 208896) {
                QRomLog.e("MfiCommandDataHelper", "IOS send data pack error!! dataLength:" + packetLength + ", close socket");
                resetReceiveState();
                closeSocket();
                return;
            }
            headerParsed = true;

            //因为处理在一个线程，这里就不加锁了
            QRomLog.d("MfiCommandDataHelper", "mfi dataLength : " + packetLength + ",type:" + packetType);
        }

        // A full packet needs packetLength + 5 bytes; e.g. type 1 with length 3 needs 8 buffered
        // bytes before delivery.
        if (receivedLength < packetLength + 5) {
            QRomLog.d("MfiCommandDataHelper", "mfi startReadLoop less a pack");
            return;
        }

        // Copies the content out, so consumers are not affected when the buffer is later
        // overwritten.
        byte[] content = new byte[packetLength];
        System.arraycopy(buffer, 5, content, 0, packetLength);

        //callback
        onGetPack(packetType, content);
        // e.g. 10 buffered bytes and an 8-byte packet leave 2 bytes of the next packet.
        receivedLength = receivedLength - packetLength - 5;

        // The buffer held exactly one packet, so everything resets and the enlarged buffer is
        // released.
        if (receivedLength <= 0) {
            QRomLog.d("MfiCommandDataHelper", "mfi resolvePack:mReceivedDataLength <= 0," + receivedLength);
            //need reset state
            resetPacketState();
            receivedLength = 0;
            enlargedBuffer = null;
            return;
        }

        QRomLog.d("MfiCommandDataHelper", "mfi,after onGetPack mReceivedDataLength:" + receivedLength);
        // Moves the leftover bytes to the front of receiveBuffer; the recursion then parses the
        // next header at offset 0, e.g. those 2 bytes wait for 3 more.
        System.arraycopy(buffer, packetLength + 5, receiveBuffer, 0, receivedLength);
        enlargedBuffer = null;
        //need reset state
        resetPacketState();
        // Recurses once per complete packet in the buffer, so a read holding several packets
        // delivers them all in one call.
        resolvePackets(receiveBuffer);
    }

    /**
     * 添加callback
     *
     * @param handler handler
     */
    public synchronized void addCallbackHandler(Handler handler) {
        // synchronized keeps add and remove in order; the set itself already allows iteration
        // during changes.
        callbackHandlers.add(handler);
    }

    /**
     * 删除callback
     *
     * @param handler handler
     */
    public synchronized void removeCallbackHandler(Handler handler) {
        callbackHandlers.remove(handler);
    }

    private void onGetPack(byte type, byte[] vc) {

        // Type 0 goes to the handlers set, type 1 to callbackHandlers, and type 2 is decoded as a
        // TwsMsg; other types are logged and dropped.
        if (type == typeZeroTag[0]) {
            QRomLog.d("MfiCommandDataHelper", "onGetPack type=0");
            notifyCallbacks(vc);

        } else if (type == typeOneTag[0]) {
            QRomLog.d("MfiCommandDataHelper", "onGetPack type=1");
            notifyCommandCallbacks(vc);

        } else if (type == typeTwoTag[0]) {
            QRomLog.d("MfiCommandDataHelper", "onGetPack type=2");
            parseTwsMsg(vc);
        } else {
            QRomLog.d("MfiCommandDataHelper", "onGetPack type:" + type);
        }
    }

    private void parseTwsMsg(byte[] vc) {
        // Type-2 content is the seq/cmdId/body frame that sendJceCmd and sendRawCmd build on the
        // sending side.
        TwsMsg msg = new TwsMsg(vc);
        try {
            msg.parse();
        } catch (IOException e) {
            //pack error , discard
            QRomLog.e("MfiCommandDataHelper", "parse msg err");
        }
        // cmd 0 is echoed, cmd 5 carries connection-state subcommands, and other commands are
        // ignored.
        switch (msg.cmd()) {

            case 0:

                onMsgType0(msg);

                break;
            case 5:

                onConnectStateMsg(msg);
                break;
        }
    }

    private void onMsgType0(TwsMsg msg) {

        // Sends the whole received message bytes back as a raw command with cmdId 1.
        sendRawCmd(msg.msgByte(), 1);
    }

    private void onConnectStateMsg(TwsMsg msg) {
        QRomLog.d("MfiCommandDataHelper", "onGetConnectState");
        //从content起始位置读数据
        ConnectStateData state = new ConnectStateData();
        // The ConnectStateData is decoded from the content start, skipping the message header.
        JceInputStream is = new JceInputStream(msg.msgByte(), msg.startPosOfContent());
        state.readFrom(is);

        // Subcommand 0 is the name switch, 2 the handshake reply and 3 the unbind; others are
        // ignored.
        switch (state.nSubcmd) {
            case 0:
                onSwitchNameMsg(state);
                break;
            case 2:

                onShakeHandsResp(state);
                break;
            case 3:

                onUnbindMsg(state);
                break;
        }
    }

    /**
     * 解绑
     *
     * @param state ConnectStateData
     */
    private void onUnbindMsg(ConnectStateData state) {
        QRomLog.e("MfiCommandDataHelper", "!-------doUnbind----------!");

        // Only a null unbindStateData leads to the unbind handling; otherwise onUnbindRepeat is
        // called.
        if (unbindStateData == null) {
            QRomLog.d("MfiCommandDataHelper", "doUnbind get first unbind msg");
            handleFirstUnbind(state);
        } else {
            onUnbindRepeat(state);
        }
    }

    /**
     * repeat
     *
     * @param state ConnectStateData
     */
    private void onUnbindRepeat(ConnectStateData state) {
    }

    /**
     * @param state ConnectStateData
     */
    private void handleFirstUnbind(ConnectStateData state) {
        // The unbind special state is set before teardown, so onConnectLost, which onUnbindSuccess
        // does not call, and onIapDisconnected treat the link as unbinding.
        setUnbindState();

        onUnbindSuccess();
    }

    private void onUnbindSuccess() {

        QRomLog.e("MfiCommandDataHelper", "!-------onStartUnbindSuccess----------!");

        //解绑之后重置accept
        PipePrefs.clearServerAccept(GlobalObj.g_appContext);
        // Clears the stored device, so a later tryReconnect has nothing to dial and reports code
        // 10.
        bluetoothDevice = null;
        setUnbindState();
        closeSocket();

        // Set to 0 after closeSocket's state 3, so the pipe can be started again.
        setState(0);
        // Reports the abort to the listener instead of a connection loss.
        onConnectionAbort();
    }

    private void onConnectionAbort() {
        QRomLog.e("MfiCommandDataHelper", "onConnectionAbort");
        listener.onConnectionAbort(this);
    }

    /**
     * 通知过了ios version
     *
     * @param state ConnectStateData
     */
    @SuppressWarnings("deprecation")
    private void onSwitchNameMsg(ConnectStateData state) {
        QRomLog.d("MfiCommandDataHelper", "doSwitchName");
        // A null stateData means this is the iOS side's first name message; otherwise it is the
        // reply to the one echoed back.
        if (stateData == null) {
            handleFirstSwitchName(state);
        } else {
            handleSwitchNameResp(state);
        }

    }

    private void handleSwitchNameResp(ConnectStateData state) {

        QRomLog.d("MfiCommandDataHelper", "" + state.index + "," + state.strName);
        cancelTimeout();
        // The reply must carry the stored index plus one and the same name; e.g. first message
        // index 4 is echoed as 5, so the reply must be 6.
        if (state.index == stateData.index + 1 && state.strName.equals(stateData.strName)) {
            onSwitchNameSuccess(state.strName);
        } else {
            QRomLog.e("MfiCommandDataHelper", "" + stateData.index + "," + stateData.strName);
            onSwitchNameFailed();
        }
        // Cleared on both outcomes, so the next name message starts a new exchange.
        stateData = null;
    }

    @SuppressWarnings("deprecation")
    private void handleFirstSwitchName(ConnectStateData state) {
        QRomLog.d("MfiCommandDataHelper", "doSwitchName get first msg:" +
                state.index + ","
                + state.strName + ","
                + state.strPhoneVersion);

        cancelTimeout();

        // Keeps the received object and bumps its index before sending it back;
        // handleSwitchNameResp compares against this bumped value.
        stateData = state;
        stateData.index++;

        savePhoneVersion(state);

        // Echoed back as a JCE command 5 on the type-2 channel.
        sendJceCmd(stateData, 5);
        // Re-arms the 5-second timeout, replacing the one cancelled above, to wait for the reply.
        startSwitchNameWait();
    }

    /**
     * 存储一下版本信息
     *
     * @param state StateData
     */
    @SuppressWarnings("deprecation")
    private void savePhoneVersion(ConnectStateData state) {
        QRomLog.d("MfiCommandDataHelper", "savePhoneVersion:" + state);

        if (state == null)
            return;

        // Stores the phone OS version in system settings under a fixed key, readable by other code
        // on the device.
        Settings.System.putString(
                appContext.getContentResolver(),
                "IOS_PHONE_OS_VERSION",
                state.strPhoneVersion);
    }

    /**
     * ios name switch failed
     */
    private void onSwitchNameFailed() {
        QRomLog.e("MfiCommandDataHelper", "onSwitchNameFailed");
        // A mismatched reply resets the state to 0 and reports loss code 6.
        onConnectionFailed();
    }

    private void onConnectSuccess() {
        QRomLog.d("MfiCommandDataHelper", "onConnectSuccess");

        // State 2 is the value isConnectedNow and the handshake timeout check test for.
        setState(2);

        //通知给入口
        listener.onConnected(bluetoothDevice, this);
    }

    /**
     * 需要等待名字切换成功之后再进行命令传输
     *
     * @param iosName String
     */
    private void onSwitchNameSuccess(String iosName) {
        QRomLog.d("MfiCommandDataHelper", "onSwitchNameSuccess:" + iosName);
        if (stateCallback != null) {
            // The callback receives the remote MAC together with the confirmed iOS name before
            // success is reported.
            stateCallback.onNameSwitched(bluetoothDevice.getAddress(), iosName);
        }


        onConnectSuccess();
    }

    /**
     * Publish message to registered handlers.
     *
     * @param message
     */
    public void notifyCallbacks(byte[] message) {
        QRomLog.d("MfiCommandDataHelper", "sendCallBack");
        // Type-0 payloads go to the handlers set, each wrapped with the current device as message
        // what 1.
        Iterator<Handler> iter = handlers.iterator();
        while (iter.hasNext()) {
            Handler handler = iter.next();
            if (handler != null) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setData(message);
                deviceInfo.setDevice(bluetoothDevice);
                handler.obtainMessage(1, deviceInfo).sendToTarget();
            }
        }
    }

    /**
     * Publish message to {@code callbackHandlers} for command callback.
     *
     * @param message
     */
    public void notifyCommandCallbacks(byte[] message) {
        QRomLog.d("MfiCommandDataHelper", "sendCallBack4Command");
        // Each handler gets its own DeviceInfo, all wrapping the same message array.
        Iterator<Handler> iter = callbackHandlers.iterator();
        while (iter.hasNext()) {
            Handler callbackHandler = iter.next();
            if (callbackHandler != null) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setData(message);
                deviceInfo.setDevice(bluetoothDevice);
                callbackHandler.obtainMessage(1, deviceInfo).sendToTarget();
            }
        }
    }

    /**
     * Publish failure message to registered handlers.
     */
    private void onConnectionFailed() {

        QRomLog.d("MfiCommandDataHelper", "mfi onconnectionFailed");

        // Resets to state 0 and clears the socket so tryReconnect will dial again rather than
        // reuse it.
        setState(0);

        socket = null;

        // onConnectLost decides, from specialState, the final state and whether the listener hears
        // loss code 6.
        onConnectLost(6);

    }

    //...................................write thread 相关逻辑..........................................

    /**
     * handler operation
     */
    public void runWriteLoop() {
        QRomLog.d("MfiCommandDataHelper", "startWriteLoop");

        // Sets writeLoopRunning on each pass; stopWriteLoop reads it to choose between queueing
        // the sentinel and closing directly.
        while (true) {
            writeLoopRunning = true;//发的时候修改
            // take() blocks; an interrupt yields null and the loop simply waits again.
            PipeMessage message = takePack();
            if (message == null) {
                continue;
            }
            byte[] extra = message.getExtra();
            byte[] payload = message.getPayload();
            long id = message.getId();
            // The type field carries the payload length, as set by buildPipePack.
            int len = message.getType();

            QRomLog.d("MfiCommandDataHelper", "mfi," + "startWriteLoop(), get the sendData, data length = " + len);
            // The sentinel is a type-2 packet whose payload is OVER_FLAG; it ends the loop instead
            // of being written.
            if (Arrays.equals(extra, typeTwoTag) && Arrays.equals(payload, PipeConstants.OVER_FLAG)) {
                QRomLog.d("MfiCommandDataHelper", "startWriteLoop(), this is private command : over flag");
                writeLoopRunning = false;
                onWriteLoopDone();

                //退出线程
                return;
            }

            // Each packet is written and its result posted before the next take().
            sendDataAndReport(extra, payload, id, len);
        }
    }

    private void onWriteLoopDone() {
        // Packets queued after the sentinel are never written, so each is reported with result 6.
        if (!sendQueue.isEmpty()) {

            QRomLog.d("MfiCommandDataHelper", "handlePrivateCommandOverFlag(), mBlockingDeque is not empty");
            if (!drainedPacks.isEmpty()) {
                drainedPacks.clear();
            }
            // drainTo moves the packets out so their ids can be reported after the queue is
            // emptied.
            sendQueue.drainTo(drainedPacks);
            sendQueue.clear();

            for (PipeMessage drainedPack : drainedPacks) {
                postResult(drainedPack.getId(), 6);//failed
            }
        }
        QRomLog.d("MfiCommandDataHelper", "handlePrivateCommandOverFlag(), to closeSocketAndOutputStream");

        // Runs onConnectLost(8) under lock, so it cannot overlap the state check in startConnect
        // or the accept loop.
        synchronized (lock) {
            closeWriteLoop();
        }
    }

    public void stopWriteLoop() {
        QRomLog.d("MfiCommandDataHelper", "send the over flag isStartWriteLoopRun:" + writeLoopRunning);
        // While the loop runs, the sentinel is queued behind any pending packets, so those are
        // written first.
        if (writeLoopRunning) {
            enqueueData(typeTwoTag, PipeConstants.OVER_FLAG, -1L);
        } else {
            QRomLog.d("MfiCommandDataHelper", "WriteLoop has closed");
            // With no loop running, the loss handling runs at once.
            closeWriteLoop();
        }

    }

    private void closeWriteLoop() {
        QRomLog.d("MfiCommandDataHelper", "onStopWriteLooper");
        // Reports loss code 8, which onConnectLost may turn into code 11 or suppress, depending on
        // specialState.
        onConnectLost(8);
    }

    /**
     * Largest write per IapNWrite call; packets whose framed size reaches this are sent in pieces.
     */
    final int writeChunkSize = 16 * 1000;
    /**
     * Shared scratch buffer, only used from the write thread.
     */
    byte[] writeChunkBuffer = new byte[writeChunkSize];
    private Timer heartbeatTimer;

    private void sendDataAndReport(byte[] extra, byte[] data, long id, int length) {
        QRomLog.d("MfiCommandDataHelper", "sendDataToRemoteAndRspResult");
        try {
            //发送前准备
            byte[] pack = BytesUtil.arrayComb(extra,
                    ByteConverter.intToBytes(length));

            // Framed size is the 5-byte header plus the payload; e.g. length 100 gives 105 and is
            // sent in one write.
            int maxPackLength = length + 5;
            // e.g. length 15995 gives 16000, which already takes the chunked path.
            if (maxPackLength >= writeChunkSize) {
                // The header is written on its own before the payload chunks.
                int state = IapTransport.IapNWrite(pack, 5);
                QRomLog.d(
                        "MfiCommandDataHelper", "mfi,"
                                + "sendDataToRemoteAndRspResult, send header:state:"
                                + state + "," + ByteUtil.toHexString(pack));
                // sendBigData posts failure itself, so a false result returns without posting
                // success.
                if (!sendBigData(data, id, length)) {
                    return;
                }
            } else {
                // 头和数据一次写入
                System.arraycopy(pack, 0, writeChunkBuffer, 0, 5);
                // Header and payload are combined in the scratch buffer and written in one call.
                System.arraycopy(data, 0, writeChunkBuffer, 5, length);
                int state = IapTransport.IapNWrite(writeChunkBuffer, maxPackLength);

                QRomLog.d("MfiCommandDataHelper",
                        "mfi," + "sendDataToRemoteAndRspResult:length<pack:"
                                + maxPackLength + "," + state);
                // A negative IapNWrite result counts as a failed write for this id.
                if (state < 0) {
                    reportWriteFail(id);
                    return;
                }
            }

            //告诉调用侧是否写入成功
            postResult(id, 1);
        } catch (Exception e) {
            QRomLog.e("MfiCommandDataHelper",
                    "mfi," + "sendDataToRemoteAndRspResult, send data fail : "
                            + e.getMessage());
            // Any exception, such as a payload shorter than length, is reported as result 0.
            postResult(id, 0);
        }
    }

    /**
     * 按writeChunkSize分块发送数据
     *
     * @return 写失败时返回false，失败已回调给调用侧
     */
    private boolean sendBigData(byte[] data, long id, int length) {
        // Sends full 16000-byte chunks while more than that remains, then one final partial chunk;
        // e.g. 20000 bytes go as 16000 then 4000.
        int count = length;
        int start = 0;
        int state = 0;
        while (count > 0) {
            // A remainder of exactly 16000 is sent here as the last chunk.
            if (count <= writeChunkSize) {
                System.arraycopy(data, start, writeChunkBuffer, 0, count);
                state = IapTransport.IapNWrite(writeChunkBuffer, count);
                if (state < 0) {
                    reportWriteFail(id);
                    return false;
                }
                QRomLog.d(
                        "MfiCommandDataHelper", "mfi,"
                                + "sendDataToRemoteAndRspResult, send finish buffer:state:"
                                + state);
                break;
            }
            System.arraycopy(data, start, writeChunkBuffer, 0, writeChunkSize);
            state = IapTransport.IapNWrite(writeChunkBuffer, writeChunkSize);
            if (state < 0) {
                reportWriteFail(id);
                return false;
            }
            // Advances past the chunk just written; the loop ends on the final-chunk break or when
            // count reaches 0.
            count -= writeChunkSize;
            start += writeChunkSize;
            QRomLog.d("MfiCommandDataHelper",
                    "mfi," + "sendDataToRemoteAndRspResult, send finish buffer:state:" + state);
        }
        return true;
    }

    private void reportWriteFail(long id) {
        //需要回调给调用侧本次写失败
        postResult(id, 0);
    }

    private PipeMessage takePack() {
        PipeMessage mp = null;
        try {
            // Blocks the write thread until a packet is queued.
            mp = sendQueue.take();
        } catch (InterruptedException e) {
            QRomLog.e("MfiCommandDataHelper", "mfi," + "getSendPipePack(), getSendPipePack fail : " + e.getMessage());
        }
        return mp;
    }

    private class ReadHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // Message 5 starts the blocking read loop on the read thread.
                case 5:

                    startReadLoop();
                    break;
            }
            return true;
        }
    }
    //..................................command send list................................

    /**
     * add more cmd to handle same type on ios
     *
     * @param extra
     * @param data
     * @param id
     */
    public void enqueueData(byte[] extra, byte[] data, long id) {
        //写的时候分包
        int length = data.length;
        QRomLog.d("MfiCommandDataHelper", "composeData, data length = " + length);
        // Payloads of 2097152 bytes (2 MiB) or more are refused with result 7 and never queued.
        if (length >= 2097152) {
            // 数据大于限制值
            dispatchResult(id, 7);
            return;
        }
        // The frame header is not built here; sendDataAndReport adds it at write time.
        PipeMessage pipeMessage = buildPipePack(extra, data, id, length);

        try {
            // The queue is unbounded, so put() does not wait for space.
            sendQueue.put(pipeMessage);
            QRomLog.d("MfiCommandDataHelper", "put data pack to mBlockingDeque, size is : " + sendQueue.size());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * build pack
     */
    public PipeMessage buildPipePack(byte[] typeBuffer, byte[] data, long id, int length) {
        PipeMessage pack = new PipeMessage();

        pack.setExtra(typeBuffer);
        pack.setId(id);
        // The payload length is stored in the type field; runWriteLoop reads it back as the
        // length.
        pack.setType(length);
        pack.setPayload(data);

        return pack;
    }

    /**
     * 发送命令,支持命令回复
     */
    public void sendRequestWithReply(WeakReference<Handler> handler,
                                             byte[] data, long kv) {
        // The handler is registered under the id before queueing, so it is already in place when
        // the reply comes back.
        pendingHandlers.put(kv, handler);
        enqueueData(typeZeroTag, data, kv);
    }

    public void sendDataWithReply(WeakReference<Handler> handler,
                                             byte[] data, long id) {
        pendingHandlers.put(id, handler);
        enqueueData(typeOneTag, data, id);
    }

    /**
     * 发送命令
     */
    public boolean sendJceCmd(JceStruct cmd, int cmdId) {
        // Body layout is an 8-byte seq, a 4-byte cmdId, then the JCE bytes; the seq also serves as
        // the packet id for the write result.
        long seq = SeqGenerator.getInstance().genSeq();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(
                byteArrayOutputStream);
        try {
            dataOutputStream.writeLong(seq);
            dataOutputStream.writeInt(cmdId);
            byteArrayOutputStream.write(cmd.toByteArray());
            // Sent on the type-2 channel, the one parseTwsMsg decodes on the receiving side.
            enqueueData(typeTwoTag, byteArrayOutputStream.toByteArray(), seq);
            return true;
        } catch (IOException e) {
            QRomLog.e("MfiCommandDataHelper", "sendCmd, cmd is " + String.valueOf(cmdId)
                    + " fail with exception: " + e.toString());
        }
        return false;
    }

    /**
     * 发送命令，不使用JCE
     */
    public boolean sendRawCmd(byte[] cmd, int cmdId) {
        // Same frame as sendJceCmd, but the body is the given bytes as they are.
        long seq = SeqGenerator.getInstance().genSeq();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(
                byteArrayOutputStream);
        try {
            dataOutputStream.writeLong(seq);
            dataOutputStream.writeInt(cmdId);
            byteArrayOutputStream.write(cmd);
            enqueueData(typeTwoTag, byteArrayOutputStream.toByteArray(), seq);
            return true;
        } catch (IOException e) {
            QRomLog.e("MfiCommandDataHelper", "sendCmd, cmd is " + String.valueOf(cmdId)
                    + " fail with exception: " + e.toString());
        }
        return false;
    }

    //..........................................断开连接......................................................
    private void closeServerSocket() {
        QRomLog.e("MfiCommandDataHelper", "closeServerSocket");

        // Nulls the field even if close fails, so initListenSocket can later create a new socket.
        synchronized (serverLock) {
            if (serverSocket != null) {
                try {
                    QRomLog.e("MfiCommandDataHelper", "closeServerSocket mServerSocket != null");
                    serverSocket.close();
                    QRomLog.e("MfiCommandDataHelper", "closeServerSocket() success");
                } catch (IOException e) {
                    QRomLog.e("MfiCommandDataHelper", "closeServerSocket(), server socket close fail : " + e.getMessage());
                } finally {
                    serverSocket = null;
                }
            }
        }
    }

    // 关闭socket
    private void closeSocket() {
        QRomLog.e("MfiCommandDataHelper", "closeSocket()");

        // The state changes before the streams close, so code that reads the state during teardown
        // already sees 3.
        setState(3);

        // Each stream and the socket is closed and nulled in turn; a failure on one does not stop
        // the others.
        synchronized (streamLock) {

            if (inputStream != null) {
                try {
                    QRomLog.e("MfiCommandDataHelper", "mInputStream close");
                    inputStream.close();
                } catch (IOException e) {
                    QRomLog.e("MfiCommandDataHelper", "mInputStream close fail : " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    inputStream = null;
                }
            }
            if (outputStream != null) {
                try {
                    QRomLog.e("MfiCommandDataHelper", "mOutputStream close");
                    outputStream.close();
                } catch (IOException e) {
                    QRomLog.e("MfiCommandDataHelper", "mOutputStream close fail : " + e.getMessage());
                    outputStream = null;
                    e.printStackTrace();
                } finally {
                    outputStream = null;
                }
            }

            if (socket != null) {
                try {
                    QRomLog.e("MfiCommandDataHelper", "closeSocket socket != null");
                    socket.close();
                } catch (IOException e) {
                    QRomLog.e("MfiCommandDataHelper", "closeSocket(), socket close fail : " + e.getMessage());
                } finally {
                    socket = null;
                }
            }
        }
    }

    /**
     * disconnect all connect
     */
    public int disconnectAll() {
        // Returns 3 or 0 at once when the pipe is already closing or idle; otherwise closes both
        // sockets and returns 3.
        if (getState() == 3)
            return 3;
        if (getState() == 0)
            return 0;
        setState(3);
        closeServerSocket();
        closeSocket();
        return 3;
    }

    //...................................callback...................................................

    private synchronized boolean isUnbinding() {
        // Special states: 1 marks unbinding, 2 is set by setConnectedState, 3 marks a session
        // closed while connecting.
        return getSpecialState() == 1;
    }

    private synchronized void setUnbindState() {
        QRomLog.d("MfiCommandDataHelper", "setUnBindState");
        setSpecialState(1);
    }

    private synchronized boolean isStateConnecting() {
        return getSpecialState() == 2;
    }

    private synchronized boolean isStateSessionClose() {
        return getSpecialState() == 3;
    }

    private synchronized void setConnectedState() {
        setSpecialState(2);
    }

    /**
     * 非正常断开，回调给入口
     *
     * @param errorcode int
     */
    private void onConnectLost(int errorcode) {

        //reset the state
        if (isStateConnecting()) {
            QRomLog.d("MfiCommandDataHelper", "onConnectLostAndNotify:STATE_CONNECTING");

            // Special state 2: the state goes back to 1 and, since specialState is not 0, the
            // listener is not told.
            setState(1);

        } else if (isStateSessionClose()) {

            // Special state 3: the listener gets code 11 instead of the given code, and the
            // special state is reset.
            setState(0);
            QRomLog.e("MfiCommandDataHelper", "onConnectLostAndNotify reason SOCKET_CONN_IOS_SESSION_CLOSE");

            listener.onConnectionLost(this, 11);
            setSpecialState(0);
            return;

        } else {
            QRomLog.d("MfiCommandDataHelper", "onConnectLostAndNotify:STATE_INIT");
            setState(0);
        }

        // Only special state 0 reaches the listener with the given code; unbinding (1) suppresses
        // it.
        if (getSpecialState() == 0) {
            QRomLog.e("MfiCommandDataHelper", "onConnectLostAndNotify reason:" + errorcode);
            listener.onConnectionLost(this, errorcode);
        }
    }

    /**
     * iap api 返回的断开
     *
     * @param code int
     */
    @Override
    public void onIapDisconnected(int code) {

        QRomLog.e("MfiCommandDataHelper", "onIapDisconnected socket : "
                + socket
                + ",code : " + code + ",connstate:" + getState());

        //只在已连接且非解绑状态下处理session关闭
        if (socket != null && !isUnbinding() && isConnectedNow() && isIapSessionCloseCode(code)) {
            QRomLog.d("MfiCommandDataHelper", "onIapDisconnected onSession close");

            // On a session-close code while in state 2, special state 2 is set before the write
            // loop is stopped, so the resulting onConnectLost(8) restores state 1 instead of
            // reporting a loss. onIosSessionClose may instead set special state 3, which turns
            // that loss into code 11.
            setConnectedState();
            onIosSessionClose();
            setState(3);

            resetReceiveState();
            stopWriteLoop();
            // 不在这里面终结pipe
            return;
        }

        // An auth-failure code closes the socket whatever the current state is.
        if (isIapAuthFailCode(code)) {
            // mfi验证失败，关闭socket
            QRomLog.d("MfiCommandDataHelper", "isIapConnFailAuthCode");

            closeSocket();
        }
    }

    private boolean isIapAuthFailCode(int code) {
        // The specific code that isIapAuthFailCode treats as an auth failure.
        return code == 1002;
    }

    private boolean isIapSessionCloseCode(int code) {
        // The specific code that isIapSessionCloseCode treats as a session close.
        return code == 1003;
    }

    private boolean isConnectedNow() {
        // 蓝牙断开的时候也会有这个回调onIapDisconnected
        return getState() == 2;
    }

    /**
     * iap api 返回的断开
     */
    public void onLostConnected() {

        QRomLog.e("MfiCommandDataHelper", "onLostConnected");
        // Sets state 3 before teardown; stopWriteLoop may later lead to onConnectLost, which picks
        // the final state.
        setState(3);

        // A pending special state 2 is cleared, so the loss that follows is reported with its code
        // instead of being absorbed.
        if (isStateConnecting()) {
            QRomLog.d("MfiCommandDataHelper", "onLostConnected, is in dm close state, set to special state none!");
            setSpecialState(0);
        }

        // Tears down in order: socket, iAP transport, receive buffer, write loop, heartbeat and
        // pending timeout.
        closeSocket();
        IapTransport.ShutDown();
        resetReceiveState();
        stopWriteLoop();
        stopHeartbeat();
        cancelTimeout();

    }

    /**
     * 连接成功之后会走到这里
     */
    @Override
    public void onIapConnected() {
        QRomLog.d("MfiCommandDataHelper", "onIapConnected socket:" + socket + ",getSpecialState : " + getSpecialState());

        // Any pending handshake or name timeout is cancelled because the iAP session is now up.
        cancelTimeout();
        // Normal path: the loops start, then success is reported directly for an outgoing link,
        // while an accepted link must first complete the name switch.
        if (getSpecialState() == 0) {

            scheduleStartLoops();

            if (!remoteInitiated) {//本地主动连接
                onConnectSuccess();
            } else {
                QRomLog.d("MfiCommandDataHelper", "wait for switch name...");
                startSwitchNameWait();
            }

            return;
        }

        QRomLog.d("MfiCommandDataHelper", "onIapConnected specail state:" + getSpecialState());
        // Recovery path after an iOS session close: with the socket still open and special state
        // 2, the link is restored without a new handshake.
        if (socket != null && isStateConnecting()) {
            QRomLog.d("MfiCommandDataHelper", "isDmCloseState mIDmStatusCallback:" + dmStatusCallback);
            if (dmStatusCallback != null) {

                // The device is taken from the socket again, and the state returns to 2 before the
                // loops restart.
                bluetoothDevice = socket.getRemoteDevice();
                setSpecialState(0);
                setState(2);

                scheduleStartLoops();
                dmStatusCallback.onDeviceConnected(bluetoothDevice);

            }

        }
    }

    /**
     * must schedule delay ,wait for socket stream ready
     */
    private void scheduleStartLoops() {
        // Both loops start 100 ms later on their own threads.
        readHandler.sendEmptyMessageDelayed(5, 100);
        writeHandler.sendEmptyMessageDelayed(6, 100);
    }

    /**
     * // 5秒没切换成名字则重新关闭连接
     */
    private void startSwitchNameWait() {
        // The timeout runs on the connect thread and reports loss code 9 if no name switch
        // completes within 5000 ms.
        setTimeoutToken(TimeoutManager.getInstance().scheduleTimeout(5000, new Runnable() {
            @Override
            public void run() {
                QRomLog.e("MfiCommandDataHelper", "setWaitSwitchName timeout");
                onConnectLost(9);
            }
        },connectHandler));
    }

    private void onIosSessionClose() {

        QRomLog.d("MfiCommandDataHelper", "onIosSessionClose");
        if (dmStatusCallback == null) {
            QRomLog.d("MfiCommandDataHelper", "onIosSessionClose mIDmStatusCallback = null return!");
            return;
        }

        // With no connected device in DevMgr, the session close is handled locally by marking
        // special state 3 and closing the socket.
        if (DevMgr.getInstance().connectedDev() == null) {

            QRomLog.d("MfiCommandDataHelper", "onDmIsKilled devMgr connectedDev = null");
            handleDmConnectingClose();
        } else {
            dmStatusCallback.onSessionClosed();
        }
    }

    //----------------------------心跳包--------------------------------------

    public void stopHeartbeat() {
        // Cancels and clears the timer, so a repeat call does nothing.
        if (heartbeatTimer != null) {
            QRomLog.d("MfiCommandDataHelper", "stopHeartbeat Timer");
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    public void startShakeHand() {

        QRomLog.d("MfiCommandDataHelper", "startShakeHand");

        ConnectStateData shakeHand = new ConnectStateData();
        // Handshake sequence: this side sends index 1, expects the reply with index 2, and answers
        // with index 3.
        shakeHand.nSubcmd = 2;
        shakeHand.index = 1;
        sendJceCmd(shakeHand, 5);

        // Arms a 1500 ms timeout that replaces any pending one.
        startShakeHandWait();
    }

    private void startShakeHandWait() {
        QRomLog.d("MfiCommandDataHelper", "startShakeHandWait");

        // The timeout reports loss code 9 only if the state has not reached 2 by then.
        setTimeoutToken(TimeoutManager.getInstance().scheduleTimeout(1500, new Runnable() {
            @Override
            public void run() {

                // 1500ms没完成握手则断开
                if (getState() != 2) {
                    QRomLog.e("MfiCommandDataHelper", "shake hands time out");
                    onConnectLost(9);
                }
            }
        },connectHandler));
    }

    private void onShakeHandsResp(ConnectStateData state) {
        QRomLog.d("MfiCommandDataHelper", "onGetShakeHandsResp");

        // A null reply is treated like a protocol error and closes the socket.
        if (state == null) {
            QRomLog.d("MfiCommandDataHelper", "onGetShakeHandsResp = null exception closeSocket");
            closeSocket();
            return;
        }

        cancelTimeout();

        // Only the expected index 2 is answered; the same object, bumped to 3, is sent back as
        // command 5.
        if (state.index == 2) {
            state.index++;
            sendJceCmd(state, 5);
            return;
        }

        // Any other index closes the socket.
        QRomLog.e("MfiCommandDataHelper", "onGetShakeHandsResp index error:" + state.index);
        closeSocket();
    }

    /**
     * Separate from the connection state; read and written through synchronized accessors, since
     * IAP callbacks, timeouts and loops touch it from different threads.
     */
    private int specialState = 0;

    private synchronized void setSpecialState(int state) {
        specialState = state;
    }

    private synchronized int getSpecialState() {
        return specialState;

    }

    private void cancelTimeout() {
        // Cancels whichever timeout was scheduled last, since each schedule overwrites the token.
        TimeoutManager.getInstance().cancelTimeout(timeoutToken);
    }

    private synchronized void setTimeoutToken(Integer timeoutToken) {
        this.timeoutToken = timeoutToken;
    }

    private void handleDmConnectingClose() {

        QRomLog.e("MfiCommandDataHelper", "onDmConnectingCloseSession");
        // Special state 3 makes the next onConnectLost report code 11 and reset the special state.
        setSpecialState(3);
        closeSocket();
    }
}
