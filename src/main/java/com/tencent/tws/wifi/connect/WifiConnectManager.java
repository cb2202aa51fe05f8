/*
 * Sets up a Wi-Fi link between this device and a connected peer, using one side's hotspot and a
 * socket pipe. The requesting side saves its Wi-Fi state and sends command 235. It then waits up
 * to Timeout for reply 236, joins the hotspot named there and connects the pipe to the given port.
 * The receiving side of 235 starts a hotspot with random credentials, opens the pipe and answers
 * with 236. Pipe state messages, peer commands and the timeout all end in notifyConnectResult,
 * which sets mConnectState, undoes any partial setup and restores the saved Wi-Fi state.
 */
package com.tencent.tws.wifi.connect;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.filetransfermanager.model.FTEndRequest;
import com.tencent.tws.filetransfermanager.model.FTEndResponse;
import com.tencent.tws.framework.common.CommandHandler;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgDispatcher;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.MsgSender.MsgSendCallBack;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.SlavePipeHelper;
import com.tencent.tws.proto.WIFIConnect;
import com.tencent.tws.wifi.pipe.factory.OnPipeInitCallback;
import com.tencent.tws.wifi.pipe.factory.WifiPipeHelperFactory;

import java.security.SecureRandom;
import java.util.ArrayList;

import qrom.component.log.QRomLog;

/**
 * Lazily created singleton. It registers itself for five peer command ids and observes pipe state
 * through a private handler thread.
 */
public class WifiConnectManager implements ICommandHandler, MsgSendCallBack {
    private static final String TAG = "WifiConnectManager";
    /**
     * Milliseconds the requester waits for the 236 reply before reporting result 2, so 10000 is
     * ten seconds.
     */
    private static final int Timeout = 10000;
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_DISCONNECTING = 3;

    private static final int SERVER_PORT = 7788;

    private static WifiConnectManager INSTANCE;

    private static Object INSTANCE_LOCK = new Object();

    /**
     * Written only here, not by the remote side. buildWifiConnection and cancelWifiConnection move
     * it under INSTANCE_LOCK, while notifyConnectResult and WifiCallback write it without that
     * lock.
     */
    private int mConnectState = STATE_NONE;

    private Context mContext;

    private WifiAdmin mWifiAdmin = null;

    private WifiApAdmin mWifiApAdmin = null;

    private WifiManager mWifiManager = null;

    /**
     * Runs the reply timeout, every received peer command, and the hotspot and Wi-Fi join
     * callbacks in order on one background thread.
     */
    private Handler mEventHandler = null;

    /**
     * Its looper receives pipe state messages for WifiCallback on a second thread, separate from
     * mEventHandler.
     */
    private Handler mWifiConnectHandler = null;

    /**
     * Callers waiting for the current build; notifyConnectResult empties it after each result, so
     * a listener hears at most one result per registration.
     */
    private ArrayList<WifiConnectListener> mListeners = null;

    private ReceiveTimeout mReceiveTimeout = new ReceiveTimeout();

    /**
     * Request index read from a 235 message, and only when the peer's saved platform type is 2.
     */
    private int mReqIndex = -1;

    /**
     * These three hold the Wi-Fi state from before a build; mNeedRestoreWifi ensures
     * restoreWifiState applies it once per save even when several teardown paths call it.
     */
    private int mCurNetworkId = -1;
    private boolean mCurWifiEnabled = false;
    private boolean mNeedRestoreWifi = false;

    private WifiConnectManager() {
        mContext = GlobalObj.g_appContext;
        mWifiManager = (WifiManager) mContext.getSystemService(mContext.WIFI_SERVICE);

        HandlerThread thread = new HandlerThread("WifiConnectManager");
        thread.start();
        mEventHandler = new Handler(thread.getLooper());

        HandlerThread handlerThread = new HandlerThread("wificonnect");
        handlerThread.start();
        mWifiConnectHandler = new Handler(handlerThread.getLooper(), new WifiCallback());

        mListeners = new ArrayList<WifiConnectListener>();

        // Every id maps to a CommandHandler for this class, so peer messages with these ids reach
        // doCommand.
        SparseArray handlers = new SparseArray();
        handlers.put(235, new CommandHandler(WifiConnectManager.class.getName()));
        handlers.put(236, new CommandHandler(WifiConnectManager.class.getName()));
        handlers.put(237, new CommandHandler(WifiConnectManager.class.getName()));
        handlers.put(238, new CommandHandler(WifiConnectManager.class.getName()));
        handlers.put(239, new CommandHandler(WifiConnectManager.class.getName()));
        MsgDispatcher.getInstance().appendPluginRecvMsg(handlers);
        WifiPipeHelperFactory.getInstance().registerConnectionObserver(mWifiConnectHandler);
    }

    /**
     * Double-checked creation under INSTANCE_LOCK, the same lock that guards state changes in
     * build and cancel.
     */
    public static WifiConnectManager getInstance() {
        if (INSTANCE == null) {
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new WifiConnectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Entry point on the requesting side. The listener is added even when no new build starts, so
     * a second caller during STATE_CONNECTING gets the eventual result. If already connected,
     * every listener is told 0 at once.
     */
    public void buildWifiConnection(final WifiConnectListener listener) {
        QRomLog.v(TAG, "buildWifiConnection mConnectState:" + mConnectState);
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        synchronized (INSTANCE_LOCK) {
            if (mConnectState != STATE_NONE) {
                if (mConnectState == STATE_CONNECTED) {
                    notifyConnectResult(0);
                }
                return;
            }
            mConnectState = STATE_CONNECTING;
        }
        // Must run before the request goes out. It disables the current network so the device can
        // later join the peer's hotspot, and arms restoreWifiState.
        saveCurrentWifiState();
        sendBuildApRequest();
    }

    private void sendBuildApRequest() {
        QRomLog.v(TAG, "sendBuildApRequest");
        // sendCommand returns -1 when no device is connected. That fails with result 1 at once,
        // without arming the timeout.
        if (sendCommand(235, new FTEndRequest(), new MsgSendCallBack() {
            @Override
            public void onSendResult(boolean success, long msgId) {
                if (!success) {
                    mEventHandler.removeCallbacks(mReceiveTimeout);
                    notifyConnectResult(1);
                }
            }

            @Override
            public void onLost(int reason, long msgId) {

            }
        }) == -1) {
            notifyConnectResult(1);
        } else {
            // Removing first ensures only one pending timeout exists if this runs again.
            mEventHandler.removeCallbacks(mReceiveTimeout);
            mEventHandler.postDelayed(mReceiveTimeout, Timeout);
        }
    }

    /**
     * Only a connecting or connected session is torn down. It stops the timeout, closes the pipe
     * and tells the peer with 239 to drop its hotspot. It also abandons the hotspot join and
     * restores Wi-Fi before returning to STATE_NONE.
     */
    public void cancelWifiConnection() {
        QRomLog.d(TAG, "cancelWifiConnection mConnectState : " + mConnectState);
        synchronized (INSTANCE_LOCK) {
            if (mConnectState != STATE_CONNECTED && mConnectState != STATE_CONNECTING) {
                return;
            }
            mConnectState = STATE_DISCONNECTING;
        }
        mEventHandler.removeCallbacks(mReceiveTimeout);
        WifiPipeHelperFactory.getInstance().closeConnection();
        sendCommand(239, new FTEndRequest(), null);
        if (mWifiAdmin != null) {
            mWifiAdmin.cancelConnect();
            mWifiAdmin = null;
        }
        restoreWifiState();
        mConnectState = STATE_NONE;
    }

    /**
     * Pipe state 2 is the value treated as connected here; WifiCallback gets message 2 on a
     * successful pipe connection.
     */
    public boolean isWifiConnect() {
        return WifiPipeHelperFactory.getInstance().getPipeState() == 2;
    }

    /**
     * Sends to whatever device DevMgr reports as connected. It returns -1 without calling sendCb
     * when there is none, so callers must check both paths.
     */
    private long sendCommand(int cmd, JceStruct obj, MsgSendCallBack sendCb) {
        QRomLog.d(TAG, "sendCommand : " + cmd);
        Device device = DevMgr.getInstance().connectedDev();
        if (device == null) {
            QRomLog.d(TAG, "no connected device");
            return -1;
        }
        return MsgSender.getInstance().sendCmd(device, cmd, obj, sendCb);
    }

    /**
     * Result codes come from the callers: 0 pipe connected, 1 send failure, 2 reply timeout, 3
     * peer reported hotspot failure, 4 hotspot join failure, 5 pipe connect failure. Listeners are
     * told before any cleanup.
     */
    private void notifyConnectResult(int result) {
        for (WifiConnectListener listener : mListeners) {
            listener.onConnectCallback(result);
        }
        mListeners.clear();

        switch (result) {
            case 0:
                mConnectState = STATE_CONNECTED;
                break;

            // Failures before this side joined anything. It restores Wi-Fi, closes the pipe and
            // closes any hotspot this instance opened.
            case 1:
            case 2:
            case 3:
                mConnectState = STATE_DISCONNECTING;
                restoreWifiState();
                WifiPipeHelperFactory.getInstance().closeConnection();
                if (mWifiApAdmin != null) {
                    mWifiApAdmin.closeWifiAp(mContext);
                    mWifiApAdmin = null;
                }
                mConnectState = STATE_NONE;
                break;

            // Failures after 236 arrived, when a hotspot join was under way. The peer also gets
            // 239 so it takes down its hotspot, and the join attempt is cancelled.
            case 4:
            case 5:
                mConnectState = STATE_DISCONNECTING;
                WifiPipeHelperFactory.getInstance().closeConnection();
                sendCommand(239, new FTEndRequest(), null);
                if (mWifiAdmin != null) {
                    mWifiAdmin.cancelConnect();
                    mWifiAdmin = null;
                }
                restoreWifiState();
                mConnectState = STATE_NONE;
                break;

            default:
                break;
        }
    }

    /**
     * Posted on mEventHandler by sendBuildApRequest and removed on reply, cancel or send failure.
     * If it runs, result 2 is reported.
     */
    private class ReceiveTimeout implements Runnable {
        @Override
        public void run() {
            notifyConnectResult(2);
        }
    }

    /**
     * Receives pipe state messages through the observer registered in the constructor. what 2
     * means the pipe connected and what 3 means it failed. Both are reported to the peer with 238
     * before local listeners are notified. what 4 means a connected pipe was lost.
     */
    private class WifiCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            QRomLog.d(TAG, "wifi connect msg = " + msg.what);
            FTEndResponse resp = new FTEndResponse();
            if (msg.what == 2) {
                resp.setResult(0);
                sendCommand(238, resp, null);
                notifyConnectResult(0);
            } else if (msg.what == 3) {
                resp.setResult(1);
                sendCommand(238, resp, null);
                notifyConnectResult(5);
            } else if (msg.what == 4 && mConnectState == STATE_CONNECTED) {
                // The pipe is gone, so a later build must start over.
                restoreWifiState();
                mConnectState = STATE_NONE;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    }

    /**
     * Callback for the MsgSendCallBack role this class implements; a failed send is reported as
     * result 1.
     */
    @Override
    public void onSendResult(boolean success, long msgId) {
        QRomLog.d(TAG, "onSendResult : " + success);
        if (!success) {
            notifyConnectResult(1);
        }
    }

    @Override
    public void onLost(int reason, long msgId) {

    }

    /**
     * Work is queued to mEventHandler. Returning false here does not wait for the command to be
     * handled.
     */
    @Override
    public boolean doCommand(TwsMsg twsMsg, Device device) {
        handleRecCmd(twsMsg, device);
        return false;
    }

    void handleRecCmd(final TwsMsg tMsg, final Device device) {
        QRomLog.v(TAG, "handleRecCmd  " + tMsg.cmd() + " mConnectState = " + mConnectState);
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                // On the side whose CODE_SIDE is "master", peer commands are dropped unless a
                // build is in progress. Any other side handles them in every state.
                if (mConnectState != STATE_CONNECTING && GlobalObj.CODE_SIDE.equals("master")) {
                    return;
                }
                switch (tMsg.cmd()) {
                    // The peer asks this side to host: store the iOS request index if relevant,
                    // then start a hotspot.
                    case 235: {
                        parseProtoForIos(tMsg);
                        buildWifiAp();
                        break;
                    }

                    // Reply to our 235: it cancels the timeout. Result 0 joins the named hotspot;
                    // otherwise result 3 undoes the build.
                    case 236: {
                        mEventHandler.removeCallbacks(mReceiveTimeout);
                        WIFIConnect resp = new WIFIConnect();
                        resp.readFrom(tMsg.getInputStreamUTF8());
                        if (resp.getResult() == 0) {
                            connectWifiAp(resp.getStrWifiName(), resp.getStrWifiPwd(), resp.getStrWifiPort());
                        } else {
                            notifyConnectResult(3);
                        }
                        break;
                    }

                    // Peer's pipe outcome. A non-zero result means the peer failed, so the pipe
                    // and hotspot here are closed.
                    case 238: {
                        FTEndResponse resp = new FTEndResponse();
                        resp.readFrom(tMsg.getInputStreamUTF8());
                        if (resp.getResult() != 0) {
                            WifiPipeHelperFactory.getInstance().closeConnection();
                            if (mWifiApAdmin != null) {
                                mWifiApAdmin.closeWifiAp(mContext);
                                mWifiApAdmin = null;
                            }
                        }
                        break;
                    }

                    // Peer cancelled or failed after joining, so this side drops its pipe and
                    // hotspot.
                    case 239: {
                        WifiPipeHelperFactory.getInstance().closeConnection();
                        if (mWifiApAdmin != null) {
                            mWifiApAdmin.closeWifiAp(mContext);
                            mWifiApAdmin = null;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only an iOS peer's 235 carries a WIFIConnect body; for other peers the message is left
     * unread.
     */
    private void parseProtoForIos(TwsMsg tMsg) {
        // platform type 2 is the iOS peer
        if (SlavePipeHelper.getInstance().getSavedPlatformType() != 2) {
            QRomLog.i(TAG, "parseProtoForIos, peer is not ios, ignore");
            return;
        }
        WIFIConnect req = new WIFIConnect();
        req.readFrom(tMsg.getInputStreamUTF8());
        mReqIndex = req.getIndex();
    }

    /**
     * If Wi-Fi is off, mCurNetworkId keeps its old value, but restoreWifiState ignores it because
     * mCurWifiEnabled is false.
     */
    private void saveCurrentWifiState() {
        mCurWifiEnabled = mWifiManager.isWifiEnabled();
        if (mCurWifiEnabled) {
            WifiInfo info = mWifiManager.getConnectionInfo();
            if (info != null) {
                mCurNetworkId = info.getNetworkId();
                mWifiManager.disableNetwork(mCurNetworkId);
            } else {
                mCurNetworkId = -1;
            }
        }
        // Set on every call, so a restore follows even when Wi-Fi was off and should be switched
        // off again.
        mNeedRestoreWifi = true;
        QRomLog.d(TAG, "saveCurrentWifiState enable = " + mCurWifiEnabled + " id = " + mCurNetworkId);
    }

    /**
     * Example: Wi-Fi was on with network 5. The restore enables Wi-Fi, then enableNetwork(5, true)
     * reconnects to 5 and disables the others. If Wi-Fi was off, it only turns Wi-Fi off.
     */
    private void restoreWifiState() {
        if (!mNeedRestoreWifi) {
            return;
        }
        mNeedRestoreWifi = false;
        QRomLog.d(TAG, "restoreWifiState enabled = " + mCurWifiEnabled + " id = " + mCurNetworkId);
        mWifiManager.setWifiEnabled(mCurWifiEnabled);
        if (mCurWifiEnabled && mCurNetworkId != -1) {
            mWifiManager.enableNetwork(mCurNetworkId, true);
        }
    }

    /**
     * Hosting side. A hotspot that comes up leads to initSlavePipe; one that fails is closed and
     * reported to the peer as failure.
     */
    private void buildWifiAp() {
        QRomLog.v(TAG, "buildWifiAp");
        mWifiApAdmin = new WifiApAdmin(mContext, mEventHandler, new WifiApAdmin.WifiApListener() {
            @Override
            public void onWifiApEnabled(boolean enable, String SSID, String password) {
                QRomLog.v(TAG, "onWifiApEnabled enable :" + enable);
                if (enable) {
                    initSlavePipe(SSID, password);
                } else {
                    if (mWifiApAdmin != null) {
                        mWifiApAdmin.closeWifiAp(mContext);
                        mWifiApAdmin = null;
                    }
                    sendBuildApResponse(enable, SSID, password, 0);
                }
            }
        });
        // Each character is drawn from 36 symbols via SecureRandom, giving a 3-character SSID
        // suffix and an 8-character password.
        String name = "Pacewear_" + getRandomString(3);
        String password = getRandomString(8);
        mWifiApAdmin.startWifiAp(name, password);
    }

    /**
     * The pipe must be idle, state 0, before initPipe. A busy pipe is closed first.
     */
    private void initSlavePipe(final String SSID, final String password) {
        if (WifiPipeHelperFactory.getInstance().getPipeState() != 0) {
            WifiPipeHelperFactory.getInstance().closeConnection();
            // Polls up to five times, one second apart, so it waits about five seconds at most. It
            // runs on mEventHandler and blocks that thread meanwhile.
            for (int i = 0; i < 5; i++) {
                if (WifiPipeHelperFactory.getInstance().getPipeState() != 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
        // Still busy after the wait: it reports failure with port 0 and closes the hotspot.
        if (WifiPipeHelperFactory.getInstance().getPipeState() != 0) {
            sendBuildApResponse(false, SSID, password, 0);
            if (mWifiApAdmin != null) {
                mWifiApAdmin.closeWifiAp(mContext);
                mWifiApAdmin = null;
            }
            return;
        }
        // The port the pipe listens on comes from this callback and is sent to the peer in 236.
        WifiPipeHelperFactory.getInstance().initPipe(new OnPipeInitCallback() {
            @Override
            public void onPipeInit(boolean success, int port) {
                QRomLog.v(TAG, "onPipeInit ssid :" + SSID + " port:" + port);
                sendBuildApResponse(success, SSID, password, port);
                if (!success && mWifiApAdmin != null) {
                    mWifiApAdmin.closeWifiAp(mContext);
                    mWifiApAdmin = null;
                }
            }
        });
    }

    /**
     * Joining side. Once on the hotspot, connectPipe starts, and its outcome comes back to
     * WifiCallback as message 2 or 3.
     */
    private void connectWifiAp(String SSID, String password, String port) {
        QRomLog.v(TAG, "connectWifiAp " + SSID + " " + port);
        // The port arrives as text in 236; a value that is not a decimal integer throws
        // NumberFormatException here.
        final int p = Integer.valueOf(port);
        mWifiAdmin = new WifiAdmin(mContext, mEventHandler, new WifiAdmin.WifiListener() {
            @Override
            public void onNotifyWifiConnected(boolean success) {
                QRomLog.v(TAG, "Wifi connect : " + success);
                if (success) {
                    WifiPipeHelperFactory.getInstance().connectPipe(p);
                } else {
                    notifyConnectResult(4);
                }
            }
        });
        mWifiAdmin.connectAp(SSID, password);
    }

    /**
     * Success sends 236 with credentials and port and result 0. Failure sends result 1 with no
     * credentials and no send callback.
     */
    private void sendBuildApResponse(boolean success, String SSID, String password, int port) {
        WIFIConnect resp = new WIFIConnect();
        if (success) {
            resp.setStrWifiName(SSID);
            resp.setStrWifiPwd(password);
            resp.setStrWifiPort(String.valueOf(port));
            resp.setResult(0);
            // Both a -1 return (no device) and a later failed send close the pipe and hotspot,
            // since the peer will never connect.
            if (sendCommand(236, resp, new MsgSendCallBack() {
                @Override
                public void onSendResult(boolean sent, long msgId) {
                    if (!sent) {
                        QRomLog.e(TAG, "sendBuildApResponse, send fail!!!");
                        WifiPipeHelperFactory.getInstance().closeConnection();
                        if (mWifiApAdmin != null) {
                            mWifiApAdmin.closeWifiAp(mContext);
                            mWifiApAdmin = null;
                        }
                    }
                }

                @Override
                public void onLost(int reason, long msgId) {

                }
            }) == -1) {
                QRomLog.i(TAG, "sendBuildApResponse, rspId is -1");
                WifiPipeHelperFactory.getInstance().closeConnection();
                if (mWifiApAdmin != null) {
                    mWifiApAdmin.closeWifiAp(mContext);
                    mWifiApAdmin = null;
                }
            }
        } else {
            QRomLog.i(TAG, "sendBuildApResponse, wifi ap build fail");
            resp.setResult(1);
            sendCommand(236, resp, null);
        }
    }

    /**
     * Example: nextInt(36) returning 26 picks '0', the first digit after the 26 letters.
     */
    private String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
