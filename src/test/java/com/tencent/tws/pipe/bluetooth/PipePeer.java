/*
 * Plays the watch for tests of the phone's Bluetooth pipe. connect starts DevConnectService, asks
 * it to connect a bonded fake watch, answers the handshake on both pipes through PipeShadows and
 * keeps the command pipe's socket. send then feeds frames into what the phone reads, and next
 * reads back what the phone wrote, skipping frames of other cmds. Every wait runs on
 * PipeShadows.tick, so the phone's threads and delayed messages make progress only while a call
 * here is waiting.
 */
package com.tencent.tws.pipe.bluetooth;

import static com.tencent.tws.pipe.bluetooth.PipeShadows.read;
import static com.tencent.tws.pipe.bluetooth.PipeShadows.write;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.api.IConnectService;
import com.tencent.tws.framework.common.DevConnectService;
import com.tencent.tws.framework.common.TwsMsg;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Collections;

import org.robolectric.Robolectric;

/**
 * The watch at the far end of the started phone's Bluetooth pipe, connected through
 * DevConnectService as another app connects it. Frames go both ways as [type][length][msg]. Its
 * test class runs with the shadows of PipeShadows.
 */
public final class PipePeer {

    private final BluetoothSocket command;

    private PipePeer(BluetoothSocket command) {
        this.command = command;
    }

    /**
     * Returns after at most 500 ticks whether or not isDevConnected turned true, so a link that
     * never came up shows only as missing frames later.
     */
    public static PipePeer connect() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        Intent intent = new Intent(DevConnectService.SERVICE_NAME);
        IConnectService service = IConnectService.Stub.asInterface(
                Robolectric.buildService(DevConnectService.class, intent).create().get().onBind(intent));
        service.asyncStartConnectBtDev(watch.getAddress(), "");
        // The watch's end answers each pipe's flag 5 with flag 6, as SlavePipe does.
        BluetoothSocket command = PipeShadows.answerAsWatch();
        for (int i = 0; i < 500 && !service.isDevConnected(""); i++) {
            PipeShadows.tick();
        }
        return new PipePeer(command);
    }

    /** A frame from the watch. */
    public void send(byte[] msg) throws Exception {
        // The head is type 0, then the length as four little-endian bytes whose top byte is always
        // 0; a 300-byte msg gives 0, 0x2C, 0x01, 0, 0.
        write(command, 0, msg.length & 0xFF, (msg.length >> 8) & 0xFF, (msg.length >> 16) & 0xFF, 0);
        for (byte b : msg) {
            write(command, b & 0xFF);
        }
    }

    /**
     * The msg is msgId as eight big-endian bytes, cmd as four, then the JCE struct's bytes in
     * UTF8; a 20-byte struct gives a 32-byte msg.
     */
    public void send(long msgId, int cmd, JceStruct body) throws Exception {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.writeLong(msgId);
        out.writeInt(cmd);
        out.write(body.toByteArray("UTF8"));
        send(frame.toByteArray());
    }

    /** The next frame of the cmd that the phone sent to the watch; frames of other cmds are passed. */
    public TwsMsg next(int cmd) throws Exception {
        while (true) {
            byte[] head = read(command, 5);
            // read returns fewer bytes when nothing more arrives within its 500 ticks, which here
            // means the phone sent no further frame.
            if (head.length < 5) {
                throw new AssertionError("no frame of cmd " + cmd);
            }
            // head[0], the frame type, is not checked; bytes 1 to 4 give the little-endian length,
            // so {0, 0x10, 0, 0, 0} means 16 bytes follow.
            int length = (head[1] & 0xFF) | (head[2] & 0xFF) << 8 | (head[3] & 0xFF) << 16 | (head[4] & 0xFF) << 24;
            TwsMsg msg = new TwsMsg(read(command, length));
            msg.parse();
            if (msg.cmd() == cmd) {
                return msg;
            }
        }
    }
}
