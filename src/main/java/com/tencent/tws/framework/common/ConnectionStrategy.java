/*
 * Keeps the link to the last connected device alive and relays Bluetooth events. The single
 * instance registers a receiver on the application context at construction; screen-on and the
 * adapter turning on both call connectRemoteDeviceIfDisconnect, which walks a fixed chain of
 * checks and returns a ConstantUtils status. Bond-state changes are forwarded to registered
 * listeners only when they concern DevMgr's last connected device. A lazily built set of command
 * ids answers isHighPriorityCmd.
 */
package com.tencent.tws.framework.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.util.AccountUtil;
import com.tencent.tws.util.BluetoothUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import qrom.component.log.QRomLog;

/**
 * 该类：
 * 1. 连接已绑定最后连接过的设备 
 * 2. 其它蓝牙事件的处理。
 * 请勿在该类中写其它功能。
 * 
 */

public class ConnectionStrategy {
    private static final String TAG = "ConnectionStrategy";

    /**
     * May stay null where the platform has no adapter; ensureAdapter retries the lookup on each
     * enabled check.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private PhoneStateReceiver phoneStateReceiver;

    private final static Object lockObject = new Object();
    private static ConnectionStrategy instance;
    
    /**
     * Built on the first isHighPriorityCmd call, not in the constructor.
     */
    private HashSet<Integer> cmdSet = null;
    
    /**
     * The list object itself is the lock for add, remove and notification, so registration never
     * interleaves with a notification pass.
     */
    private List<ILastConnectedDevBondStateChangedListener> mBondStateChangedListeners;
    
    public void addBondStateChangedObserver(ILastConnectedDevBondStateChangedListener listener) {
        synchronized (mBondStateChangedListeners) {
            mBondStateChangedListeners.add(listener);
        }
    }
    
    public void removeBondStateChangedObserver(ILastConnectedDevBondStateChangedListener listener) {
        synchronized (mBondStateChangedListeners) {
            mBondStateChangedListeners.remove(listener);
        }
    }

    /**
     * Creating the instance also registers the broadcast receiver on GlobalObj.g_appContext, so
     * the first call must happen after that context is set.
     */
    public static synchronized ConnectionStrategy getInstance() {
        if (instance == null) {
            synchronized (lockObject) {
                if (instance == null) {
                    instance = new ConnectionStrategy();
                }
            }
        }
        return instance;
    }

    private ConnectionStrategy() {
        registerPhoneStateReceiver();
        ensureAdapter();
        mBondStateChangedListeners = new ArrayList<ILastConnectedDevBondStateChangedListener>();
    }

    private void ensureAdapter() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * False both when there is no adapter and when it exists but is off.
     */
    private boolean isEnabledBluetoothAdapter() {
        ensureAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Does nothing when Bluetooth is off; otherwise attempts a reconnect and discards the returned
     * status.
     */
    public void init() {
        if (!isEnabledBluetoothAdapter()) {
            QRomLog.d(TAG, "mBluetoothAdapter is not enabled");
            return;
        }
        
        connectRemoteDeviceIfDisconnect();
    }

    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        
        GlobalObj.g_appContext.registerReceiver(phoneStateReceiver, filter);
    }

    private class PhoneStateReceiver extends BroadcastReceiver {

        /**
         * Dispatches by action string; an action with no matching branch is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                QRomLog.i(TAG, "screen on, prepare to connect last device");
                handleScreentOn();
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                handleBTStateChanged(intent);
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                handleBTDeviceBondStateChanged(intent);
            }
        }
    }
    
    /**
     * Callbacks run on the main thread, since the receiver is registered without a Handler, and
     * they run while the listener list lock is held.
     */
    public interface ILastConnectedDevBondStateChangedListener {
        void onLastConnectedDevBonding();
        void onLastConnectedDevBonded();
        void onLastConnectedDevBondedNone();
    }

    private void handleScreentOn() {
        QRomLog.d(TAG, "handleScreentOn, this side = " + GlobalObj.CODE_SIDE + ", to connect");
        connectRemoteDeviceIfDisconnect();
    }

    /**
     * 返回统一status
     */
    public int connectRemoteDeviceIfDisconnect() {
        // Checks run in this order and the first failure decides the status: already connected
        // gives STATE_CONNECTED (2), no last device gives STATE_NO_PAIRED_DEVICE (4), Bluetooth
        // off gives STATE_BT_DISABLE (8), last device absent from the bonded list gives 4 again,
        // and on the master side an expired login gives STATE_ACCOUNT_EXPIRE (7). Example: with no
        // last device and Bluetooth off the result is 4, not 8, because the device check comes
        // first. Only when all pass does DevMgr start an asynchronous connect, whose status is
        // returned.
        QRomLog.i(TAG, "this side is = " + GlobalObj.CODE_SIDE);

        if (isConnected()) {
            QRomLog.d(TAG, "my watch is connected, ignore");
            return ConstantUtils.STATE_CONNECTED;
        }
        
        // The target comes from DevMgr's record, not from the adapter, so a device never connected
        // before cannot be chosen here.
        Device oDev = DevMgr.getInstance().lastConnectedDev();
        if (oDev == null) {
            QRomLog.e(TAG, "lastConnectedDev is null");
            return ConstantUtils.STATE_NO_PAIRED_DEVICE;
        } else {
            QRomLog.d(TAG, "lastConnectedDev address = " + getDevAddress(oDev));
        }
        
        if (!isEnabledBluetoothAdapter()) {
            QRomLog.d(TAG, "bt is disabled");
            return ConstantUtils.STATE_BT_DISABLE;
        }
        
        // The enabled check above has already fetched the adapter, which getBondedDevices relies
        // on; the address must match exactly, case included.
        if (!isInBondedDevices(convertDeviceToBTDevice(oDev).getAddress())) {
            QRomLog.e(TAG, "connectRemoteDeviceIfDisconnect, last connected device is not bonded");
            return ConstantUtils.STATE_NO_PAIRED_DEVICE;
        }

        int state = 0;
        // 仅在master端判断账号环境是否合法
        if (GlobalObj.CODE_SIDE.equals("master")) {
            if (AccountUtil.isLoginAccountExpire()) {
                QRomLog.d(TAG, "AccountExpireInfo.isAccountExpire is true, do not connect");
                return ConstantUtils.STATE_ACCOUNT_EXPIRE;
            }
        }
        
        state = DevMgr.getInstance().asyncConnectDev(oDev);
        return state;
    }
    
    /**
     * Case-sensitive comparison, unlike getBtDevWithAddr, which ignores case.
     */
    private boolean isInBondedDevices(String address) {
        ArrayList<BluetoothDevice> bondedList = getBondedDevices();
        for (BluetoothDevice dev : bondedList) {
            if (address.equals(dev.getAddress())) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns a fresh list, empty when the adapter is null or has no bonded devices, so callers
     * can iterate without null checks; it does not fetch the adapter itself.
     */
    public ArrayList<BluetoothDevice> getBondedDevices() {
        ArrayList<BluetoothDevice> retList = new ArrayList<BluetoothDevice>();
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            if (bondedDevices != null && bondedDevices.size() > 0) {
                for (BluetoothDevice dev : bondedDevices) {
                    retList.add(dev);
                }
            }
        }
        
        return retList;
    }

    private void handlePhoneUserPresent() {
        // slave端不进行connect
        if (GlobalObj.CODE_SIDE.equals("slave")) {
            QRomLog.d(TAG, "handlePhoneUserPresent, this side = " + GlobalObj.CODE_SIDE + ", ignore");
            return;
        }

        QRomLog.d(TAG, "handlePhoneUserPresent, this side = " + GlobalObj.CODE_SIDE + ", to connect");
        connectRemoteDeviceIfDisconnect();
    }
    
    /**
     * 判断最后连接的设备bond状态是否已经绑定
     */
    private boolean isLastConnectedDeviceBonded(Device oDev) {
        if (oDev == null) {
            QRomLog.e(TAG, "isLastConnectedDeviceBonded, oDev is null");
            return false;
        }
        
        boolean bondState = false;
        BluetoothDevice oBTDev = convertDeviceToBTDevice(oDev);
        int bond = oBTDev.getBondState();
        QRomLog.d(TAG, "bondState = " + bond);
        // Only BOND_BONDED yields true; bonding in progress and any unlisted value leave the
        // default false.
        switch (bond) {
            //未绑定
            case BluetoothDevice.BOND_NONE: {
                bondState = false;
                break;
            }
            
            //已经绑定
            case BluetoothDevice.BOND_BONDED: {
                bondState = true;
                break;
            }
            
            //正在绑定
            case BluetoothDevice.BOND_BONDING: {
                bondState = false;
                break;
            }
        }
        
        return bondState;
    }

    private void handleBTDeviceBondStateChanged(Intent intent) {
        // Missing device extras, an unknown last device and events for other devices are all
        // dropped before any listener is told.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            QRomLog.i(TAG, "handleBTDeviceStateChanged device is null");
            return;
        }
        
        Device oDev = DevMgr.getInstance().lastConnectedDev();
        if (oDev == null) {
            QRomLog.d(TAG, "handleBTDeviceBondStateChanged, lastConnectedDev is null, ignore");
            return;
        }
        
        BluetoothDevice oBTDev = convertDeviceToBTDevice(oDev);
        String curBondedDevAddr = oBTDev.getAddress();
        //非当前绑定设备，返回
        if (!curBondedDevAddr.equals(device.getAddress())) {
            QRomLog.d(TAG, "bond state changed dev is not last connected dev, ignore");
            return;
        }
        
        // Defaults to 0 when the extra is missing; 0 matches none of BOND_NONE, BOND_BONDING or
        // BOND_BONDED, so notifyObserverBondState then calls no listener.
        int curState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
        if (curState == BluetoothDevice.BOND_NONE) {
            QRomLog.d(TAG, "bluetooth device bond none, device name = " + device.getName() + ", address = " + device.getAddress());
        }
        notifyObserverBondState(curState);
    }
    
    /**
     * Each state maps to one callback: BOND_NONE to onLastConnectedDevBondedNone, BOND_BONDING to
     * onLastConnectedDevBonding, BOND_BONDED to onLastConnectedDevBonded. Listeners are called in
     * registration order while holding the list lock.
     */
    private void notifyObserverBondState(int curState) {
        if (curState == BluetoothDevice.BOND_NONE) {
            synchronized (mBondStateChangedListeners) {
                for (ILastConnectedDevBondStateChangedListener listener : mBondStateChangedListeners) {
                    listener.onLastConnectedDevBondedNone();
                }
            }
        } else if (curState == BluetoothDevice.BOND_BONDING) {
            synchronized (mBondStateChangedListeners) {
                for (ILastConnectedDevBondStateChangedListener listener : mBondStateChangedListeners) {
                    listener.onLastConnectedDevBonding();
                }
            }
        } else if (curState == BluetoothDevice.BOND_BONDED) {
            synchronized (mBondStateChangedListeners) {
                for (ILastConnectedDevBondStateChangedListener listener : mBondStateChangedListeners) {
                    listener.onLastConnectedDevBonded();
                }
            }
        }
    }

    private void handleBTStateChanged(Intent intent) {
        // Only STATE_ON triggers a reconnect; turning on, turning off and off are ignored, as is
        // the default 0 for a missing extra.
        int curState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        switch (curState) {
        case BluetoothAdapter.STATE_ON:
            QRomLog.i(TAG, "bluetooth is on, to connect remote device --> tryToConnect");
            connectRemoteDeviceIfDisconnect();
            break;
        default:
            break;
        }
    }
    
    /**
     * Connected means DevMgr currently reports a connected device, whichever device that is.
     */
    public boolean isConnected() {
        return DevMgr.getInstance().connectedDev() != null;
    }
    
    /**
     * Reads the bonded list from BluetoothUtil rather than this class's adapter and matches the
     * address ignoring case; returns null when the list is null or nothing matches.
     */
    public BluetoothDevice getBtDevWithAddr(String address) {
        QRomLog.d(TAG, "getBtDevWithAddr = " + address);
        ArrayList<BluetoothDevice> oArr = BluetoothUtil.getBondedDevices();
        if (oArr == null) {
            QRomLog.e(TAG, "bonded oArr is null");
            return null;
        }

        int size = oArr.size();
        BluetoothDevice oBluetoothDevice = null;
        QRomLog.d(TAG, "bonded device size : "+ size + ", oArr : " + oArr);
        for (int i = 0; i < size; i++) {
            oBluetoothDevice = oArr.get(i);
            if (address.equalsIgnoreCase(oBluetoothDevice.getAddress())) {
                return oBluetoothDevice;
            }
        }

        return null;
    }
    
    /**
     * Assumes any Device reaching here is a BluetoothDeviceWraper; another Device type would throw
     * ClassCastException.
     */
    private BluetoothDevice convertDeviceToBTDevice(Device oDev) {
        if (oDev == null) {
            QRomLog.e(TAG, "convertDeviceToBTDevice, oDev is null");
            return null;
        }
        
        BluetoothDevice dev = (BluetoothDevice)((BluetoothDeviceWraper)oDev).deviceObj();
        return dev;
    }
    
    /**
     * Returns an empty string for null, so the log line in connectRemoteDeviceIfDisconnect does
     * not print null from here.
     */
    private String getDevAddress(Device oDev) {
        if (oDev == null) {
            QRomLog.e(TAG, "oDev = null");
            return "";
        }
        
        BluetoothDevice dev = (BluetoothDevice)((BluetoothDeviceWraper)oDev).deviceObj();
        return dev.getAddress();
    }
    
    /**
     * Builds the set on first use, then answers by membership. Example: 44 is in the set, so
     * isHighPriorityCmd(44) logs and returns true; 43 returns false without logging.
     */
    public boolean isHighPriorityCmd(int commandId) {
        if (cmdSet == null) {
            createCmdSet();
        }
        
        if (cmdSet.contains(commandId)) {
            QRomLog.d(TAG, "cmd : " + commandId + ", is high priority");
            return true;
        }
        
        return false;
    }
    
    /**
     * Ids are added out of numeric order, with 10 and 15 near the end; order does not matter for a
     * HashSet.
     */
    private void createCmdSet() {
        cmdSet = new HashSet<Integer>();
        cmdSet.add(4);
        cmdSet.add(5);
        cmdSet.add(6);
        cmdSet.add(7);
        cmdSet.add(8);
        cmdSet.add(9);
        cmdSet.add(16);
        cmdSet.add(17);
        cmdSet.add(18);
        cmdSet.add(19);
        cmdSet.add(20);
        cmdSet.add(21);
        cmdSet.add(22);
        cmdSet.add(25);
        cmdSet.add(26);
        cmdSet.add(27);
        cmdSet.add(100);
        cmdSet.add(101);
        cmdSet.add(102);
        cmdSet.add(103);
        cmdSet.add(104);
        cmdSet.add(105);
        cmdSet.add(106);
        cmdSet.add(107);
        cmdSet.add(108);
        cmdSet.add(109);
        cmdSet.add(110);
        cmdSet.add(111);
        cmdSet.add(112);
        cmdSet.add(10);
        cmdSet.add(15);
        cmdSet.add(44);
        cmdSet.add(45);
    }

}
