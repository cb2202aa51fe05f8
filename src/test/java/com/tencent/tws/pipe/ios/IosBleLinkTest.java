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

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.music.MusicCommand;
import com.tencent.tws.music.MusicConstant;
import com.tencent.tws.music.MusicTrackInfo;
import com.tencent.tws.music.VolumeInfo;
import com.tencent.tws.pipe.ios.ancs.AncsUuids;
import com.tencent.tws.pipe.ios.framework.ConnectionInfo;
import com.tencent.tws.pipe.ios.handshake.ServiceIds;
import com.tencent.tws.pipe.ios.media.MediaConstants;
import com.tencent.tws.pipe.ios.proto.ConnectStateData;
import com.tencent.tws.pipe.ios.scan.GattServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The watch's BLE link to an iPhone, driven through Robolectric's GATT shadows: scan, connect,
 * subscribe, handshake, ANCS notifications and AMS media.
 */
@RunWith(RobolectricTestRunner.class)
public class IosBleLinkTest {
    private static final String DATA_SOURCE = "22eac6e9-24d6-4bb5-be44-b36ace7c7bfb";
    private static final String NOTIFICATION_SOURCE = "9fbf120d-6301-42d9-8c58-25e699a21dbd";
    private static final String CONTROL_POINT = "69d1d8f3-45e1-49a8-9821-9bbdfdaad9d9";
    private static final String HANDSHAKE_IN = "faf51774-d400-4e23-b814-17c35da73d9a";
    private static final String HANDSHAKE_OUT = "1cc0e070-997f-4ccf-b985-cdb739ace227";
    private static final String AMS_ENTITY_UPDATE = "2f7cabce-808d-411f-9a0c-bb92ba96c102";
    private static final String AMS_REMOTE_COMMAND = "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2";

    private final List<Message> received = new ArrayList<Message>();
    private BluetoothGatt gatt;
    private GattServiceManager manager;

    @Before
    public void connectPhone() {
        GlobalObj.g_appContext = RuntimeEnvironment.getApplication();
        BleTargetManager.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        });
        BleTargetManager.getInstance().setTargetName("iPhone");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice phone = adapter.getRemoteDevice("11:22:33:44:55:66");
        byte[] advertisement = {7, 0x09, 'i', 'P', 'h', 'o', 'n', 'e'};
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, advertisement));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(phone, record, -50, 0));
        manager = new GattServiceManager();
        manager.start();

        gatt = shadowOf(phone).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service(AncsUuids.SERVICE_UUID, DATA_SOURCE, NOTIFICATION_SOURCE, CONTROL_POINT));
        shadowOf(gatt).addDiscoverableService(service(ServiceIds.serviceUuid, HANDSHAKE_IN, HANDSHAKE_OUT));
        shadowOf(gatt).addDiscoverableService(service(MediaConstants.SERVICE_UUID, AMS_ENTITY_UPDATE, AMS_REMOTE_COMMAND));
        shadowOf(phone).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BluetoothGattService service(UUID uuid, String... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : characteristics) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(c),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(
                    UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    private void notify(UUID service, String characteristic, byte[] value) {
        BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(UUID.fromString(characteristic));
        c.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TwsMsg lastDispatched(int what) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).what == what) {
                return ((ConnectionInfo) received.get(i).obj).getMessage();
            }
        }
        return null;
    }

    private static byte[] attribute(int id, String value) {
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[3 + text.length];
        result[0] = (byte) id;
        result[1] = (byte) text.length;
        System.arraycopy(text, 0, result, 3, text.length);
        return result;
    }

    @Test
    public void handshakeAnswersIndexTwoWithThree() throws Exception {
        ConnectStateData reply = new ConnectStateData(2, (byte) 2, "", "");
        notify(ServiceIds.serviceUuid, HANDSHAKE_IN, ByteUtil.packLongIntBytes(7L, 5, reply.toByteArray()));

        TwsMsg sent = new TwsMsg(shadowOf(gatt).getLatestWrittenBytes());
        sent.parse();
        ConnectStateData answer = new ConnectStateData();
        answer.readFrom(new JceInputStream(sent.msgByte(), sent.startPosOfContent()));
        assertEquals(5, sent.cmd());
        assertEquals(3, answer.index);
        assertEquals(90, received.get(received.size() - 1).what);
    }

    @Test
    public void ancsNotificationArrivesAsCmd1004AndItsRemovalAs1005() throws Exception {
        byte[] uid = {1, 0, 0, 0};
        notify(AncsUuids.SERVICE_UUID, NOTIFICATION_SOURCE, new byte[]{0, 0, 4, 1, 1, 0, 0, 0});
        assertArrayEquals(new byte[]{0, 1, 0, 0, 0, 0, 1, -1, -1, 3, -1, -1, 5}, shadowOf(gatt).getLatestWrittenBytes());

        String date = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date(System.currentTimeMillis() + 86400000L));
        byte[] reply = {0, 1, 0, 0, 0};
        reply = concat(reply, attribute(0, "com.tencent.xin"));
        reply = concat(reply, attribute(1, "Alice"));
        notify(AncsUuids.SERVICE_UUID, DATA_SOURCE, reply);
        reply = concat(attribute(3, "Hello"), attribute(5, date));
        notify(AncsUuids.SERVICE_UUID, DATA_SOURCE, reply);

        TwsMsg added = lastDispatched(1);
        assertEquals(1004, added.cmd());
        Object data = ReflectionHelpers.getField(added, "filter");
        assertEquals("Alice", ReflectionHelpers.getField(data, "title"));
        assertEquals("Hello", ReflectionHelpers.getField(data, "message"));

        notify(AncsUuids.SERVICE_UUID, NOTIFICATION_SOURCE, new byte[]{2, 0, 4, 1, 1, 0, 0, 0});
        assertEquals(1005, lastDispatched(1).cmd());
    }

    @Test
    public void amsTrackArrivesAs40AndVolumeAs33AndCmd32WritesTheRemoteCommand() {
        manager.subscribeMediaService();
        byte[] title = "Song".getBytes(StandardCharsets.UTF_8);
        notify(MediaConstants.SERVICE_UUID, AMS_ENTITY_UPDATE, concat(new byte[]{2, 2, 0}, title));
        TwsMsg track = lastDispatched(1);
        assertEquals(40, track.cmd());
        assertEquals("Song", ((MusicTrackInfo) ReflectionHelpers.getField(track, "trackInfo")).trackName);

        notify(MediaConstants.SERVICE_UUID, AMS_ENTITY_UPDATE, concat(new byte[]{0, 2, 0}, "0.5".getBytes(StandardCharsets.UTF_8)));
        TwsMsg volume = lastDispatched(1);
        assertEquals(33, volume.cmd());
        assertEquals(5, ((VolumeInfo) ReflectionHelpers.getField(volume, "volumeInfo")).level);

        manager.sendMusicCommand(new MusicCommand(MusicConstant.playMusic));
        assertArrayEquals(new byte[]{0}, shadowOf(gatt).getLatestWrittenBytes());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
