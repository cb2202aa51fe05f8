/*
 * Switches the local Bluetooth adapter off and on again in response to the iOS connection state.
 * It keeps two persisted flags, needOpenBt and needCloseBt. An unbind, a session close, or a
 * reconnect failure while needCloseBt is set calls closeBluetooth and sets needOpenBt. When the
 * STATE_OFF broadcast then reaches handleBTStateChanged, prepareToOpenBluetooth reopens Bluetooth
 * after 500 ms unless airplane mode or a power-save setting is on. A successful iOS connect sets
 * needCloseBt, STATE_ON clears both flags, and all flag writes run in order on one handler thread.
 */
package com.tencent.tws.pipe.ios;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.util.BluetoothUtil;

import qrom.component.log.QRomLog;

public class BluetoothController {
    private final String tag = "BluetoothController";
    private static BluetoothController instance;
    private static Object instanceLock = new Object();
    /**
     * Because the flags are kept in SharedPreferences, they survive a process restart, so a
     * STATE_OFF seen after a restart can still lead to a reopen.
     */
    private SharedPreferences sp;
    private final String prefsName = "bt_controller";
    private final String needOpenBtKey = "key_need_open_bt";
    private final String needCloseBtKey = "key_need_close_bt";

    private HandlerThread handlerThread;
    /**
     * Package-private so PowerSaveModeReceiver can post onto this thread.
     */
    Handler handler;
    private final int delayMs = 500;

    private BroadcastReceiver powerSaveReceiver = new PowerSaveModeReceiver(this);

    public static synchronized BluetoothController getInstance() {
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new BluetoothController();
                }
            }
        }
        return instance;
    }

    private BluetoothController() {
        // GlobalObj.g_appContext has to be set before the first getInstance call.
        sp = GlobalObj.g_appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The status callback and the receiver are registered once, for the life of the singleton.
        setOnIosConnResultCallback();
        registerPowerSaveReceiver();
    }

    private void registerPowerSaveReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("tws.intent.action.POWER_SAVE_MODE_CHANGED");
        GlobalObj.g_appContext.registerReceiver(powerSaveReceiver, filter);
    }

    private void setOnIosConnResultCallback() {
        QRomLog.d(tag, "setOnIosConnResultCallback");
        IosConnMgr.getInstance().setStatusCallback(new IosConnMgr.StatusCallback() {

            @Override
            public void onReconnectFailed() {
                QRomLog.i(tag, "onIosReconncetFail");
                handleIosReconnectFail();

            }

            @Override
            public void onConnected() {
                QRomLog.i(tag, "onIosConnSuc");
                handleIosConnSuc();
            }

            @Override
            public void onDisconnected() {
                QRomLog.i(tag, "onIosUnbind");
                handleIosUnbind();
            }

            @Override
            public void onSessionClosed() {
                QRomLog.i(tag, "onSessionCloseWhenDevDisconn");
                handleIosSessionCloseWhenDevDisconn();
            }
        });
    }

    void handlePowerSaveModeChange(Intent intent) {
        int mode = intent.getIntExtra("mode", 0);
        QRomLog.e(tag, "handlePowerSaveModeChange, mode = " + mode + ", getNeedOpenBt = " + getNeedOpenBt());

        // Only mode 1 is acted on. If needOpenBt is set the method returns at once; otherwise it
        // calls openBluetooth unless airplane mode is on.
        if (mode == 1) {
            if (getNeedOpenBt()) {
                return;
            }

            QRomLog.d(tag, "handlePowerSaveModeChange, mode is POWER_SAVE_MODE_SUPER and getNeedOpenBt is true");
            if (1 == Settings.Global.getInt(GlobalObj.g_appContext.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0)) {
                QRomLog.e(tag, "handlePowerSaveModeChange, is in airplane_mode, ignore");
                return;
            }

            QRomLog.d(tag, "handlePowerSaveModeChange, not in airplane_mode, to open bt!");
            BluetoothUtil.openBluetooth();
        }
    }

    /**
     * Runs the same sequence as an unbind: close Bluetooth, then mark it to be reopened.
     */
    public void restartBt() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                QRomLog.i(tag, "restartBt");
                BluetoothUtil.closeBluetooth();
                // The flags are written after the close call, but the STATE_OFF handling is queued
                // on this same thread, so it runs only after this runnable and sees needOpenBt as
                // true.
                setNeedCloseBt(false);
                setNeedOpenBt(true);
            }
        });
    }

    private void handleIosUnbind() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                QRomLog.i(tag, "handleIosUnbind, setNeedCloseBt to false, setNeedOpenBt to true and close bluetooth!");

                BluetoothUtil.closeBluetooth();
                setNeedCloseBt(false);
                setNeedOpenBt(true);
            }
        });
    }


    private void handleIosSessionCloseWhenDevDisconn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                QRomLog.i(tag, "handleIosSessionCloseWhenDevDisconn, setNeedCloseBt to false, setNeedOpenBt to true and close bluetooth!");

                BluetoothUtil.closeBluetooth();
                setNeedCloseBt(false);
                setNeedOpenBt(true);
            }
        });
    }

    private void handleIosConnSuc() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                QRomLog.i(tag, "handleIosConnSuc, setNeedCloseBt to true, setNeedOpenBt to false");
                // After a successful connect, a later reconnect failure may restart Bluetooth, and
                // that restart clears needCloseBt again.
                setNeedCloseBt(true);
                setNeedOpenBt(false);
            }
        });
    }

    private void handleIosReconnectFail() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                QRomLog.i(tag, "handleIosReconncetFail, getNeedCloseBt = " + getNeedCloseBt());
                boolean needCloseBt = getNeedCloseBt();
                // Without a successful connect since the last restart, needCloseBt is false and a
                // failed reconnect leaves Bluetooth alone. A failure therefore restarts Bluetooth
                // at most once per successful connect.
                if (needCloseBt) {
                    QRomLog.d(tag, "handleIosReconncetFail, getNeedCloseBt is true, close bt! then setNeedCloseBt to false and setNeedOpenBt to true");
                    BluetoothUtil.closeBluetooth();
                    setNeedCloseBt(false);
                    setNeedOpenBt(true);
                }
            }
        });
    }

    /**
     * Expects a Bluetooth adapter state broadcast; states other than STATE_OFF and STATE_ON are
     * ignored.
     */
    public void handleBTStateChanged(Intent intent) {
        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        QRomLog.i(tag, "handleBTStateChanged, blueState = " + blueState);
        if (blueState == BluetoothAdapter.STATE_OFF) {
            // needOpenBt is read 500 ms later on the handler thread, after any flag writes already
            // queued there.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareToOpenBluetooth();
                }
            }, delayMs);
            return;
        } else if (blueState == BluetoothAdapter.STATE_ON) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    QRomLog.i(tag, "bt is on, setNeedCloseBt to false, setNeedOpenBt to false");
                    // Once Bluetooth is on, both flags reset, so a later STATE_OFF from another
                    // cause does not reopen it.
                    setNeedCloseBt(false);
                    setNeedOpenBt(false);
                }
            });
        }
    }

    private void prepareToOpenBluetooth() {
        QRomLog.i(tag, "prepareToOpenBluetooth");
        boolean needOpenBt = getNeedOpenBt();
        if (!needOpenBt) {
            QRomLog.e(tag, "prepareToOpenBluetooth, getNeedOpenBt is flase, ignore");
            return;
        }

        // In this case and the power-save case below, needOpenBt stays set, so the next STATE_OFF
        // broadcast tries again.
        if ((1 == Settings.Global.getInt(GlobalObj.g_appContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0))) {
            QRomLog.e(tag, "prepareToOpenBluetooth, is in airplane_mode, ignore");
            return;
        }

        if ((1 == Settings.Global.getInt(GlobalObj.g_appContext.getContentResolver(),
                "tws_power_save_mode", 0))) {
            QRomLog.e(tag, "prepareToOpenBluetooth, is in power_save_mode_super, ignore");
            return;
        }

        QRomLog.d(tag, "prepareToOpenBluetooth, setNeedOpenBt to false and openBluetooth...");
        // Cleared before opening, so the next STATE_OFF does not reopen Bluetooth unless a new
        // close event sets the flag again.
        setNeedOpenBt(false);
        BluetoothUtil.openBluetooth();
    }

    private void setNeedOpenBt(boolean needOpenBt) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(needOpenBtKey, needOpenBt);
        // commit writes before returning; every caller runs on the handler thread, not the main
        // thread.
        editor.commit();
    }

    private boolean getNeedOpenBt() {
        // Both flags read as false until first written.
        return sp.getBoolean(needOpenBtKey, false);
    }

    private void setNeedCloseBt(boolean needCloseBt) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(needCloseBtKey, needCloseBt);
        editor.commit();
    }

    private boolean getNeedCloseBt() {
        return sp.getBoolean(needCloseBtKey, false);
    }
}
