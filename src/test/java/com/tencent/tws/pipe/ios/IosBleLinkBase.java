/*
 * Shared set-up for the iOS BLE tests. Before each test the program starts as the slave, Received
 * is registered for the cmds that the tests expect, the phone is marked as having shaken hands and
 * is offered as a scan result named iPhone, and the link is started. Once the link has opened its
 * GATT client, the three services are made discoverable and a connection is simulated. Tests then
 * feed the phone's side with notify and read the watch's side with written and dispatched; reply
 * and attribute build data-source replies.
 */
package com.tencent.tws.pipe.ios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.util.SparseArray;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.common.BluetoothDeviceWraper;
import com.tencent.tws.framework.common.CommandHandler;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgDispatcher;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.TwsApplication;
import com.tencent.tws.music.MusicCommand;
import com.tencent.tws.music.MusicConstant;
import com.tencent.tws.music.MusicTrackInfo;
import com.tencent.tws.music.VolumeInfo;
import com.tencent.tws.pipe.ios.ancs.AncsUuids;
import com.tencent.tws.pipe.ios.media.MediaServiceHandler;
import com.tencent.tws.pipe.ios.media.data.MusicCommandMsg;
import com.tencent.tws.pipe.ios.handshake.ServiceIds;
import com.tencent.tws.pipe.ios.media.MediaConstants;
import com.tencent.tws.pipe.ios.proto.ConnectStateData;
import com.tencent.tws.pipe.ios.scan.GattServiceManager;
import com.tencent.tws.util.BytesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The watch side, started as the program starts it, with its BLE link to an iPhone driven through
 * Robolectric's GATT shadows. Each job's test is a class of its own, so each starts a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class IosBleLinkBase {
    /**
     * UUIDs of the characteristics under the three services that set-up adds; notify and written
     * look them up by these strings.
     */
    protected static final String DATA_SOURCE = "22eac6e9-24d6-4bb5-be44-b36ace7c7bfb";
    protected static final String NOTIFICATION_SOURCE = "9fbf120d-6301-42d9-8c58-25e699a21dbd";
    protected static final String CONTROL_POINT = "69d1d8f3-45e1-49a8-9821-9bbdfdaad9d9";
    protected static final String HANDSHAKE_IN = "faf51774-d400-4e23-b814-17c35da73d9a";
    protected static final String HANDSHAKE_OUT = "1cc0e070-997f-4ccf-b985-cdb739ace227";
    protected static final String AMS_ENTITY_UPDATE = "2f7cabce-808d-411f-9a0c-bb92ba96c102";
    protected static final String AMS_REMOTE_COMMAND = "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2";

    /** The command handler that the test registers for the cmds that the BLE link delivers. */
    public static class Received implements ICommandHandler {
        /**
         * Static, so every Received instance shares one queue; set-up clears it before each test.
         */
        static final BlockingQueue<TwsMsg> MESSAGES = new LinkedBlockingQueue<TwsMsg>();
        /**
         * The last device that a cmd came from; volatile, so the test's thread sees a write made
         * on another thread.
         */
        static volatile Device from;
        private static final Received INSTANCE = new Received();

        public static Received getInstance() {
            return INSTANCE;
        }

        @Override
        public boolean doCommand(TwsMsg oMsg, Device oDeviceFrom) {
            from = oDeviceFrom;
            MESSAGES.add(oMsg);
            return true;
        }
    }

    protected BluetoothGatt gatt;
    protected BluetoothDevice phone;

    @Before
    public void startWatchAndConnectPhone() throws Exception {
        TwsApplication.start(RuntimeEnvironment.getApplication(), "slave");
        SparseArray<CommandHandler> table = new SparseArray<CommandHandler>();
        // Only these cmds reach Received; each gets its own CommandHandler naming the class.
        for (int cmd : new int[]{1004, 1005, 12, 2270, 40, 33}) {
            table.put(cmd, new CommandHandler(Received.class.getName()));
        }
        MsgDispatcher.getInstance().appendPluginRecvMsg(table);
        Received.MESSAGES.clear();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        phone = adapter.getRemoteDevice("11:22:33:44:55:66");
        // The phone's framework link is up: its handshake has succeeded.
        DevMgr.getInstance().onShakeHandSuc(new BluetoothDeviceWraper(phone));

        // One AD structure: length 7, type 0x09 (complete local name), then the six bytes of
        // "iPhone".
        byte[] advertisement = {7, 0x09, 'i', 'P', 'h', 'o', 'n', 'e'};
        // parseFromBytes is hidden from apps, so it is called by reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, advertisement));
        // RSSI -50 and timestamp 0; the result is queued on the shadow scanner for the link's scan
        // to find.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(phone, record, -50, 0));
        // The phone's name, as the iAP2 pipe would hand it on.
        BleCommandHelper.getInstance().start("iPhone");

        // start must already have called connectGatt on the phone; otherwise get(0) throws on the
        // empty list.
        gatt = shadowOf(phone).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service(AncsUuids.SERVICE_UUID, DATA_SOURCE, NOTIFICATION_SOURCE, CONTROL_POINT));
        shadowOf(gatt).addDiscoverableService(service(ServiceIds.serviceUuid, HANDSHAKE_IN, HANDSHAKE_OUT));
        shadowOf(gatt).addDiscoverableService(service(MediaConstants.SERVICE_UUID, AMS_ENTITY_UPDATE, AMS_REMOTE_COMMAND));
        // Comes after the services are added, so the discovery that follows the connection finds
        // all three.
        shadowOf(phone).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    private static BluetoothGattService service(UUID uuid, String... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : characteristics) {
            // Each characteristic can both notify and be written, so one definition serves either
            // direction.
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(c),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            // The client characteristic configuration descriptor, which is written when
            // notifications are enabled.
            characteristic.addDescriptor(new BluetoothGattDescriptor(
                    UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    protected void notify(UUID service, String characteristic, byte[] value) {
        // Throws NullPointerException for a service that set-up did not add.
        BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(UUID.fromString(characteristic));
        c.setValue(value);
        // Calls the link's GATT callback directly, as a notification from the phone would arrive,
        // then idles the main looper so that work posted from the callback runs before the test
        // goes on.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnectPhone() {
        BleCommandHelper.getInstance().close();
    }

    protected byte[] written(UUID service, String characteristic) {
        // The characteristic's current value: what the link last wrote, unless notify has set it
        // since.
        return gatt.getService(service).getCharacteristic(UUID.fromString(characteristic)).getValue();
    }

    protected static TwsMsg dispatched() throws InterruptedException {
        // null after five seconds without a dispatch, so a test that calls cmd() on it fails with
        // NullPointerException.
        return Received.MESSAGES.poll(5, TimeUnit.SECONDS);
    }

    /** The handshake: the phone answers index 1 with 2, and the watch answers 3. */
    protected void shakeHands() throws Exception {
        ConnectStateData reply = new ConnectStateData(2, (byte) 2, "", "");
        // 7L and 5 are passed along with the JCE bytes; 5 is the cmd that IosBleHandshakeTest
        // expects on the watch's answer.
        notify(ServiceIds.serviceUuid, HANDSHAKE_IN, ByteUtil.packLongIntBytes(7L, 5, reply.toByteArray()));
    }

    /** The data source's reply for notification uid: app id, title, message and a date after now. */
    protected static byte[] reply(int uid, String appId, String title, String message) {
        // One day ahead, in the compact yyyyMMdd'T'HHmmss form of the date attribute.
        String date = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date(System.currentTimeMillis() + 86400000L));
        // Command 0, then the uid as four little-endian bytes with only the low one set, so uid
        // ranges from 0 to 255; attributes follow as 0 app id, 1 title, 3 message, 5 date.
        byte[] reply = BytesUtil.arrayComb(new byte[]{0, (byte) uid, 0, 0, 0}, attribute(0, appId));
        reply = BytesUtil.arrayComb(reply, attribute(1, title));
        return BytesUtil.arrayComb(BytesUtil.arrayComb(reply, attribute(3, message)), attribute(5, date));
    }

    protected static byte[] attribute(int id, String value) {
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        // Id byte, two-byte little-endian length whose high byte stays 0, then the UTF-8 text;
        // "Bob" with id 1 gives {1, 3, 0, 'B', 'o', 'b'}.
        byte[] result = new byte[3 + text.length];
        result[0] = (byte) id;
        result[1] = (byte) text.length;
        System.arraycopy(text, 0, result, 3, text.length);
        return result;
    }
}
