/*
 * Looks for the target BLE device by its advertised name and hands any match to a
 * DeviceFoundListener. start reads the target name and saved device from BleTargetManager, then
 * begins an unfiltered low-power scan along with a 3-second timer. When that timer fires it
 * connects to the saved device, or else to the last MAC address kept in PipePrefs; if neither
 * exists it posts a connection-lost message and stops. stopScanning cancels both the scan and the
 * timer, and is used by close, scan failures and the timeout path.
 */
package com.tencent.tws.pipe.ios.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.tencent.tws.pipe.ios.BleTargetManager;
import com.tencent.tws.pipe.ios.framework.DeviceRecord;
import com.tencent.tws.pipe.utils.PipePrefs;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import qrom.component.log.QRomLog;

public class BleScanner {
    private static final String TAG = BleScanner.class.getSimpleName();

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceFoundListener listener;
    private ScanSettings scanSettings;
    private BluetoothLeScanner leScanner;
    /**
     * True while a scan started by startScanning is running; startScanning does nothing while it
     * is set.
     */
    private boolean scanning;
    private String targetName;
    /**
     * Created per scan by startTimeoutTimer and set to null in stopScanning, because a cancelled
     * java.util.Timer cannot accept new tasks.
     */
    private Timer timer;

    private DeviceRecord savedDevice;
    private Context context;

    public BleScanner(Context context, DeviceFoundListener listener) {
        this.listener = listener;
        this.context = context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    public void close(){
        stopScanning();
    }

    /**
     * Restarts rather than stacks: an active scan is stopped first so the guard on scanning in
     * startScanning passes. Returns false when no target name is set or the scanner throws; a
     * throw also stops the scan and the timer.
     */
    public boolean start() {
        if(scanning && leScanner != null){
            stopScanning();
        }
        loadBondedDevices();
        targetName = BleTargetManager.getInstance().getTargetName();
        savedDevice = BleTargetManager.getInstance().getTargetDevice();
        try {
            scanning = startScanning();
        }catch (Exception e){
            e.printStackTrace();
            scanning = false;
            stopScanning();
        }
        return scanning;

    }

    private void loadBondedDevices() {
        // The result is not used
        bluetoothAdapter.getBondedDevices();
    }

    public void stopScanning() {
        QRomLog.d(TAG, "stopScanning");
        if(timer != null){
            timer.cancel();
            timer = null;
        }

        scanning = false;
        if (leScanner != null) {
            try{
                leScanner.stopScan(scanCallback);
            }catch (Exception e){
                e.printStackTrace();
            }
            leScanner = null;
            QRomLog.d(TAG, "Scanning stopped");
        }
    }

    private void startTimeoutTimer(){
        if(timer == null) {
            timer = new Timer();
            // Only stopScanning cancels this timer, so it fires 3 seconds after the scan starts
            // even when onScanResult has already reported a device. It runs on the Timer's own
            // thread, not the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    QRomLog.e(TAG, "startListenScan timeout! send CONN_LOST");
                    if (savedDevice != null && savedDevice.hasDevice()) {
                        QRomLog.e(TAG, "connect directly");
                        listener.onDeviceFound(savedDevice.getDevice());
                        scanning = true;
                    } else {
                        // Reached when reset cleared the saved device or none was ever set.
                        String mac = PipePrefs.getLastConnectMac(context);
                        QRomLog.d(TAG, "saved mac address:" + mac);
                        if (TextUtils.isEmpty(mac)){
                            notifyConnectionLost();
                        }else{
                            listener.onDeviceFound(bluetoothAdapter.getRemoteDevice(mac));
                        }

                    }
                }
            }, 3000);
        }
    }

    /**
     * Posts what 91 with arg1 9 to the BleTargetManager handler, then stops scanning.
     */
    private void notifyConnectionLost(){
        Message message = new Message();
        message.what = 91;
        message.arg1 = 9;
        BleTargetManager.getInstance().getHandler().sendMessage(message);
        stopScanning();
    }

    private boolean startScanning(){
        QRomLog.d(TAG, "startScanning:" + targetName);
        boolean result = false;
        // Without a target name no scan starts, since matchesTargetName could never match.
        if(TextUtils.isEmpty(targetName)){
            QRomLog.d(TAG, "startScanning targetName:null");
            return false;
        }
        if (!scanning) {
            if (scanSettings == null) {
                scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .build();
            }
            if (leScanner == null) {
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            
            try {
                // A null filter list reports every advertiser; filtering by name happens in
                // onScanResult.
                leScanner.startScan(null, scanSettings, scanCallback);
                // The timeout is armed only after startScan returns without throwing.
                startTimeoutTimer();
            }catch (Exception e){
                e.printStackTrace();
                stopScanning();
                return false;
            }
            QRomLog.d(TAG, "Scanning started");
            result = true;
        }
        return result;
    }

    /**
     * Exact, case-sensitive comparison; a null or empty advertised name never matches.
     */
    private boolean matchesTargetName(String deviceName) {
        if(TextUtils.isEmpty(deviceName)){
            return false;
        }
        if(deviceName.equals(targetName)){
            return true;
        }
        return false;
    }

    /**
     * After reset, the timeout fallback has no saved device and uses the stored MAC instead.
     */
    public void reset(){
        savedDevice = null;
        BleTargetManager.getInstance().clearTargetDevice();
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            QRomLog.d(TAG, "Scan Result: " + result.toString());
            BluetoothDevice device = result.getDevice();
            String deviceName = result.getScanRecord().getDeviceName();
            QRomLog.d(TAG, "onScanResult deviceName:" + deviceName);
            // The scan keeps running after a match, so the listener can be called again for the
            // same device on later advertisements.
            if (matchesTargetName(deviceName)) {
                listener.onDeviceFound(device);
                // Service data is only logged and plays no part in the match.
                Map<ParcelUuid, byte[]> serviceData = result.getScanRecord().getServiceData();
                Set<ParcelUuid> uuidList = serviceData.keySet();
                for (ParcelUuid uuid : uuidList) {
                    QRomLog.d(TAG, "Key = " + uuid + "," + serviceData.get(uuid));
                }
                Collection<byte[]> values = serviceData.values();
                for (byte[] value:values) {
                    QRomLog.d(TAG, "Value = " + value);
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            QRomLog.i(TAG, "Batch Scan Results: " + results.toString());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            QRomLog.d(TAG, "Scan Failed: " + errorCode);
            // A failed scan is stopped and restarted through start, which reads the target name
            // and saved device again.
            stopScanning();
            start();
        }
    };

    public interface DeviceFoundListener {
        void onDeviceFound(BluetoothDevice device);
    }
}
