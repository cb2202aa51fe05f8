/*
 * Drives the connecting side of a two-pipe Bluetooth link, a command pipe and a data pipe opened
 * to one remote device, and reconnects it after drops. getDeviceState starts a connect by moving
 * the shared state from 0 to 1 and posting work to a private HandlerThread. The command pipe
 * connects first, the data pipe follows 1000 ms after the command pipe reports in, and state
 * becomes 3 once both are up. sendCommand and sendData pass bytes on only while state is 3. When
 * one pipe is lost the other is closed after a delay, and the helper then either restarts the
 * short-connect helper or reconnects to the saved address. Every change to state happens while the
 * inherited writeLock is held.
 */
package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.utils.CompletionCallback;
import com.tencent.tws.pipe.utils.EnumCoseType;
import com.tencent.tws.pipe.utils.PipeConstants;
import com.tencent.tws.pipe.utils.PipePrefs;
import com.tencent.tws.util.BluetoothUtil;

import java.lang.ref.WeakReference;

import qrom.component.log.QRomLog;

/**
 * Implements Handler.Callback so the worker looper delivers its messages to handleMessage;
 * getInstance creates the one instance lazily.
 */
public class BluetoothPipeMasterHelper extends BasicBluetoothPipeHelper implements Handler.Callback {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile BluetoothPipeMasterHelper instance = null;
    private static final String TAG = BluetoothPipeMasterHelper.class.getName();
    private ConnectPipe commandPipe;
    private ConnectPipe dataPipe;

    /**
     * Set up with the short-connect UUID and reconnectCallback, and started by initShortConnect;
     * when it completes, prepareToReconnect runs.
     */
    private RfcommListener shortConnectHelper = null;

    /**
     * Every message posted here runs in order on handlerThread's looper, so pipe connects and
     * closes never run at the same time.
     */
    private Handler workHandler;
    private HandlerThread handlerThread;
    /**
     * Codes for workHandler; code 1, used as a literal by getDeviceState and handleMessage, starts
     * the command pipe connect.
     */
    private final int MSG_CONNECT_DATA_PIPE = 2;
    private final int MSG_RECONNECT = 3;
    private final int MSG_CLOSE_ALL_PIPES = 4;
    private final int MSG_CLOSE_COMMAND_PIPE = 5;
    private final int MSG_CLOSE_DATA_PIPE = 6;
    private final int MSG_INIT_SHORT_CONNECT = 7;
    /**
     * Both delays are 1000 ms: CONNECT_DELAY_MS separates the command pipe connect from the data
     * pipe connect and delays the short-connect start, CLOSE_DELAY_MS delays closing the surviving
     * pipe after its partner is lost.
     */
    private final int CONNECT_DELAY_MS = 1000;
    private final int CLOSE_DELAY_MS = 1000;

    /**
     * 构造
     */

    private BluetoothPipeMasterHelper() {
        // Both pipes get their own service UUID but share the inherited callback, so onDeviceEvent
        // and onDataReceived tell them apart by identity.
        commandPipe = new ConnectPipe();
        commandPipe.setCommandPipe(true);
        dataPipe = new ConnectPipe();
        dataPipe.setCommandPipe(false);
        shortConnectHelper = new RfcommListener();
        shortConnectHelper.setListener(reconnectCallback);
        commandPipe.setServiceUuid(PipeConstants.COMMAND_PIPE_UUID);
        dataPipe.setServiceUuid(PipeConstants.DATA_PIPE_UUID);
        shortConnectHelper.setServiceUuid(PipeConstants.SHORT_CONNECT_UUID);
        commandPipe.setCallback(callback);
        dataPipe.setCallback(callback);

        handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        // The Handler is bound to handlerThread's looper, so handleMessage runs off the caller's
        // thread.
        workHandler = new Handler(handlerThread.getLooper(), this);

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered on the application context; since getInstance builds only one helper, the
        // receiver is registered once.
        GlobalObj.g_appContext.registerReceiver(bluetoothStateReceiver, filter);
    }

    /**
     * Registers the handler on the command pipe; always returns true.
     */
    public boolean addDataHandler(Handler handler) {
        assert (commandPipe != null);
        commandPipe.addHandler(handler);

        return true;
    }

    /**
     * Registers the handler on the data pipe; always returns true.
     */
    public boolean addEventHandler(Handler handler) {
        assert (dataPipe != null);
        dataPipe.addHandler(handler);

        return true;
    }

    /**
     * Routes the two actions added to the filter; any other action falls through and is ignored.
     */
    BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                handleBluetoothStateChanged(intent);
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                handleBondStateChanged(intent);
            }
        }
    };

    /**
     * Starts the short-connect helper only while the adapter is on, but returns the unchanged
     * state either way, so the caller cannot tell whether the start happened.
     */
    private int initShortConnect() {
        if (!BluetoothUtil.isBluetoothOpened(adapter)) {
            QRomLog.e(TAG, "initShortConnect, bt is not open, dont to init short connect");
            return state;
        }

        shortConnectHelper.start();
        return state;

    }

    /**
     * The inner null test stops two threads that both saw null from each building a helper and
     * registering a second receiver.
     */
    public static BluetoothPipeMasterHelper getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new BluetoothPipeMasterHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Posted by getDeviceState with the target device in obj.
            case 1:
                BluetoothDevice device = (BluetoothDevice)msg.obj;
                notifyDeviceLost(device);
                break;
            case MSG_CONNECT_DATA_PIPE:
                connectDataPipe(msg);
                break;
            case MSG_RECONNECT:
                reconnect();
                break;
            case MSG_CLOSE_ALL_PIPES:
               closeAllPipes();
                break;
            case MSG_CLOSE_COMMAND_PIPE:
                closeCommandPipe();
                break;
            case MSG_CLOSE_DATA_PIPE:
                closeDataPipe();
                break;
            case MSG_INIT_SHORT_CONNECT:
                initShortConnect();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Cancels any running discovery, then starts only the command pipe; the data pipe connect
     * follows once onDeviceEvent sees the command pipe.
     */
    private void notifyDeviceLost(BluetoothDevice device) {
        BluetoothUtil.cancelDiscover();
        commandPipe.startConnect(device);
    }

    /**
     * closeConnect returns the pipe's state after closing; only 0 resets the helper state, so any
     * other result leaves state as it was (4 when the close was scheduled by handlePipeLost).
     */
    private void closeDataPipe() {

        int dataPipeState = dataPipe.closeConnect();
        QRomLog.d(TAG, "closeDataPipe, dataPipeState is : " + dataPipeState);

        if (dataPipeState == 0) {
            synchronized (writeLock) {
                QRomLog.d(TAG, "closeDataPipe, set mPipeHelperStatus to state none");
                state = 0;
            }
        }
    }

    /**
     * Same as closeDataPipe, for the command pipe.
     */
    private void closeCommandPipe() {

        int commandPipeState = commandPipe.closeConnect();
        QRomLog.d(TAG, "closeCommandPipe, commandPipeState is : " + commandPipeState);

        if (commandPipeState == 0) {
            synchronized (writeLock) {
                QRomLog.d(TAG, "closeCommandPipe, set mPipeHelperStatus to state none");
                state = 0;
            }
        }
    }

    /**
     * obj carries the device given to delayConnectDataPipe.
     */
    private void connectDataPipe(Message msg) {
        BluetoothDevice device = (BluetoothDevice)msg.obj;

        dataPipe.startConnect(device);
    }

    /**
     * Returns the current state and, only when it was 0, starts a connect: setting 1 under
     * writeLock claims the slot, so a second caller gets 1 back with no new connect. Example:
     * state 0 → set to 1, connect posted, returns 1; called again while connecting → returns 1
     * immediately.
     */
    public int getDeviceState(BluetoothDevice device) {
        synchronized (writeLock) {
            if (state != 0) {
                QRomLog.d(TAG, "connectDevice(), mPipeHelperStatus is : " + state + ", return it");
                return state;
            }
            state = 1;
        }

        // device and connected are written after the claim, so only the caller that moved state to
        // 1 writes them.
        this.device = device;
        QRomLog.d(TAG, "connect device address : " + device.getAddress());

        // false marks the coming link as not locally closed, so onPipeClosed will route a later
        // drop through notifyDisconnectReason; closeAllPipes sets it back to true.
        connected = false;
        commandPipe.setCloseMode(EnumCoseType.INACTIVE);
        dataPipe.setCloseMode(EnumCoseType.INACTIVE);

        // The connect itself runs on the worker thread; the 1 returned means connecting, not
        // connected.
        Message.obtain(workHandler, 1, device).sendToTarget();
        return state;
    }

    /**
     * Fails fast through the caller's handler with message what 5 carrying a PipeStatus whose id
     * is timestamp: status 4 when Bluetooth is off, status 5 when state is not 3. A null handler
     * gets no report.
     */
    public void sendCommand(byte[] data, Handler handler, long timestamp) {

        QRomLog.d(TAG, "enter sendCommand");
        if (!BluetoothUtil.isBluetoothOpened()) {
            QRomLog.d(TAG, "!isBluetoothOpened()");
            if (handler != null) {
                PipeStatus ps = new PipeStatus();
                ps.setId(timestamp);
                ps.setStatus(4);
                Message message =  handler.obtainMessage(5);
                message.obj = ps;
                handler.sendMessage(message);
                QRomLog.d(TAG, "handlerCallback!=null");
            }
            return;
        }

        synchronized (writeLock) {
            if (state != 3){
                if (handler != null) {
                    PipeStatus ps = new PipeStatus();
                    ps.setId(timestamp);
                    ps.setStatus(5);
                    Message message =  handler.obtainMessage(5);
                    message.obj = ps;
                    handler.sendMessage(message);
                }
                return;
            }
        }

        // The weak reference keeps the pending send from holding the caller's handler alive.
        commandPipe.send(new WeakReference<Handler>(handler), data, timestamp);
    }

    /**
     * Same checks and status codes as sendCommand, but the bytes go to the data pipe.
     */
    public void sendData(byte[] data, Handler handler, long timestamp) {
        if (!BluetoothUtil.isBluetoothOpened()) {
            if (handler != null) {
                PipeStatus ps = new PipeStatus();
                ps.setId(timestamp);
                ps.setStatus(4);
                Message message = handler.obtainMessage(5);
                message.obj = ps;
                handler.sendMessage(message);
            }
            return;
        }

        // The state check is made under writeLock, but the send happens after the lock is
        // released.
        synchronized (writeLock) {
            if (state != 3){
                if (handler != null) {
                    PipeStatus ps = new PipeStatus();
                    ps.setId(timestamp);
                    ps.setStatus(5);
                    Message message = handler.obtainMessage(5);
                    message.obj = ps;
                    handler.sendMessage(message);
                }
                return;
            }
        }
        QRomLog.d(TAG,"start send big Data");
        dataPipe.send(new WeakReference<Handler>(handler), data, timestamp);
    }

    /**
     * Runs on the worker thread; reconnects only to a non-empty saved address that is still
     * bonded, through getDeviceState, which does nothing unless state is 0.
     */
    private void reconnect() {
        String deviceAddress = PipePrefs.getDeviceAddress(GlobalObj.g_appContext);
        if (TextUtils.isEmpty(deviceAddress)) {
            QRomLog.e(TAG, "reconnect, deviceAddress is empty, ignore");
            return;
        }

        if (!BluetoothUtil.isInBondedDevices(deviceAddress)) {
            QRomLog.e(TAG, "reconnect, deviceAddress is not in bonded devices, ignore");
            return;
        }

        QRomLog.d(TAG, "reconnect, start to connect the bonded device : " + deviceAddress);
        getDeviceState(adapter.getRemoteDevice(deviceAddress));
    }

    /**
     * Closes the link. The saved address is cleared first, so reconnect and the adapter-on path
     * find nothing to reconnect to. Only state 3 or 1 moves to 4 and posts the close; e.g. state 0
     * returns 0 with no close posted, though the address is still cleared.
     */
    public int getConnectState() {
        QRomLog.d(TAG, "close the connection....");

        PipePrefs.saveDeviceAddress(GlobalObj.g_appContext, "");

        synchronized (writeLock) {
            QRomLog.d(TAG, "start to close the pipe : " + state);
            if (state == 3 || state == 1) {
                state = 4;
            } else {
                return state;
            }
        }

        // The caller gets 4 back while the close runs on the worker thread.
        workHandler.sendEmptyMessage(MSG_CLOSE_ALL_PIPES);

        return state;
    }

    private void closeAllPipes() {
        // true marks a locally requested close, so onPipeClosed reports notifyDisconnected(2) and
        // skips the reconnect path.
        connected = true;

        QRomLog.d(TAG, "closeAllPipe, set the Active close flag_ACTIVE");
        QRomLog.d(TAG, "close master command");
        // Each pipe is put in ACTIVE close mode before its closeConnect.
        commandPipe.setCloseMode(EnumCoseType.ACTIVE);
        commandPipe.closeConnect();

        QRomLog.d(TAG, "close master data");
        dataPipe.setCloseMode(EnumCoseType.ACTIVE);
        dataPipe.closeConnect();
    }

    /**
     * Reacts only to bond changes of the device last given to getDeviceState; when that device
     * becomes unbonded, both pipes stop requesting connects.
     */
    private void handleBondStateChanged(Intent intent) {
        if (device == null) {
            QRomLog.d(TAG, "handleBTDeviceBondStateChanged, mBluetoothDevice is null, ignore");
            return;
        }

        BluetoothDevice changedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (!BluetoothUtil.isLocalDeviceBondChanged(changedDevice, device)) {
            QRomLog.d(TAG, "this bond changed device is not local device, ignore");
            return;
        }

        if (changedDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            QRomLog.d(TAG, "local device is bond none, remove it from preference");
            commandPipe.setConnectRequested(false);
            dataPipe.setConnectRequested(false);
        }
    }

    private void handleBluetoothStateChanged(Intent intent) {
        // This local holds the adapter's new state and shadows the helper field, which this method
        // leaves untouched.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

        switch (state) {
            // BluetoothAdapter.STATE_ON
            case 0x0000000C:
                QRomLog.d(TAG, "handleBTStateChanged, bt is opened, initShortConnect()");

                // On adapter on, short connect starts only when a saved, still-bonded address
                // exists; other adapter states are ignored.
                String deviceAddress = PipePrefs.getDeviceAddress(GlobalObj.g_appContext);
                if (TextUtils.isEmpty(deviceAddress)) {
                    QRomLog.e(TAG, "handleBTStateChanged, deviceAddress is empty, dont initShortConnect");
                    return;
                }

                if (!BluetoothUtil.isInBondedDevices(deviceAddress)) {
                    QRomLog.e(TAG, "handleBTStateChanged, deviceAddress is not in bonded devices, ignore");
                    return;
                }

                initShortConnect();
                break;
        }

    }

    /**
     * Handed to shortConnectHelper in the constructor.
     */
    CompletionCallback reconnectCallback = new CompletionCallback() {
        @Override
        public void onComplete() {
            prepareToReconnect();
        }
    };

    /**
     * Posts the reconnect only while Bluetooth is on; reconnect itself rechecks the saved address.
     */
    private void prepareToReconnect() {
        if (!BluetoothUtil.isBluetoothOpened()) {
            QRomLog.d(TAG, "prepareToReconnect, bluetooth is not opened, return");
            return;
        }

        QRomLog.i(TAG, "prepareToReconnect, to reconnect");
        workHandler.sendEmptyMessage(MSG_RECONNECT);
    }

    /**
     * Each call queues its own init after CONNECT_DELAY_MS, and each init runs initShortConnect.
     */
    public void delayToInitShortConnect() {
        QRomLog.d(TAG, "delayToInitShortConnect()");
        workHandler.sendEmptyMessageDelayed(MSG_INIT_SHORT_CONNECT, CONNECT_DELAY_MS);
    }

    /**
     * Puts state back to 0 under writeLock so a new getDeviceState can proceed; neither pipe is
     * closed here.
     */
    @Override
    protected void onReset() {
        synchronized (writeLock) {
            if (state != 0) {
                QRomLog.d(TAG, "handleConnectionAbort, set mPipeHelperStatus to state none");
                state = 0;
            }
        }
    }

    @Override
    protected void onDeviceEvent(BluetoothDevice device, Object deviceEvent) {
        // deviceEvent is compared by identity with commandPipe; anything else counts as the data
        // pipe. Example: the command pipe reports, 1000 ms later the data pipe connects and
        // reports, commandPipe.getState() is 3, so state goes from 1 to 3, the address is saved
        // for later reconnects and notifyDeviceFound fires.
        synchronized (writeLock) {
            if (deviceEvent == commandPipe) {
                QRomLog.d(TAG, "command pipe connected, delay to connect data pipe");
                delayConnectDataPipe(device);
            } else {
                QRomLog.d(TAG, "data pipe connected");
                if (commandPipe.getState() == 3){
                    QRomLog.d(TAG, "the pipe has connected...");
                    PipePrefs.saveDeviceAddress(GlobalObj.g_appContext, device.getAddress());
                    state = 3;
                    notifyDeviceFound(device);
                }
            }
        }
    }

    /**
     * Loss reports at state 0 are dropped, so a pipe that closes after the helper has reset does
     * not produce a second disconnect report.
     */
    @Override
    protected void onDataReceived(Object obj, int reason) {
        synchronized (writeLock) {
            if (state != 0) {
                handlePipeLost(obj, reason);
            } else {
                QRomLog.d(TAG, "onConnectLost, mPipeHelperStatus is state none, ignore");
            }
        }
    }

    /**
     * The caller must hold writeLock, since state is written here without locking. The partner
     * pipe's state decides: 0 means both are down, so state becomes 0 and the close is reported; 3
     * or 1 means it is up or connecting, so state becomes 4 and the partner is closed after
     * CLOSE_DELAY_MS; any other partner state changes nothing. Example: command pipe lost while
     * the data pipe is at 3 → state 4, MSG_CLOSE_DATA_PIPE runs 1000 ms later.
     */
    private void handlePipeLost(Object obj, int reason) {
        int pipeState = -1;
        if (obj == commandPipe) {
            pipeState = dataPipe.getState();
        } else {
            pipeState = commandPipe.getState();
        }

        QRomLog.d(TAG, ((obj == commandPipe) ? "data pipe state = " : "command pipe state = ") + pipeState);

        if (pipeState == 0) {
            state = 0;
            onPipeClosed(reason);
        } else if (pipeState == 3
                || pipeState == 1) {
            state = 4;
            closeOtherPipe(obj == commandPipe);
        }
    }

    /**
     * connected is true only after closeAllPipes, so a close asked for through getConnectState
     * reports 2 and does not reconnect; otherwise the reason decides.
     */
    private void onPipeClosed(int reason) {
        if (connected) {
            QRomLog.e(TAG, "the pipe is ActiveClosed");
            notifyDisconnected(2);
        } else {
            QRomLog.e(TAG, "the pipe has InActiveClosed, reason is : " + reason);
            notifyDisconnectReason(reason);
        }
    }

    // reasons 6, 7 and 9 wait for a short connect; any other reason reconnects right away
    private void notifyDisconnectReason(int reason) {
            if (reason == 6
                    || reason == 7
                    || reason == 9) {
                QRomLog.d(TAG, "notifyConnectFailAndInactiveDisconnect, reason = " + reason + ", and delayToInitShortConnect");
                delayToInitShortConnect();
                // The helper reports failure code 8 at once while the short-connect start waits
                // 1000 ms.
                notifyConnectFailed(8);
            } else {
                QRomLog.d(TAG, "notifyConnectFailAndInactiveDisconnect, reason = " + reason);
                notifyDisconnected(3);
                // notifyDisconnected(3) is sent either way; only the reconnect depends on
                // Bluetooth being on.
                if (!BluetoothUtil.isBluetoothOpened()) {
                    QRomLog.d(TAG, "handleConnectFailAndDisconnect, bluetooth is not opened, return");
                    return;
                }

                QRomLog.d(TAG, "notifyConnectFailAndInactiveDisconnect, to reconnect");
                workHandler.sendEmptyMessage(MSG_RECONNECT);
            }

    }

    /**
     * true means the command pipe was lost, so the data pipe is the one to close; false closes the
     * command pipe.
     */
    private void closeOtherPipe(boolean commandPipe) {
        QRomLog.d(TAG, "closeAnotherPipe, " + (commandPipe ? "closeDataPipe()" : "closeCommandPipe()"));
        if (commandPipe) {
            scheduleCloseDataPipe();
        } else {
            scheduleCloseCommandPipe();
        }
    }


    private void scheduleCloseDataPipe() {
        workHandler.sendEmptyMessageDelayed(MSG_CLOSE_DATA_PIPE, CLOSE_DELAY_MS);
    }

    private void scheduleCloseCommandPipe() {
        workHandler.sendEmptyMessageDelayed(MSG_CLOSE_COMMAND_PIPE, CLOSE_DELAY_MS);
    }

    /**
     * The device rides in msg.obj for connectDataPipe.
     */
    private void delayConnectDataPipe(BluetoothDevice device) {
        Message msg = Message.obtain(workHandler, MSG_CONNECT_DATA_PIPE, device);
        workHandler.sendMessageDelayed(msg, CONNECT_DELAY_MS);
    }

}
