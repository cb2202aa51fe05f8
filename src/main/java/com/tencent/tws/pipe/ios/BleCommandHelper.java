/*
 * Drives the BLE link to an iOS phone as a singleton whose state is none, connecting, connected or
 * disconnecting. start records the target name and starts a GattServiceManager. Connect results
 * arrive as messages 90 and 91 on a private work thread, whose handler is also stored in
 * BleTargetManager. A lost link is retried up to three times, three seconds apart, while DevMgr
 * still reports a connected device; only after that is the listener told. Outgoing commands are
 * routed to the GattServiceManager by command code, and incoming data (message 1) is forwarded as
 * message 7 to each registered handler.
 */
package com.tencent.tws.pipe.ios;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.music.MusicCommand;
import com.tencent.tws.music.VolumeInfo;
import com.tencent.tws.pipe.ios.ancs.data.SyncPhoneMissedCallMsg;
import com.tencent.tws.pipe.ios.ancs.data.SyncPhoneSmsReadMsg;
import com.tencent.tws.pipe.ios.framework.BaseHelper;
import com.tencent.tws.pipe.ios.framework.ConnectionInfo;
import com.tencent.tws.pipe.ios.media.data.MusicCommandMsg;
import com.tencent.tws.pipe.ios.media.data.VolumeCommandMsg;
import com.tencent.tws.pipe.ios.scan.GattServiceManager;
import com.tencent.tws.proto.NotificationRemovedNotify;
import com.tencent.tws.proto.QNotificationRemovedNotify;

import qrom.component.log.QRomLog;

public class BleCommandHelper extends BaseHelper implements Handler.Callback {
    private final String tag = getClass().getSimpleName();

    private Handler workHandler;
    private Handler uiHandler;

    private static BleCommandHelper instance = null;
    private static Object instanceLock = new Object();
    /**
     * Guards the state checks and changes in start and onConnectLost, so a start and a lost link
     * cannot both act on the same state.
     */
    private static Object stateLock = new Object();
    private HandlerThread workThread;
    private BleTargetManager targetManager;
    private GattServiceManager mediaSender;
    /**
     * Starts as true, so no listener callback is made before the first start.
     */
    private boolean activeClosed = true;
    /**
     * Retries made since the last successful connect or the last reported loss.
     */
    private int reconnectTimes = 0;

    public static BleCommandHelper getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new BleCommandHelper();
                }
            }
        }
        return instance;
    }

    private BleCommandHelper() {
        QRomLog.d(tag, "BleCommandHelper:" + this);
        setState(0);
        workThread = new HandlerThread(tag);
        workThread.start();
        // Messages for handleMessage run on this work thread, one at a time.
        workHandler = new Handler(workThread.getLooper(), this);
        uiHandler = new Handler();

        targetManager = BleTargetManager.getInstance();
        targetManager.init();
        // Stored in the target manager, where getHandler returns it, so messages posted with it
        // reach handleMessage on the work thread.
        targetManager.setHandler(workHandler);
    }

    // states: 0 none, 1 connecting, 2 connected, 3 disconnecting
    @Override
    public int start(String targetName) {
        QRomLog.d(tag, "start:" + targetName);
        // Clearing activeClosed lets connect and disconnect callbacks reach the listener. close() sets
        // it again to silence them.
        setActiveClosed(false);

        // An empty name falls back to the saved target device's name; with neither, start returns
        // 0 without touching the state.
        String target;
        if (TextUtils.isEmpty(targetName)) {
            target = BleTargetManager.getInstance().getDeviceName();
            QRomLog.d(tag, "targetNameSaved:" + target);
            if (TextUtils.isEmpty(target)) {
                return 0;
            }
        } else {
            target = targetName;
        }

        synchronized (stateLock) {
            // A start while connecting, connected or disconnecting returns that state unchanged
            // and does not start the sender again.
            if (getState() != 0) {
                int state = getState();
                QRomLog.d(tag, tag + ",start:" + state);
                return state;
            }
            setState(1);
        }

        targetManager.setTargetName(target);
        initMediaSender();
        QRomLog.d(tag, "start return state");
        // Reads the state again, so a success or loss already handled on the work thread shows in
        // the result.
        return getState();
    }

    private synchronized void setActiveClosed(boolean activeClosed) {
        this.activeClosed = activeClosed;
    }

    private synchronized boolean isActiveClosed() {
        return activeClosed;
    }

    private void initMediaSender() {
        // The sender is created once and reused; each accepted start calls start on it again.
        if (mediaSender == null) {
            mediaSender = new GattServiceManager();
        }
        mediaSender.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 90: // connect success
                onConnectSuccess();
                break;
            case 91: // connect lost
                onConnectLost(msg);
                break;
            case 1: // data to dispatch
                dispatchMessage(msg);
            default:
                break;
        }
        return false;
    }

    private boolean isDevConnected() {
        return DevMgr.getInstance().connectedDev() != null;
    }

    private void onConnectSuccess() {
        QRomLog.d(tag, "onConnectSuccess");
        // A duplicate success leaves the retry count and the listener untouched.
        if (getState() == 2) {
            QRomLog.d(tag, "onConnectSuccess has connected");
            return;
        }
        setState(2);
        // Subscribes to the media service before the listener hears of the connection.
        flushMediaSender();
        reconnectTimes = 0;
        if (listener != null && !isActiveClosed()) {
            listener.onConnected(null, this);
        }
    }

    private void onConnectLost(Message msg) {
        QRomLog.e(tag, "onConnectLost");
        synchronized (stateLock) {
            if (getState() == 0) {
                QRomLog.d(tag, "onConnectLost has lost");
                return;
            }
            setState(0);
            // Example: with the device still connected, the first three losses each schedule a
            // retry and raise the count to 1, 2 and 3. The fourth finds the count at 3 and falls
            // through to report the loss; no report is made while a retry is pending.
            if (shouldTryAgain()) {
                scheduleReconnect();
                return;
            }
        }
        // 不再重连，报状态回调
        reconnectTimes = 0;
        if (listener != null && !isActiveClosed()) {
            // arg1 of message 91 is passed on unchanged to the listener.
            listener.onConnectionLost(this, msg.arg1);
        }
    }

    private void scheduleReconnect() {
        reconnectTimes++;
        QRomLog.d(tag, "tryReconnectAgain tryReconnTimes:" + reconnectTimes);
        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes the last target name, so start skips the saved-name fallback unless that
                // name is empty.
                // Skipped when close() has run since this retry was posted.
                if (!isActiveClosed()) {
                    BleCommandHelper.this.start(targetManager.getTargetName());
                }
            }
        }, 3000);
    }

    private boolean shouldTryAgain() {
        // A retry is scheduled only while DevMgr still holds a connected device.
        if (DevMgr.getInstance().connectedDev() == null) {
            QRomLog.d(tag, "shouldTryAgain devMgr device=null");
            return false;
        }
        if (reconnectTimes < 3) {
            return true;
        }
        return false;
    }

    @Override
    public void sendBleCommand(long seq, int nCmd, JceStruct stCmdBody) {
        QRomLog.d(tag, "sendBleCommand nCmd:" + nCmd);
        // Each code expects its own body type, and a body of another type throws
        // ClassCastException. Codes 201, 203, 1005 and 1010 all end in removing a notification by
        // its id.
        switch (nCmd) {
            case 32:
                sendMusicCommand(((MusicCommandMsg) stCmdBody).getMusicCommand());
                break;
            case 33:
                sendVolume(((VolumeCommandMsg) stCmdBody).getVolumeInfo());
                break;
            case 201:
                sendNotificationRemoved(((SyncPhoneSmsReadMsg) stCmdBody).getNotificationId());
                break;
            case 203:
                sendNotificationRemoved(((SyncPhoneMissedCallMsg) stCmdBody).getNotificationId());
                break;
            case 1005:
                NotificationRemovedNotify data = ((NotificationRemovedNotify) stCmdBody);
                sendNotificationRemoved(data.getIntId());
                QRomLog.d(tag, "sendBleCommand:CMD_NOTIFICATION_REMOVED:" + data.getIntId() + "," + data.getStrTag() + "," + data.getStrPackageName());
                break;
            case 1010:
                QNotificationRemovedNotify qdata = ((QNotificationRemovedNotify) stCmdBody);
                sendNotificationRemoved(qdata.getIntId());
                break;
            default:
                break;
        }
    }

    private void sendVolume(VolumeInfo volumeInfo) {
        // Commands sent before the first start are dropped, because the sender does not exist yet.
        if (mediaSender != null) {
            mediaSender.sendVolumeInfo(volumeInfo);
        }
    }

    private void sendMusicCommand(MusicCommand cmd) {
        if (mediaSender != null) {
            mediaSender.sendMusicCommand(cmd);
        }
    }

    private void sendNotificationRemoved(int notficationID) {
        if (mediaSender != null) {
            mediaSender.removeNotification(notficationID);
        }
    }

    private void dispatchMessage(Message msg) {
        // 未连接时应该不会收到此消息
        if (!isDevConnected()) {
            QRomLog.d(tag, "handleMessage pipe connect lost");
            return;
        }
        // The message comes from the connected phone, whose device the dispatcher replies to.
        ((ConnectionInfo) msg.obj).setDevice((BluetoothDevice) DevMgr.getInstance().connectedDev().deviceObj());
        // 通知cmdhandler收指令
        for (Handler handler : handlers) {
            if (handler != null) {
                // Each handler gets its own message, but all of them share the same ConnectionInfo
                // object.
                Message pipeMsg = handler.obtainMessage(7);
                pipeMsg.obj = msg.obj;
                handler.sendMessage(pipeMsg);
            }
        }
    }

    @Override
    public void flushMediaSender() {
        if (mediaSender != null) {
            mediaSender.subscribeMediaService();
        }
    }

    @Override
    public int close() {
        QRomLog.d(tag, "close, mState = " + getState());
        // Set first, so a retry already posted by scheduleReconnect skips its start and later
        // successes or losses are not reported.
        setActiveClosed(true);
        // A second close during disconnect returns 3, and a close with nothing running returns 0;
        // neither touches the sender.
        if (getState() == 3) {
            return 3;
        }
        if (getState() == 0) {
            return 0;
        }
        // State 3 holds only while the sender resets; the method then settles on none and returns
        // 0.
        setState(3);
        if (mediaSender != null) {
            mediaSender.reset();
        }
        setState(0);
        return 0;
    }
}
