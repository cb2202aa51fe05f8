/*
 * Keeps at most one GATT operation outstanding. current holds the packet in flight; each
 * write-completion callback clears it through onWritten, and next() then starts the following
 * packet. The listener queues subscriptions from subscribeServices, and Ready is reported when
 * that batch drains. The public methods and onWritten are synchronized on the instance, and that
 * lock guards the queue and the link state.
 */
package com.tencent.tws.pipe.ios.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Message;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.ios.BleTargetManager;
import com.tencent.tws.pipe.ios.framework.BlePacket;
import com.tencent.tws.pipe.ios.framework.CommandPacket;
import com.tencent.tws.pipe.ios.framework.ConnectionState;
import com.tencent.tws.pipe.ios.framework.WritePacket;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import qrom.component.log.QRomLog;

/**
 * GATT client of the phone. It scans for the target with BleScanner, connects, hands the
 * discovered services to the listener, and runs subscriptions (kind 2, a write of the client
 * configuration descriptor) and command writes (kind 0) one at a time. The listener hears Ready
 * once the first subscriptions are done; a lost link is posted to BleTargetManager's handler as
 * message 91.
 */
public class GattController implements BleScanner.DeviceFoundListener {
    private static final String TAG = GattController.class.getSimpleName();
    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902), written to turn
     * on notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BleEventListener listener;
    private final Context context;
    private BleScanner scanner;
    private BluetoothGatt gatt;
    /**
     * Packets waiting for the link. current is the packet whose write is in flight, and is null
     * when the link is free.
     */
    private final LinkedList<BlePacket> queue = new LinkedList<BlePacket>();
    private BlePacket current;
    /**
     * ready is set once the first subscription batch drains and is reset only by disconnect.
     * readyPending asks next() to report Ready.
     */
    private boolean ready;
    private boolean readyPending;
    /**
     * Set by stop and cleared by connect. While it is set, found devices are ignored and a lost
     * link sends no message 91.
     */
    private boolean stopped;

    public GattController(BleEventListener listener) {
        this.listener = listener;
        this.context = GlobalObj.g_appContext;
    }

    public synchronized void connect() {
        stopped = false;
        if (scanner == null) {
            scanner = new BleScanner(context, this);
        }
        // A scan that does not start is reported through the same message 91 path as a lost link,
        // with reason 9.
        if (!scanner.start()) {
            QRomLog.e(TAG, "connect, scan not started");
            notifyLost(9);
        }
    }

    @Override
    public synchronized void onDeviceFound(BluetoothDevice device) {
        // Only the first device found while no gatt exists is connected; later scan results are
        // dropped.
        if (gatt != null || stopped) {
            return;
        }
        QRomLog.d(TAG, "onDeviceFound:" + device.getAddress());
        scanner.stopScanning();
        gatt = device.connectGatt(context, false, callback);
    }

    /**
     * Stops scanning and drops queued packets. A link that drops after this is not reported.
     */
    public synchronized void stop() {
        stopped = true;
        if (scanner != null) {
            scanner.close();
        }
        queue.clear();
        current = null;
    }

    public synchronized void disconnect() {
        // Closing gatt and setting it to null makes onLinkLost ignore any later disconnect
        // callback for this gatt, so the drop is not reported twice.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        ready = false;
        readyPending = false;
        queue.clear();
        current = null;
    }

    public synchronized void subscribe(List<WritePacket> packets) {
        queue.addAll(packets);
        // Only a batch queued before the first Ready triggers a report; subscribes made after it
        // leave readyPending false.
        readyPending = !ready;
        next();
    }

    public synchronized void sendPacket(CommandPacket packet) {
        queue.addLast(packet);
        next();
    }

    public synchronized void sendPacketNow(CommandPacket packet) {
        // Jumps ahead of the queued packets but never preempts the write already in flight.
        queue.addFirst(packet);
        next();
    }

    private void next() {
        // Loops so that a write the platform refuses at once does not stall the queue. It stops as
        // soon as one write is started. With no gatt, packets stay queued.
        while (current == null && !queue.isEmpty() && gatt != null) {
            current = queue.poll();
            if (!write(current)) {
                QRomLog.w(TAG, "write failed:" + current.getCharacteristicUuid());
                current = null;
            }
        }
        // Example: subscribing three packets reports Ready after the third completion callback; if
        // every write is refused, Ready is reported at once.
        if (current == null && queue.isEmpty() && readyPending && gatt != null) {
            readyPending = false;
            ready = true;
            listener.onConnectionStateChange(ConnectionState.Ready);
        }
    }

    private boolean write(BlePacket packet) {
        // Returns false when the service, characteristic or descriptor is missing, or when the
        // platform rejects the write. next() then drops the packet.
        BluetoothGattService service = gatt.getService(packet.getServiceUuid());
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(packet.getCharacteristicUuid()));
        if (characteristic == null) {
            return false;
        }
        if (packet.getKind() == 2) {
            // Notification delivery is enabled locally first; the descriptor write then completes
            // through onDescriptorWrite.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                return false;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
        characteristic.setValue(packet.getPayload());
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * A failed command write goes back to the front of the queue while its retries last.
     */
    private synchronized void onWritten(int status) {
        // On failure, subscriptions and packets whose retries have run out are dropped.
        if (status != BluetoothGatt.GATT_SUCCESS && current instanceof CommandPacket
                && ((CommandPacket) current).shouldRetry()) {
            queue.addFirst(current);
        }
        // Clearing current before next() is what frees the link for the following packet.
        current = null;
        next();
    }

    private synchronized void onLinkLost(BluetoothGatt lost, int status) {
        // Callbacks for a gatt that was already replaced, or closed by disconnect, are ignored.
        if (lost != gatt) {
            return;
        }
        disconnect();
        listener.onConnectionStateChange(ConnectionState.Disconnected);
        if (!stopped) {
            notifyLost(status);
        }
    }

    private void notifyLost(int reason) {
        Message message = new Message();
        // arg1 carries the GATT status of the drop, or 9 from connect.
        message.what = 91;
        message.arg1 = reason;
        BleTargetManager.getInstance().getHandler().sendMessage(message);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            QRomLog.d(TAG, "onConnectionStateChange status:" + status + ",newState:" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onLinkLost(g, status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // A failed discovery calls nothing, so the link gets no subscriptions and Ready never
            // comes.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                listener.subscribeServices(g);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Descriptor and characteristic completions both go through onWritten, which keeps
            // writes to one at a time.
            onWritten(status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onWritten(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            listener.onCharacteristicChanged(characteristic);
        }
    };
}
