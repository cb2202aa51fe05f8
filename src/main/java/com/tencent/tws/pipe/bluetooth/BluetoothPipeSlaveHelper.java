/*
 * Runs the other end of the two-pipe Bluetooth link. requestInitPipe, or
 * handleBluetoothStateChanged on adapter on, posts MSG_INIT_PIPE to a private HandlerThread, which
 * moves state from 0 to 1 and starts both SlavePipes; while state is 1, getDeviceState can also
 * start the short-connect connector toward a device. When both pipes report state 3, state becomes
 * 3, the address is saved and the ConnectCallback listener hears true. Losing one pipe closes the
 * other after 1000 ms, resets state to 0, re-inits the pipes and acts on the reason. onReset sets
 * activeDisconnect, which makes getDeviceState return 8 until the next full connection.
 */
package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.AcceptCallback;
import com.tencent.tws.pipe.ConnectCallback;
import com.tencent.tws.pipe.utils.EnumCoseType;
import com.tencent.tws.pipe.utils.PipeConstants;
import com.tencent.tws.pipe.utils.PipePrefs;
import com.tencent.tws.util.BluetoothUtil;

import java.lang.ref.WeakReference;

import qrom.component.log.QRomLog;

public class BluetoothPipeSlaveHelper extends BasicBluetoothPipeHelper implements Handler.Callback {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper.
     */
    private static volatile BluetoothPipeSlaveHelper instance = null;
    private SlavePipe commandPipe;
    private SlavePipe dataPipe;
    /**
     * Started toward a device by getDeviceState, only while state is 1.
     */
    private BluetoothSocketConnector connector;

    /**
     * All posted work runs in order on handlerThread.
     */
    private Handler workHandler;
    private HandlerThread handlerThread;
    private final int MSG_INIT_PIPE = 1;
    private final int MSG_CLOSE_COMMAND_PIPE = 2;
    private final int MSG_CLOSE_DATA_PIPE = 3;
    private final int MSG_START_SHORT_CONNECT = 4;

    /**
     * Set by onReset and cleared in onDeviceEvent once both pipes connect; read and written only
     * through the synchronized accessors.
     */
    private boolean activeDisconnect = false;

    /**
     * Told true on a full connection and false before each disconnect reason is handled; null is
     * allowed and checked at each use.
     */
    private ConnectCallback listener;

    /**
     * No broadcast receiver is registered here, so adapter changes arrive only through calls to
     * handleBluetoothStateChanged.
     */
    private BluetoothPipeSlaveHelper() {
        commandPipe = new SlavePipe();
        dataPipe = new SlavePipe();
        commandPipe.setCommandPipe(true);
        dataPipe.setCommandPipe(false);
        connector = new BluetoothSocketConnector();

        commandPipe.setCallback(callback);
        dataPipe.setCallback(callback);
        configurePipeNames();

        handlerThread = new HandlerThread("BluetoothPipeSlaveHelper");
        handlerThread.start();

        workHandler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Each pipe gets a UUID and a service name; the connector gets only the short-connect UUID.
     */
    private void configurePipeNames() {
        commandPipe.setServiceUuid(PipeConstants.COMMAND_PIPE_UUID);
        commandPipe.setServiceName("CommandPipePhoneToWear");
        dataPipe.setServiceUuid(PipeConstants.DATA_PIPE_UUID);
        dataPipe.setServiceName("BIGDataPipePhoneToWear");
        connector.setServiceUuid(PipeConstants.SHORT_CONNECT_UUID);
    }

    public void setListener(ConnectCallback listener) {
        this.listener = listener;
    }

    /**
     * Only the command pipe receives the accept callback.
     */
    public void setPipeCallback(AcceptCallback acceptCallback) {
        commandPipe.setServerAcceptCallback(acceptCallback);
    }

    /**
     * Terminates both pipes on the calling thread without touching state.
     */
    public void resetPipes() {
        commandPipe.terminate();
        dataPipe.terminate();
    }

    /**
     * Registers the handler on the command pipe; unregisterCommandHandler removes it again.
     */
    public boolean addDataHandler(Handler handler) {
        assert (commandPipe != null);
        commandPipe.addHandler(handler);
        return true;
    }

    public boolean unregisterCommandHandler(Handler handler) {
        assert (commandPipe != null);
        commandPipe.removeHandler(handler);
        return true;
    }

    /**
     * Registers the handler on the data pipe; unregisterDataHandler removes it again.
     */
    public boolean addEventHandler(Handler handler) {
        assert (dataPipe != null);
        dataPipe.addHandler(handler);
        return true;
    }

    public boolean unregisterDataHandler(Handler handler) {
        assert (dataPipe != null);
        dataPipe.removeHandler(handler);
        return true;
    }

    /**
     * Posted rather than run, so pipe initialization always happens on the worker thread.
     */
    public void requestInitPipe() {
        workHandler.sendEmptyMessage(MSG_INIT_PIPE);
    }

    /**
     * Skips when Bluetooth is off or state is not 0, so repeated init messages from the several
     * close paths start the pipes once per reset. device is cleared and both pipes are put in
     * INACTIVE close mode before starting.
     */
    private void handleInitPipe() {
        if (!BluetoothUtil.isBluetoothOpened(adapter)) {
            QRomLog.d("BluetoothPipeSlaveHelper", "doInitPipe, bluetooth is not opened");
            return;
        }

        synchronized (writeLock) {
            QRomLog.d("BluetoothPipeSlaveHelper", "handleInitPipe, mPipeHelperStatus = " + state);
            if (state != 0) {
                return;
            }

            state = 1;
        }

        device = null;
        commandPipe.setCloseMode(EnumCoseType.INACTIVE);
        dataPipe.setCloseMode(EnumCoseType.INACTIVE);


        commandPipe.startConnect();
        dataPipe.startConnect();
    }

    public static BluetoothPipeSlaveHelper getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new BluetoothPipeSlaveHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Same reporting as the master helper: message what 5 with status 4 when Bluetooth is off and
     * 5 when getPipeState is not 3; otherwise the command pipe sends with a weak handler
     * reference.
     */
    public void sendCommand(final byte[] data, Handler handler, final long timestamp) {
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

        if (getPipeState() != 3) {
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
        QRomLog.d("BluetoothPipeSlaveHelper", "slave sendCommand ==>");
        this.commandPipe.send(new WeakReference<Handler>(handler), data, timestamp);
    }

    /**
     * Same checks and status codes as sendCommand, but the bytes go to the data pipe.
     */
    public void sendData(final byte[] data, Handler handler, final long timestamp) {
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

        if (getPipeState() != 3) {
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
        this.dataPipe.send(new WeakReference<Handler>(handler), data, timestamp);
    }

    /**
     * Reads state while holding this instance's monitor.
     */
    public synchronized int getPipeState() {
        return state;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // For the close codes, obj carries the reason boxed by the schedule methods and unboxed
        // here by the int cast; unknown codes are ignored but still counted as handled.
        switch (msg.what) {
            case MSG_INIT_PIPE:
                handleInitPipe();
                break;
            case MSG_CLOSE_COMMAND_PIPE:
                handleCommandPipeClose((int)msg.obj);
                break;
            case MSG_CLOSE_DATA_PIPE:
                handleDataPipeClose((int)msg.obj);
                break;
            case MSG_START_SHORT_CONNECT:
                startShortConnect();
                break;
        }
        return true;
    }

    /**
     * Connects to the saved address only if it is still bonded; getDeviceState then starts the
     * connector only while state is 1.
     */
    private void startShortConnect() {
        QRomLog.d("BluetoothPipeSlaveHelper", "handleStartShortConnect");
        String deviceAddress = PipePrefs.getDeviceAddress(GlobalObj.g_appContext);
        if (BluetoothUtil.isInBondedDevices(deviceAddress)) {
            QRomLog.d("BluetoothPipeSlaveHelper", "handleStartShortConnect, in the Bound, to connect device");
            getDeviceState(adapter.getRemoteDevice(deviceAddress));
        }
    }
    /**
     * The data pipe counts as closed at state 0 or 1, the command pipe only at 0. When closed,
     * state returns to 0, the pipes re-init and the reason is handled; other results leave state
     * at 4 with nothing reported.
     */
    private void handleDataPipeClose(int reason) {
        int dataPipeState = dataPipe.closeSlaveConnect();
        QRomLog.d("BluetoothPipeSlaveHelper", "closeDataPipe, dataPipeState is : " + dataPipeState);

        if (dataPipeState == 0 || dataPipeState == 1) {
            synchronized (writeLock) {
                state = 0;
            }


            // Queued before the reason is handled, so with reason 7 two inits are queued; the
            // first moves state to 1 and the second sees a nonzero state and returns.
            workHandler.sendEmptyMessage(MSG_INIT_PIPE);

            notifyDisconnectReason(reason);
        }
    }

    private void handleCommandPipeClose(int reason) {
        int commandPipeState = commandPipe.closeSlaveConnect();
        QRomLog.d("BluetoothPipeSlaveHelper", "closeCommandPipe, commandPipeState is : " + commandPipeState);

        if (commandPipeState == 0) {
            synchronized (writeLock) {
                QRomLog.d("BluetoothPipeSlaveHelper", "closeCommandPipe, commandPipeState is : " + commandPipeState + " set mPipeHelperStatus to state none");
                state = 0;
            }

            workHandler.sendEmptyMessage(MSG_INIT_PIPE);

            notifyDisconnectReason(reason);
        }
    }


    /**
     * Only state 3 or 1 leads to a close: state becomes 4, both pipes switch to ACTIVE close mode
     * and are closed on the caller's thread, and 4 is returned. Other states are returned
     * untouched with nothing closed.
     */
    public int getConnectState() {
        QRomLog.d("BluetoothPipeSlaveHelper", "start close the pipe");
        synchronized (writeLock) {
            if (state == 3 || state == 1) {
                state = 4;
            } else {
                return state;
            }
        }

        commandPipe.setCloseMode(EnumCoseType.ACTIVE);
        dataPipe.setCloseMode(EnumCoseType.ACTIVE);

        releasePipes();
        return state;
    }

    /**
     * Returns 8 while activeDisconnect is set, -1 for a null device, otherwise the current state;
     * only at state 1 does it start the connector. Example: after onReset every call returns 8
     * until onDeviceEvent clears the flag.
     */
    public int getDeviceState(BluetoothDevice device) {

        if (isActiveDisconnect()) {
            QRomLog.d("BluetoothPipeSlaveHelper", "phone side is active disconnection");
            return 8;
        }

        if (device == null) {
            QRomLog.d("BluetoothPipeSlaveHelper", "device is null");
            return -1;
        }

        synchronized (writeLock) {
            if (state == 1) {
                QRomLog.d("BluetoothPipeSlaveHelper", "connectDevice address : " + device.getAddress());
                connector.startConnect(device);
                return state;
            }
        }

        // This read happens outside writeLock.
        QRomLog.d("BluetoothPipeSlaveHelper", "current connect state is:" + state);
        return state;
    }

    private void releasePipes() {
        if (commandPipe != null) {
            commandPipe.closeSlaveConnect();
        }

        if (dataPipe != null) {
            dataPipe.closeSlaveConnect();
        }
    }


    private synchronized void setActiveDisconnect(boolean value) {
        activeDisconnect = value;
    }

    private synchronized boolean isActiveDisconnect() {
        return activeDisconnect;
    }

    @Override
    protected void onDataReceived(Object obj, int reason) {
        synchronized (writeLock) {
            if (state != 0) {
                handlePipeLost(obj, reason);
            } else {
                QRomLog.d("BluetoothPipeSlaveHelper", "onConnectLost, mPipeHelperStatus is state none, ignore");
            }
        }
    }



    @Override
    protected void onDeviceEvent(BluetoothDevice device, Object deviceEvent) {
        synchronized (writeLock) {
            if (commandPipe.getState() != 3
                    || dataPipe.getState() != 3) {
                QRomLog.d("BluetoothPipeSlaveHelper", "handleDeviceConnected"
                        + ", mSlaveCommand.getState() = " + commandPipe.getState()
                        + ", mSlaveData.getState() = " + dataPipe.getState());
                return;
            }


            BluetoothPipeSlaveHelper.this.device = device;
            setActiveDisconnect(false);
            // The saved address is what startShortConnect reads back.
            PipePrefs.saveDeviceAddress(GlobalObj.g_appContext, device.getAddress());

            state = 3;
            notifyDeviceFound(device);
            if (listener != null) {
                listener.onResult(true);
            }
        }
    }


    /**
     * State is left as it is; only the flag is set, which makes getDeviceState return 8 and makes
     * reason 8 report as 2.
     */
    @Override
    protected void onReset() {
        QRomLog.d("BluetoothPipeSlaveHelper", "get active disconnect message");
        setActiveDisconnect(true);
    }


    /**
     * The caller must hold writeLock. Same partner-state rule as the master helper, but the reason
     * travels with the delayed close. Example: data pipe lost with reason 8 while the command pipe
     * is at 3 → state 4, MSG_CLOSE_COMMAND_PIPE carrying 8 runs after 1000 ms; if
     * closeSlaveConnect returns 0, state becomes 0, init is posted and reason 8 is reported.
     */
    private void handlePipeLost(Object obj, int reason) {
        int pipeState = -1;
        if (obj == commandPipe) {
            pipeState = dataPipe.getState();
        } else {
            pipeState = commandPipe.getState();
        }

        QRomLog.d("BluetoothPipeSlaveHelper", "doWhichPipeLost, to close " + ((obj == commandPipe) ? "data pipe, state = " : "command pipe, state = ") + pipeState);

        if (pipeState == 0) {
            state = 0;
            notifyDisconnectReason(reason);
        } else if (pipeState == 3
                || pipeState == 1) {
            state = 4;
            closeOtherPipe(obj == commandPipe, reason);
        }
    }

    /**
     * The listener hears false first, even for reasons that handleDisconnectReason ignores.
     */
    private void notifyDisconnectReason(int reason) {
        if (listener != null) {
            listener.onResult(false);
        }
        QRomLog.e("BluetoothPipeSlaveHelper", "notifyDisconnectReason, reason is : " + reason);

        handleDisconnectReason(reason);
    }

    // reason 7 re-inits the pipe at once, reason 8 after a delay, reason 6 only reports the failure
    private void handleDisconnectReason(int reason) {
        if (reason == 7) {
            notifyConnectFailed(8);
            workHandler.sendEmptyMessage(MSG_INIT_PIPE);
        } else if (reason == 8) {
            // Reason 8 reports 2 when onReset set the flag and 3 otherwise; reasons other than 6,
            // 7 and 8 reach only the listener.
            if (isActiveDisconnect()) {
                QRomLog.d("BluetoothPipeSlaveHelper",
                        "notifyConnectFailAndDisconnect, the pipe is ActiveClosed from remote, Active disconnect");
                notifyDisconnected(2);
            } else {
                QRomLog.d("BluetoothPipeSlaveHelper", "notifyConnectFailAndDisconnect, inActive disconnect");
                notifyDisconnected(3);
            }
            workHandler.sendEmptyMessageDelayed(MSG_INIT_PIPE, 1000L);
        } else if (reason == 6) {
            notifyConnectFailed(8);
        }
    }


    /**
     * data is true when the command pipe was lost, so the data pipe is the one closed.
     */
    private void closeOtherPipe(boolean data, int reason) {
        QRomLog.d("BluetoothPipeSlaveHelper", "closeAnotherPipe, " + (data ? "closeDataPipe()" : "closeCommandPipe()"));

        if (data) {
            scheduleCloseDataPipe(reason);
        } else {
            scheduleCloseCommandPipe(reason);
        }

    }

    /**
     * The reason is boxed into obj for handleMessage.
     */
    private void scheduleCloseDataPipe(int reason) {
        Message msg = Message.obtain(workHandler, MSG_CLOSE_DATA_PIPE, reason);
        workHandler.sendMessageDelayed(msg, 1000L);
    }

    private void scheduleCloseCommandPipe(int reason) {
        Message msg = Message.obtain(workHandler, MSG_CLOSE_COMMAND_PIPE, reason);
        workHandler.sendMessageDelayed(msg, 1000L);
    }

    /**
     * Public because no receiver is registered in this class; the local state shadows the helper
     * field. Init is queued before the short connect, so init can move state from 0 to 1 first and
     * startShortConnect's getDeviceState then finds 1 and starts the connector.
     */
    public void handleBluetoothStateChanged(Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

        switch (state) {
            // BluetoothAdapter.STATE_ON
            case 0x0000000C:
                QRomLog.d("BluetoothPipeSlaveHelper", "handleBTStateChanged, bt is on, to init pipe");
                workHandler.sendEmptyMessage(MSG_INIT_PIPE);
                workHandler.sendEmptyMessage(MSG_START_SHORT_CONNECT);
                break;
        }
    }
}
