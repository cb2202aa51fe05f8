package com.tencent.tws.framework.global;

import static com.tencent.tws.pipe.bluetooth.PipeShadows.CLIENTS;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.await;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.read;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.tencent.tws.api.IConnectService;
import com.tencent.tws.framework.common.DevConnectService;
import com.tencent.tws.framework.common.ForegroundAndBackgroundMgr;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.pipe.bluetooth.PipeShadows;
import com.tencent.tws.pipe.utils.PipeConstants;
import com.tencent.tws.proto.SetForeOrBackgroundModeReq;
import com.tencent.tws.proto.SetForeOrBackgroundModeRsp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The phone side as the manifest starts it: a watch connects through DevConnectService, and its
 * frames reach the registered handlers, whose replies go back on the pipe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PipeShadows.Device.class, PipeShadows.Adapter.class, PipeShadows.Socket.class})
public class TwsApplicationTest {

    @Test
    public void startedPhoneConnectsAndAnswersTheWatch() throws Exception {
        assertEquals("master", GlobalObj.CODE_SIDE);
        assertNotNull(TwsApplication.g_commandTable.get(9010));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));

        Intent intent = new Intent(DevConnectService.SERVICE_NAME);
        IConnectService service = IConnectService.Stub.asInterface(
                Robolectric.buildService(DevConnectService.class, intent).create().get().onBind(intent));
        assertFalse(service.isDevConnected(""));
        assertEquals(4, service.asyncStartConnectBtDev("", ""));
        assertEquals(4, service.asyncStartConnectBtDev("AA:BB:CC:DD:EE:FF", ""));
        assertEquals(1, service.asyncStartConnectBtDev("00:11:22:33:44:55", ""));

        // The watch's end answers each pipe's flag 5 with flag 6, as SlavePipe does.
        BluetoothSocket command = await(CLIENTS, PipeConstants.primaryUuid);
        read(command, 6);
        write(command, 1, 1, 0, 0, 0, 6);
        BluetoothSocket data = await(CLIENTS, PipeConstants.secondaryUuid);
        read(data, 6);
        write(data, 1, 1, 0, 0, 0, 6);
        for (int i = 0; i < 500 && !service.isDevConnected(""); i++) {
            PipeShadows.tick();
        }
        assertTrue(service.isDevConnected(""));

        // The watch asks the phone to take background mode (9010, msg id 77).
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.writeLong(77L);
        out.writeInt(9010);
        out.write(new SetForeOrBackgroundModeReq(1).toByteArray("UTF8"));
        byte[] payload = frame.toByteArray();
        int[] header = {0, payload.length & 0xFF, (payload.length >> 8) & 0xFF, 0, 0};
        write(command, header);
        for (byte b : payload) {
            write(command, b & 0xFF);
        }

        // Frames leave as [type][length, low byte first][msg]; the 9011 reply echoes msg id 77.
        long previousId = 0;
        TwsMsg reply = null;
        while (reply == null) {
            byte[] head = read(command, 5);
            assertEquals(5, head.length);
            int length = (head[1] & 0xFF) | (head[2] & 0xFF) << 8 | (head[3] & 0xFF) << 16 | (head[4] & 0xFF) << 24;
            TwsMsg msg = new TwsMsg(read(command, length));
            msg.parse();
            assertTrue(msg.msgId() > 0);
            assertNotEquals(previousId, msg.msgId());
            previousId = msg.msgId();
            reply = msg.cmd() == 9011 ? msg : null;
        }
        SetForeOrBackgroundModeRsp rsp = new SetForeOrBackgroundModeRsp();
        rsp.readFrom(reply.getInputStreamUTF8());
        assertEquals(77L, rsp.getRspMsgId());
        assertEquals(ForegroundAndBackgroundMgr.REMOTE_MODE_TYPE_BACKGROUND, ForegroundAndBackgroundMgr.getInstance().getRemoteModeType());
    }
}
