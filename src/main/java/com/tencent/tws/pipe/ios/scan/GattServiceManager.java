/*
 * Ties one BLE GATT connection to a list of per-service handlers. GattController receives this
 * object as its listener: subscribeServices rebuilds the handler list from the discovered services
 * and asks the controller to subscribe their characteristics, onConnectionStateChange starts the
 * handshake and then resets or closes the handlers, and onCharacteristicChanged routes each
 * notification to one handler. Handlers send packets back through the MessageSender methods, which
 * forward them to the controller. The media handler is added only by subscribeMediaService, which
 * depends on the gatt saved during subscribeServices, so music and volume calls do nothing before
 * it has run.
 */
package com.tencent.tws.pipe.ios.scan;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;

import com.tencent.tws.music.MusicCommand;
import com.tencent.tws.music.VolumeInfo;
import com.tencent.tws.pipe.ios.BleTargetManager;
import com.tencent.tws.pipe.ios.ancs.AncsService;
import com.tencent.tws.pipe.ios.ancs.AncsUuids;
import com.tencent.tws.pipe.ios.ancs.data.NotificationEvent;
import com.tencent.tws.pipe.ios.handshake.HandshakeHelper;
import com.tencent.tws.pipe.ios.handshake.ServiceIds;
import com.tencent.tws.pipe.ios.framework.BleServiceHandler;
import com.tencent.tws.pipe.ios.framework.CommandPacket;
import com.tencent.tws.pipe.ios.framework.ConnectionInfo;
import com.tencent.tws.pipe.ios.framework.ConnectionState;
import com.tencent.tws.pipe.ios.framework.MessageSender;
import com.tencent.tws.pipe.ios.framework.WritePacket;
import com.tencent.tws.pipe.ios.media.MediaConstants;
import com.tencent.tws.pipe.ios.media.MediaServiceHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import qrom.component.log.QRomLog;

/**
 * <p>管理与 Bletooth 相关的操作</p>
 */
public class GattServiceManager implements BleEventListener , MessageSender {

    private static final String TAG = GattServiceManager.class.getSimpleName();
    /**
     * Copy-on-write list, so the callbacks can iterate while another thread adds to or clears it;
     * it is emptied and rebuilt on every subscribeServices call.
     */
    private CopyOnWriteArrayList<BleServiceHandler> serviceHandlers;
    private GattController gattController;
    protected ConcurrentHashMap<Long, WeakReference<Handler>> handlerMap = null;
    /**
     * Null until subscribeServices stores the connected gatt; while null, subscribeMediaService
     * returns without doing anything.
     */
    private BluetoothGatt gatt;

    public GattServiceManager() {
        handlerMap = new ConcurrentHashMap<Long, WeakReference<Handler>>();
        this.serviceHandlers = new CopyOnWriteArrayList<BleServiceHandler>();
        // The controller gets this manager as its event listener, so its connection, subscription
        // and characteristic callbacks land in the methods below.
        this.gattController = new GattController(this);
    }

    /**
     * Stops the controller first, then tells every handler it was disconnected, empties the list
     * and disconnects the controller.
     */
    public void reset() {
        QRomLog.d(TAG, "reset");
        gattController.stop();
        releaseHandlers();
    }

    public void start() {
        gattController.connect();
    }

    /**
     * The two steps sit in separate try blocks, so an exception from a handler's onDisconnected
     * still lets the controller disconnect.
     */
    private void releaseHandlers() {
        try {
            if (serviceHandlers != null) {
                for (BleServiceHandler bleServiceHandler : serviceHandlers) {
                    ((BleServiceHandler) bleServiceHandler).onDisconnected();
                }
                serviceHandlers.clear();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            if (gattController != null) {
                gattController.disconnect();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the first handler whose runtime class equals cls exactly (a subclass does not
     * match), or null when none does or the list is empty.
     */
    public BleServiceHandler getHandlerByClass(Class cls) {
        BleServiceHandler handler = null;
        if (serviceHandlers != null) {
            Iterator iterator = serviceHandlers.iterator();
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                handler = (BleServiceHandler) iterator.next();
            } while (!handler.getClass().equals(cls));
        }
        return handler;
    }

    /**
     * Same first-match search as getHandlerByClass, but compares each handler's getType() with id;
     * returns null when nothing matches.
     */
    public BleServiceHandler getHandlerById(int id) {
        BleServiceHandler handler = null;
        if (serviceHandlers != null) {
            Iterator iterator = serviceHandlers.iterator();
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                handler = (BleServiceHandler) iterator.next();
            } while (handler.getType() != id);
        }
        return handler;
    }

    @Override
    public void onConnectionStateChange(ConnectionState connectionState) {
        QRomLog.d(TAG, "onConnectionStateChange:" + connectionState);
        if (connectionState == null) {
            return;
        }
        // On Ready the connect time is recorded and the handshake starts before each handler's
        // onReset runs; the handshake is skipped if no HandshakeHelper was registered by
        // subscribeServices.
        if (connectionState == ConnectionState.Ready) {
            QRomLog.d(TAG, "onConnectionStateChange connect success date:" + new Date());
            BleTargetManager.getInstance().markConnectDate();
            startHandshake();
            for (BleServiceHandler handler : serviceHandlers) {
                if (handler != null)
                    handler.onReset();
            }
        } else if (connectionState == ConnectionState.Disconnected) {
            // Disconnected only closes the handlers; they stay in the list until the next
            // subscribeServices or reset.
            for (BleServiceHandler handler : serviceHandlers) {
                if (handler != null)
                    handler.onClose();
            }
        }
    }

    /**
     * 启动握手
     */
    private void startHandshake() {
        QRomLog.d(TAG, "startBleShakeHands");
        HandshakeHelper dmHander = (HandshakeHelper) getHandlerByClass(HandshakeHelper.class);
        if (dmHander != null) {
            QRomLog.d(TAG, "dmHander!=null startSubEnsure");
            dmHander.startSubEnsure();
        }
    }


    @Override
    public void subscribeServices(BluetoothGatt bluetoothGatt) {
        QRomLog.d(TAG, "Ready to Subscribe, notificationService");
        this.gatt = bluetoothGatt;
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        for (BluetoothGattService service : services) {
            QRomLog.d(TAG, "Subscribe:" + service.getUuid());
        }
        // Clearing here drops every handler from the previous connection, including any media
        // handler, so the list afterwards holds only what this service set produces.
        this.serviceHandlers.clear();
        if (bluetoothGatt.getService(AncsUuids.SERVICE_UUID) != null && getHandlerByClass(AncsService.class) == null) {
            BleServiceHandler handler = new AncsService(this);
            this.serviceHandlers.add(handler);
        }

        // Subscription happens only when the handshake service is present; without it the ANCS
        // handler added above is left registered but nothing is subscribed.
        if (bluetoothGatt.getService(ServiceIds.serviceUuid) != null) {
            QRomLog.d(TAG, "Ready to Subscribe dmService!=null");
            if (getHandlerByClass(HandshakeHelper.class) == null) {
                BleServiceHandler dmServiceHandler = new HandshakeHelper(this);
                this.serviceHandlers.add(dmServiceHandler);
            }
            List<WritePacket> sets = new ArrayList<WritePacket>();

            // Builds one WritePacket per (service UUID, characteristic) pair; a handler with a
            // null UUID or null characteristic list contributes nothing, and one with three
            // characteristics adds three packets.
            for (BleServiceHandler handler : serviceHandlers) {
                UUID uuid = handler.getServiceUuid();
                List<String> characteristicStrings = handler.getCharacteristicUuids();
                if (uuid != null && characteristicStrings != null) {
                    QRomLog.i(TAG, "Adding characteristics: " + uuid.toString());
                    for (String character : characteristicStrings) {
                        sets.add(new WritePacket(uuid, character));
                    }
                }
            }
            this.gattController.subscribe(sets);
            return;
        }
        // Handshake service missing: the link is dropped and a message is posted to
        // BleTargetManager's handler so it learns of the outcome.
        QRomLog.d(TAG, "没有发现dm Service");
        gattController.disconnect();
        Message message = new Message();
        message.what = 91;
        message.arg1 = 8;
        BleTargetManager.getInstance().getHandler().sendMessage(message);
        return;
    }


    /**
     * 订阅媒体服务的特征值
     */
    public void subscribeMediaService() {
        // Must run after subscribeServices has stored gatt, and only does anything if the peer
        // exposes the media service.
        if (gatt == null) {
            return;
        }
        if (gatt.getService(MediaConstants.SERVICE_UUID) == null) {
            return;
        }
        BleServiceHandler mediaServiceHandler = new MediaServiceHandler(this);
        List<WritePacket> sets = new ArrayList<WritePacket>();
        // The handler is registered before subscribing so that notifications arriving for its
        // characteristics already find a receiver.
        this.serviceHandlers.add(mediaServiceHandler);
        List<String> characteristicStrings = mediaServiceHandler.getCharacteristicUuids();

        for (int i = 0; i < characteristicStrings.size(); i++) {
            sets.add(new WritePacket(mediaServiceHandler.getServiceUuid(), characteristicStrings.get(i)));
        }
        this.gattController.subscribe(sets);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic bluetooth) {
        QRomLog.d(TAG, "onCharacteristicChanged");
        if (serviceHandlers == null) {
            QRomLog.w(TAG, "onCharacteristicChanged mServiceHandlers == null return!");
            return;
        }
        // Only the first handler that accepts the characteristic gets it, so list order (ANCS,
        // then handshake, then media) decides who wins if several accept.
        for (BleServiceHandler handler : this.serviceHandlers) {
            if (handler.acceptsCharacteristic(bluetooth)) {
                handler.handleCharacteristic(bluetooth);
                break;
            }
        }
    }


    @Override
    public void onMessageSent(CommandPacket packet) {
        if (gattController != null)
            gattController.sendPacket(packet);
    }

    @Override
    public void sendMessageNow(CommandPacket packet) {
        if (gattController != null) {
            gattController.sendPacketNow(packet);
        }
    }

    /**
     * Wraps the id as the type of a NotificationEvent inside a ConnectionInfo and hands it to the
     * handler whose getType() is 10; if there is no such handler, the call only logs.
     */
    public void removeNotification(int id) {
        QRomLog.d(TAG, "removeNofication id:" + id);
        ConnectionInfo info = new ConnectionInfo();
        info.setRssi(10);
        info.setMtuSize(102);
        NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.setType(id);
        info.setMessage(notificationEvent);
        BleServiceHandler clientServiceHandler = getHandlerById(10);
        if (clientServiceHandler == null) {
            QRomLog.d(TAG, "clientServiceHandler clientServiceHandler=null");
            return;
        }
        clientServiceHandler.setConnectionInfo(info);
    }


    /**
     * Null commands and a missing media handler, meaning subscribeMediaService has not run since
     * the last subscribeServices, are logged and ignored.
     */
    public void sendMusicCommand(MusicCommand musicCommand) {
        if (musicCommand == null) {
            QRomLog.e(TAG, "sendMusicCommand musicCommand =null return!");
            return;
        }
        MediaServiceHandler mediaServiceHandler = (MediaServiceHandler) getHandlerByClass(MediaServiceHandler.class);
        if (mediaServiceHandler == null) {
            QRomLog.e(TAG, "sendMusicCommand mediaServiceHandler =null return!");
            return;
        }
        mediaServiceHandler.sendDmaCommand(musicCommand);
    }


    /**
     * Same guards as sendMusicCommand (the log text reuses its wording); the volume goes to the
     * media handler's volume command path.
     */
    public void sendVolumeInfo(VolumeInfo volumeInfo) {
        if (volumeInfo == null) {
            QRomLog.e(TAG, "sendMusicCommand musicCommand =null return!");
            return;
        }
        MediaServiceHandler mediaServiceHandler = (MediaServiceHandler) getHandlerByClass(MediaServiceHandler.class);
        if (mediaServiceHandler == null) {
            QRomLog.e(TAG, "sendMusicCommand mediaServiceHandler =null return!");
            return;
        }
        mediaServiceHandler.sendDmaVolCommand(volumeInfo);
    }


}
