/*
 * Singleton that drives the link to an iOS phone: it starts, closes and retries the connection
 * through one IosPipeManager, tracks the numeric pipeStatus, and passes events on to registered
 * Handlers and callbacks. A connect starts either through initPipe, which posts message 1 to a
 * private HandlerThread so that handleInitPipe runs two seconds later, or through getDeviceState,
 * which starts the helper directly. Helper events arrive through mfiListener, acceptListener and
 * connListener, and they update pipeStatus, bluetoothDevice and the reconnect counters, mostly
 * while holding the lock monitor. A loss not caused by Bluetooth being off or by reason 11
 * triggers up to two reconnects before both callbacks are told the connection failed. Byte-array
 * commands and data are refused with a status message unless pipeStatus is 3.
 */
package com.tencent.tws.pipe.ios;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.PipeHelper;
import com.tencent.tws.pipe.bluetooth.PipeInfo;
import com.tencent.tws.pipe.bluetooth.PipeStatus;
import com.tencent.tws.pipe.AcceptCallback;
import com.tencent.tws.pipe.ConnectCallback;
import com.tencent.tws.pipe.ios.framework.BaseHelper;
import com.tencent.tws.pipe.ios.framework.HelperListener;
import com.tencent.tws.pipe.utils.EnumCoseType;
import com.tencent.tws.pipe.utils.PipePrefs;
import com.tencent.tws.util.BluetoothUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import qrom.component.log.QRomLog;

public class IosConnMgr implements Handler.Callback, PipeHelper
{
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile IosConnMgr instance = null;

    /**
     * Link events for the one listener given to setStatusCallback: onConnected after a helper
     * connect, onDisconnected on an abort, onReconnectFailed once retries run out, and
     * onSessionClosed for loss reason 11.
     */
    public interface StatusCallback
    {
        public void onConnected();

        public void onDisconnected();

        public void onReconnectFailed();

        public void onSessionClosed();
    }

    /**
     * onDeviceAccepted fires when getDeviceState starts a connect, and onServerNameObtained passes
     * on the name reported through onNameSwitched.
     */
    public interface DeviceCallback
    {
        public void onDeviceAccepted(BluetoothDevice device);

        public void onServerNameObtained(String name);
    }

    /**
     * Monitor held by most pipeStatus and bluetoothDevice changes made by helper callbacks and by
     * the connect and close entry points. A zero-length array serves only as an object to lock on.
     */
    protected final byte[] lock = new byte[0];

    private Context context;

    /**
     * Mfi相关类
     */
    private BleCommandHelper dispatcher;

    /**
     * The single pipe manager. onMfiLost and onMfiConnected ignore any event whose helper is not
     * this exact reference.
     */
    private IosPipeManager mfiHelper;

    private IosPipeManager.DmStatusCallback connListener;

    private IosPipeManager.ConnectStateCallback acceptListener;

    /** 已经重连次数 */
    private int mfiReconnectCount = 0;

    /**
     * Set to 1 on the first loss that starts a reconnect and back to 0 by resetReconnectCounters.
     * While it is 1, getDeviceState does not start the helper.
     */
    private int mfiReconnectState = 0;

    private ConnectCallback callback;

    private StatusCallback statusCallback;

    private DeviceCallback nameCallback;

    private BluetoothAdapter bluetoothAdapter = null;

    /** 当前连接状态 (0 none, 1 connecting, 3 connected, 4 closing) */
    private int pipeStatus = 0;

    /** 是否主动关闭连接 */
    private boolean activeClosed = false;

    /**
     * True between a session-closed report from the pipe manager and the next device-connected
     * report or first-loss reconnect.
     */
    private AtomicBoolean dmKilled;

    /** 上次连接的设备的信息 */
    private BluetoothDevice bluetoothDevice = null;

    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * Reason codes: a successful connect drops code 3, and a final failure or a Bluetooth-off loss
     * clears the set.
     */
    private Set<Integer> reasonSet;

    /**
     * Handlers told of connects (what 2), connect failures (what 3) and disconnects (what 4). Each
     * Handler is held at most once.
     */
    private Set<Handler> observers = new CopyOnWriteArraySet<Handler>();

    /**
     * Events from the helper are routed into this manager. onConnectionAbort (an unbind) is treated
     * as an active disconnect.
     */
    protected HelperListener mfiListener = new HelperListener()
    {
        @Override
        public void onConnected(BluetoothDevice bluetoothDevice, BaseHelper baseHelper)
        {
            onMfiConnected(bluetoothDevice, baseHelper);
        }

        @Override
        public void onConnectionLost(BaseHelper baseHelper, int socket)
        {
            onMfiLost(baseHelper, socket);
        }

        @Override
        public void onConnectionAbort(BaseHelper base)
        {
            handleActiveDisconnect();
        }
    };

    /**
     * Passed to every startConnect call. It is cleared when a server name arrives or when
     * getDeviceState starts a fresh connect.
     */
    private boolean pendingFlag = false;

    /**
     * The unlocked check avoids synchronizing once the manager exists, and the second check inside
     * the class lock stops two first callers from both constructing one.
     */
    public static IosConnMgr getInstance()
    {
        if (null == instance)
        {
            synchronized (IosConnMgr.class)
            {
                if (null == instance)
                {
                    instance = new IosConnMgr();
                }
            }
        }
        return instance;
    }

    /**
     * GlobalObj.g_appContext must be set before the first getInstance call, because both the
     * context field and the receiver registration use it. The helper listeners are wired before
     * the handler thread starts, so handleMessage never sees a helper without callbacks.
     */
    private IosConnMgr()
    {
        QRomLog.d("IosConnMgr", "IOSConnMgr()");
        this.context = GlobalObj.g_appContext;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        dispatcher = BleCommandHelper.getInstance();
        mfiHelper = new IosPipeManager();
        mfiHelper.setListener(mfiListener);
        initAcceptListener();
        dmKilled = new AtomicBoolean(false);
        initStateListener();
        handlerThread = new HandlerThread("IosConnMgr");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        reasonSet = new HashSet<>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Action.Tws.device_connected");
        GlobalObj.g_appContext.registerReceiver(deviceConnectedReceiver, intentFilter);
    }

    private void initAcceptListener()
    {
        acceptListener = new IosPipeManager.ConnectStateCallback()
        {

            @Override
            public void onDeviceReady(BluetoothDevice btDevice)
            {
                // Marks the pipe as connecting (1) for the device that the helper reports as
                // ready.
                synchronized (lock)
                {
                    QRomLog.d("IosConnMgr", "onAccepted, set mIosConnState to state_connecting, btDevice.getAddress = "
                            + btDevice.getAddress());
                    bluetoothDevice = btDevice;
                    pipeStatus = 1;
                }

            }

            @Override
            public void onNameSwitched(String macAddress, String serverName)
            {
                QRomLog.d("IosConnMgr", "onBleServerNameObtained:macAddress : " + macAddress + ", ServerName : "
                        + serverName);
                // Clearing the flag here means every later startConnect passes false, whether from
                // retries, message 3 or afterMfiLost.
                pendingFlag = false;
                // The phone's name is the BLE target: the GATT link starts with it.
                dispatcher.start(serverName);
                if (nameCallback != null)
                {
                    nameCallback.onServerNameObtained(serverName);
                }
            }
        };
        mfiHelper.setStateCallback(acceptListener);
    }

    private BroadcastReceiver deviceConnectedReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("Action.Tws.device_connected"))
            {
                handleDeviceConnected();
            }
        }

        private void handleDeviceConnected()
        {
        }
    };

    /**
     * A session-closed report from the pipe manager goes to handleDmKilled, and a device-connected
     * report goes to handleDmRestart.
     */
    private void initStateListener()
    {
        connListener = new IosPipeManager.DmStatusCallback()
        {
            @Override
            public void onSessionClosed()
            {
                handleDmKilled();
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device)
            {
                handleDmRestart(device);
            }
        };
        mfiHelper.setDmStatusCallback(connListener);
    }

    /**
     * Leaves pipeStatus at 1 rather than 0, so handleInitPipe and getDeviceState treat the pipe as
     * busy until handleDmRestart sets 3. Reason 8 reaches observers as disconnect state 3, or as
     * state 2 if the close was active.
     */
    private void handleDmKilled()
    {
        synchronized (lock)
        {
            QRomLog.d("IosConnMgr", "handleDmIsKilled");
            sendDmKilledBroadcast();
            dmKilled.set(true);
            pipeStatus = 1;
            notifyDisconnectReason(8);
        }
    }

    private void sendDmKilledBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("action_ios_dm_is_killed");
        context.sendBroadcast(intent);
    }

    /**
     * Restores the connected state (3) and replays the connect notification and handshake without
     * going through the helper's onConnected. The device is stored before the lock is taken.
     */
    private void handleDmRestart(BluetoothDevice device)
    {
        bluetoothDevice = device;

        synchronized (lock)
        {
            QRomLog.d("IosConnMgr", "handleDmRestart");
            dmKilled.set(false);
            pipeStatus = 3;
            notifyDeviceReconnected();
        }
    }

    public void setStatusCallback(StatusCallback statusCallback)
    {
        this.statusCallback = statusCallback;
    }

    @Override
    public void setCallback(ConnectCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Accept events go straight to the pipe manager, and this class does not see them.
     */
    @Override
    public void setPipeListener(AcceptCallback listener)
    {
        mfiHelper.setAcceptCallback(listener);
    }

    /**
     * Disconnects the helper without touching pipeStatus or activeClosed, unlike getConnectState
     * and handleCloseMfiPipe.
     */
    @Override
    public void stopPipe()
    {
        mfiHelper.disconnectAll();
    }

    /**
     * Registers the Handler with both the BLE command dispatcher and the pipe manager;
     * unRegisterMsgCommandObserver removes it from both. Always returns true.
     */
    @Override
    public boolean addDataHandler(Handler handler)
    {
        QRomLog.d("IosConnMgr", "registerMsgCommandObserver : " + handler);
        dispatcher.addMsgReceiverHandler(handler);
        mfiHelper.addCallbackHandler(handler);
        return true;
    }

    @Override
    public boolean unRegisterMsgCommandObserver(Handler observer)
    {
        QRomLog.d("IosConnMgr", "unRegisterMsgCommandObserver:" + observer);
        dispatcher.removeMsgReceiverHandler(observer);
        mfiHelper.removeCallbackHandler(observer);
        return true;
    }

    /**
     * Uses only the pipe manager's message receiver list; the BLE dispatcher is not involved.
     */
    @Override
    public boolean addEventHandler(Handler observer)
    {
        QRomLog.d("IosConnMgr", "registerMsgBigDataObserver:" + observer);
        QRomLog.d("IosConnMgr", "registerMsgBigDataObserver : " + observer);
        mfiHelper.addMsgReceiverHandler(observer);
        return true;
    }

    @Override
    public boolean unRegisterMsgBigDataObserver(Handler observer)
    {
        QRomLog.d("IosConnMgr", "unRegisterMsgBigDataObserver:" + observer);
        mfiHelper.removeMsgReceiverHandler(observer);
        return true;
    }

    /**
     * Creates the BluetoothController singleton if needed, then posts message 1 to this manager's
     * thread with a 2000 ms delay. Repeated calls queue repeated messages, but handleInitPipe acts
     * on only the first one while pipeStatus stays non-zero.
     */
    @Override
    public void initPipe()
    {
        QRomLog.d("IosConnMgr", "initPipe");
        BluetoothController.getInstance();
        handler.sendEmptyMessageDelayed(1, 2000L);
    }

    /**
     * Runs on the handler thread. When Bluetooth is off it returns before clearing activeClosed,
     * so an active close stays in effect.
     */
    private void handleInitPipe()
    {
        if (!BluetoothUtil.isBluetoothOpened(bluetoothAdapter))
        {
            QRomLog.d("IosConnMgr", "handleInitPipe, bluetooth is not opened");
            return;
        }
        setActiveClosed(false);

        synchronized (lock)
        {
            // A connect starts only from state 0. Any other state means a connect, a session or a
            // close is already under way.
            if (pipeStatus != 0)
            {
                QRomLog.d("IosConnMgr", "handleInitPipe, mPipeHelperStatus = " + pipeStatus + ", ignore");
                return;
            }

            resetMfiFlag();
            // The device is cleared before startConnect, so this path always passes null as the
            // target.
            bluetoothDevice = null;
            mfiHelper.setCoseType(EnumCoseType.INACTIVE);
            pipeStatus = 1;
            QRomLog.d("IosConnMgr", "handleInitPipe, mMfiHelper.start()");
            mfiHelper.startConnect(bluetoothDevice, pendingFlag);
        }
    }

    /**
     * JCE commands go through the BLE dispatcher and are not gated by Bluetooth state or
     * pipeStatus, unlike the byte-array sends below.
     */
    @Override
    public void sendCommand(long transId, int cmd, JceStruct jce)
    {
        dispatcher.sendBleCommand(transId, cmd, jce);
    }

    /**
     * Refusals go to replyHandler as message 5, carrying a PipeStatus with the caller's id: status
     * 4 when Bluetooth is off, status 5 when pipeStatus is not 3. With a null replyHandler the
     * request is dropped without any reply.
     */
    @Override
    public void sendCommand(byte[] reqData, Handler replyHandler, long id)
    {
        if (!BluetoothUtil.isBluetoothOpened())
        {
            if (replyHandler != null)
            {
                PipeStatus status = new PipeStatus();
                status.setId(id);
                status.setStatus(4);
                Message msg = replyHandler.obtainMessage(5);
                msg.obj = status;
                replyHandler.sendMessage(msg);
                return;
            }

            return;
        }

        if (getPipeStatus() != 3)
        {
            if (replyHandler != null)
            {
                PipeStatus status = new PipeStatus();
                status.setId(id);
                status.setStatus(5);
                Message msg = replyHandler.obtainMessage(5);
                msg.obj = status;
                replyHandler.sendMessage(msg);
            }
            return;
        }
        // The reply Handler is held weakly, so a Handler that nothing else references can be
        // collected before the reply arrives.
        mfiHelper.sendRequestWithReply(new WeakReference<Handler>(replyHandler), reqData, id);
    }

    private void resetMfiFlag()
    {
        activeClosed = false;
    }

    /**
     * Uses the same gating and refusal messages as the byte-array sendCommand; only the final
     * helper call differs.
     */
    @Override
    public void sendData(byte[] bytes, Handler replyHandler, long id)
    {

        if (!BluetoothUtil.isBluetoothOpened())
        {
            if (replyHandler != null)
            {
                PipeStatus status = new PipeStatus();
                status.setId(id);
                status.setStatus(4);
                Message msg = replyHandler.obtainMessage(5);
                msg.obj = status;
                replyHandler.sendMessage(msg);
                return;
            }

            return;
        }

        if (getPipeStatus() != 3)
        {
            if (replyHandler != null)
            {
                PipeStatus status = new PipeStatus();
                status.setId(id);
                status.setStatus(5);
                Message msg = replyHandler.obtainMessage(5);
                msg.obj = status;
                replyHandler.sendMessage(msg);
            }
            return;
        }
        mfiHelper.sendDataWithReply(new WeakReference<Handler>(replyHandler), bytes, id);
    }

    /**
     * Runs on the IosConnMgr thread. Message 1 runs the delayed init, 2 closes the pipe, and 3
     * restarts the helper with the stored device and pendingFlag. Unknown codes are also consumed,
     * since true is always returned.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            handleInitPipe();
            break;

        case 2:
            handleCloseMfiPipe();
            break;

        case 3:
        {
            QRomLog.d("IosConnMgr", "handleMessage, mMfiHelper.start()");
            mfiHelper.startConnect(bluetoothDevice, pendingFlag);
            break;
        }
        default:
            break;
        }
        return true;
    }

    /**
     * pipeStatus goes back to 0 only when disconnectAll reports helper state 0. Any other value
     * leaves the status as it was.
     */
    private void handleCloseMfiPipe()
    {
        int mfiHelperState = mfiHelper.disconnectAll();
        QRomLog.d("IosConnMgr", "handleCloseMfiPipe, mfiHelperState is : " + mfiHelperState);
        if (mfiHelperState == 0)
        {
            synchronized (lock)
            {
                QRomLog.d("IosConnMgr", "handleCloseMfiPipe, set mPipeHelperStatus to state none");
                pipeStatus = 0;
            }
        }
    }

    /**
     * Closes the pipe and returns a status. From 1 or 3 it moves to 4 under the lock, marks the
     * close as active and disconnects the helper. From 0 or 4 it returns the status unchanged. The
     * final return reads pipeStatus again after the disconnect, so the caller sees any change made
     * during disconnectAll.
     */
    @Override
    public int getConnectState()
    {
        QRomLog.d("IosConnMgr", "start close the pipe");

        synchronized (lock)
        {
            if (pipeStatus == 3 || pipeStatus == 1)
            {
                pipeStatus = 4;
            }
            else
            {
                return pipeStatus;
            }
        }

        // From here on, every notifyDisconnectReason call reports disconnect state 2 until
        // activeClosed is cleared again.
        setActiveClosed(true);
        mfiHelper.setCoseType(EnumCoseType.ACTIVE);
        stopMfiHelper();
        return pipeStatus;
    }

    /**
     * Starts a connect to the given device and returns a status: 8 after an active phone-side
     * close, -1 for a null device, otherwise pipeStatus. Example: from state 0 with an idle helper
     * and reconnect state 0, it starts the helper, reports the device to nameCallback and returns
     * 1. If the helper is busy, the status still becomes 1 but no startConnect is made.
     */
    @Override
    public int getDeviceState(BluetoothDevice device)
    {
        if (isActiveClosed())
        {
            QRomLog.d("IosConnMgr", "phone side is active disconnection");
            return 8;
        }

        if (device == null)
        {
            QRomLog.d("IosConnMgr", "device is null");
            return -1;
        }

        // previous connected device
        bluetoothDevice = device;

        // The device was stored above even when this check ignores the request, so later retries
        // and notifications use it.
        synchronized (lock)
        {
            if (pipeStatus != 0)
            {
                QRomLog.d("IosConnMgr", "connectDevice, mIosConnState = " + pipeStatus + ", ignore");
                return pipeStatus;
            }

            pipeStatus = 1;

            int mfiState = mfiHelper.getState();
            QRomLog.d("IosConnMgr", "connectDevice, mfiState = " + mfiState + ", mMfiReconnectState = "
                    + mfiReconnectState);
            if (mfiState == 0
                && mfiReconnectState == 0)
            {
                pendingFlag = false;
                QRomLog.d("IosConnMgr", "connectDevice, mMfiHelper.start()");
                mfiHelper.startConnect(bluetoothDevice, pendingFlag);
                if (nameCallback != null)
                {
                    nameCallback.onDeviceAccepted(bluetoothDevice);
                }
            }
        }

        return pipeStatus;
    }

    private void stopMfiHelper()
    {
        mfiHelper.disconnectAll();
    }

    /**
     * These accessors lock the manager itself rather than the lock monitor.
     */
    private synchronized void setActiveClosed(boolean closed)
    {
        activeClosed = closed;
    }

    private synchronized boolean isActiveClosed()
    {
        return activeClosed;
    }

    /**
     * The whole loss handling, callbacks included, runs while holding lock.
     */
    private void onMfiLost(Object baseHelper, int reason)
    {
        synchronized (lock)
        {
            if (baseHelper == mfiHelper)
            {
                afterMfiLost(reason);
            }
        }
    }

    private void onMfiConnected(BluetoothDevice device, Object baseHelper)
    {
        synchronized (lock)
        {
            if (baseHelper == mfiHelper)
            {
                afterMfiConnected(device);
            }
        }
    }

    /**
     * Observers get message 2 with the current device before the helper starts its handshake.
     */
    private void notifyDeviceReconnected()
    {
        notifyObserversConnected(bluetoothDevice);
        mfiHelper.startShakeHand();
    }

    /**
     * A successful connect ends any retry cycle: the counters go back to 0, so the next loss
     * counts as a first loss. ConnectCallback, StatusCallback and observers are then told, in that
     * order.
     */
    private void afterMfiConnected(BluetoothDevice btDevice)
    {
        resetReconnectCounters();
        removeSocketReason();
        bluetoothDevice = btDevice;
        QRomLog.d("IosConnMgr", "afterMfiConnected, notify iosConnected!");
        pipeStatus = 3;
        if (callback != null)
        {
            callback.onResult(true);
        }
        if (statusCallback != null)
        {
            statusCallback.onConnected();
        }
        notifyDeviceReconnected();
    }

    /**
     * Runs when the helper reports an abort. activeClosed is set before notifyDisconnectReason, so
     * observers receive disconnect state 2. bluetoothDevice is cleared only afterwards, because
     * sendDisconnectCallback returns early on a null device. initPipe then schedules a fresh
     * connect two seconds later, and handleInitPipe clears activeClosed again.
     */
    protected void handleActiveDisconnect()
    {
        QRomLog.d("IosConnMgr", "get active disconnect message");
        if (statusCallback != null)
        {
            statusCallback.onDisconnected();
        }
        dispatcher.close();
        setActiveClosed(true);
        pipeStatus = 0;
        notifyDisconnectReason(2);
        bluetoothDevice = null;
        PipePrefs.clearServerAccept(context);
        initPipe();
    }

    /**
     * With Bluetooth off, the pipe returns to 0, counters and reasons are reset, ConnectCallback
     * gets false, and nothing is retried. Reason 11 ends the session without a retry and clears
     * activeClosed first, so reason 8 reaches observers as disconnect state 3. Any other loss goes
     * to tryReconnectMfi; only a first loss falls through to the code below.
     */
    private void afterMfiLost(int reason)
    {
        if (!BluetoothUtil.isBluetoothOpened())
        {
            QRomLog.e("IosConnMgr", "afterMfiLost, bt is not open, init state");
            pipeStatus = 0;

            notifyDisconnectReason(reason);

            resetReconnectCounters();
            clearReasons();

            // try connect phone fail
            if (callback != null)
            {
                callback.onResult(false);
            }

            return;
        }

        if (reason == 11)
        {
            QRomLog.e("IosConnMgr", "afterMfiLost, reason is SOCKET_CONN_IOS_SESSION_CLOSE, dont reconnect!");
            pipeStatus = 0;
            if (statusCallback != null)
            {
                statusCallback.onSessionClosed();
            }
            pipeStatus = 0;
            setActiveClosed(false);

            notifyDisconnectReason(8);
            return;
        }

        if (tryReconnectMfi(reason))
        {
            return;
        }

        // First loss: observers hear the reason once, the count goes from 0 to 1, and the helper
        // restarts with the last device.
        dmKilled.set(false);
        notifyDisconnectReason(reason);
        mfiReconnectState = 1;
        pipeStatus = 1;
        QRomLog.d("IosConnMgr", "afterMfiLost, first lost, to reconnect");
        mfiReconnectCount++;

        mfiHelper.startConnect(bluetoothDevice, pendingFlag);
    }

    /**
     * Returns true when it has handled the loss itself. Trace with no successful connect in
     * between: the first loss sees count 0 and returns false, and the caller sets the count to 1.
     * The second loss sees 1, raises it to 2 and restarts without telling observers. The third
     * loss sees 2, sets pipeStatus to 0, resets the counters and reports failure to both
     * callbacks.
     */
    private boolean tryReconnectMfi(int reason)
    {
        // give up after two reconnect attempts
        if (mfiReconnectCount >= 2)
        {
            QRomLog.i("IosConnMgr", "afterMfiLost, reason = " + reason + ", mMfiReconnectCount reach max_reconnect_num!");

            pipeStatus = 0;

            resetReconnectCounters();
            clearReasons();

            if (callback != null)
            {
                callback.onResult(false);
            }

            if (statusCallback != null)
            {
                statusCallback.onReconnectFailed();
            }

            return true;
        }
        else
        {
            if (mfiReconnectCount != 0)
            {
                QRomLog.d("IosConnMgr", "afterMfiLost, reason = " + reason + ", mMfiReconnectCount = "
                        + mfiReconnectCount + ", mMfiHelper.start()");
                mfiReconnectCount++;
                mfiHelper.startConnect(bluetoothDevice, pendingFlag);
                return true;
            }
        }

        return false;
    }

    private void resetReconnectCounters()
    {
        mfiReconnectState = 0;
        mfiReconnectCount = 0;
    }

    private void removeSocketReason()
    {
        if (reasonSet.contains(3))
        {
            reasonSet.remove(3);
        }
    }

    private void clearReasons()
    {
        reasonSet.clear();
    }

    /**
     * An active close overrides the reason, and observers get disconnect state 2 whatever code was
     * passed.
     */
    private void notifyDisconnectReason(int reason)
    {
        if (activeClosed)
        {
            QRomLog.e("IosConnMgr", "the pipe is ActiveClosed from watch side");
            sendDisconnectCallback(2);
            return;
        }
        QRomLog.e("IosConnMgr", "notifyDisconnectReason, reason is : " + reason);
        dispatchDisconnectReason(reason);
    }

    /**
     * Maps loss reasons to observer messages. Reasons 6 and 7 become a connect failure (what 3)
     * with state 8. Reason 8 becomes a disconnect with state 2 or 3, depending on activeClosed.
     * Any other code becomes a disconnect with state 3.
     */
    private void dispatchDisconnectReason(int reason)
    {
        if (reason == 7)
        {
            sendConnectFailCallback(8);
        }
        else if (reason == 8)
        {
            if (isActiveClosed())
            {
                QRomLog.d("IosConnMgr", "notifyConnectFailAndDisconnect, Active disconnect");
                sendDisconnectCallback(2);
            }
            else
            {
                QRomLog.d("IosConnMgr", "notifyConnectFailAndDisconnect, inActive disconnect");
                sendDisconnectCallback(3);
            }
        }
        else if (reason == 6)
        {
            sendConnectFailCallback(8);
        }
        else
        {
            sendDisconnectCallback(3);
        }
    }

    /**
     * Forwards every Bluetooth state intent to BluetoothController first; only STATE_ON also
     * schedules initPipe. A missing extra reads as 0, which is not STATE_ON.
     */
    public void handleBtStateChanged(Intent intent)
    {
        BluetoothController.getInstance().handleBTStateChanged(intent);

        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        if (state == BluetoothAdapter.STATE_ON)
        {
            QRomLog.d("IosConnMgr", "handleBTStateChanged, bt is on, to init pipe");
            initPipe();
        }

    }

    /**
     * Locks the manager itself, not the lock monitor, for the read used by the send paths.
     */
    private synchronized int getPipeStatus()
    {
        return pipeStatus;
    }

    /**
     * Null is ignored, and a Handler that is already present is not added twice. The result is
     * always true.
     */
    @Override
    public boolean addStateHandler(Handler handler)
    {
        if (handler != null)
            observers.add(handler);
        return true;
    }

    @Override
    public boolean removeObserver(Handler handler)
    {
        if (handler != null)
            observers.remove(handler);
        return true;
    }

    /**
     * The observers set is copy-on-write, so iteration works on a snapshot.
     */
    private void notifyObserversConnected(BluetoothDevice btDevice)
    {
        Iterator<Handler> iterator = observers.iterator();
        while (iterator.hasNext())
        {
            Handler mHandler = iterator.next();
            if (mHandler != null)
            {
                Message msg = mHandler.obtainMessage(2);
                msg.obj = btDevice;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Sends message 4 to each observer with a PipeInfo holding the last device address and the
     * given state. It does nothing when no device is known, so callers must run it before
     * bluetoothDevice is cleared.
     */
    public void sendDisconnectCallback(int reason)
    {
        if (bluetoothDevice == null)
        {
            QRomLog.d("BasicBluetoothPipeHelper", "sendDisconnectCallback, mBluetoothDevice is null, return");
            return;
        }
        PipeInfo info = new PipeInfo();
        info.setAddress(bluetoothDevice.getAddress());
        info.setState(reason);
        Iterator<Handler> iterator = observers.iterator();
        while (iterator.hasNext())
        {
            Handler mHandler = iterator.next();
            if (mHandler != null)
            {
                Message msg = mHandler.obtainMessage(4);
                msg.obj = info;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Same as sendDisconnectCallback but with message 3, used for connect failures.
     */
    public void sendConnectFailCallback(int reason)
    {
        if (bluetoothDevice == null)
        {
            QRomLog.d("BasicBluetoothPipeHelper", "sendConnectFailCallback, mBluetoothDevice is null, return");
            return;
        }
        PipeInfo info = new PipeInfo();
        info.setAddress(bluetoothDevice.getAddress());
        info.setState(reason);
        Iterator<Handler> iterator = observers.iterator();
        while (iterator.hasNext())
        {
            Handler mHandler = iterator.next();
            if (mHandler != null)
            {
                Message msg = mHandler.obtainMessage(3);
                msg.obj = info;
                mHandler.sendMessage(msg);
            }
        }
    }
}
