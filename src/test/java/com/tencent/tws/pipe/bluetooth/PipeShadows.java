/*
 * Robolectric shadows and helpers that let tests stand at the far end of the program's Bluetooth
 * sockets. The device and adapter shadows record every client and server socket by UUID in CLIENTS
 * and SERVERS, which await polls until the program has opened one. read drains what the program
 * wrote to a socket, and write feeds bytes that the program will read. tick is the clock of every
 * wait: it sleeps a little real time for the pipes' threads and moves the virtual clock for their
 * delayed messages. connectPhone and answerAsWatch run the two sides of each pipe's handshake,
 * command pipe first.
 */
package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.tws.pipe.utils.PipeConstants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Test shadows: each UUID gets its own client socket and server socket (the stock device shadow
 * shares one socket), and closing a socket ends both of its streams, as a real socket does.
 */
public class PipeShadows {

    /**
     * Static, so both maps outlive a single test; resetSingleton clears them.
     */
    public static final Map<UUID, BluetoothSocket> CLIENTS = new ConcurrentHashMap<UUID, BluetoothSocket>();
    static final Map<UUID, BluetoothServerSocket> SERVERS = new ConcurrentHashMap<UUID, BluetoothServerSocket>();

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            // A second socket for the same UUID replaces the first in the map, so await finds the
            // latest.
            CLIENTS.put(uuid, socket);
            return socket;
        }
    }

    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            // The stock shadow still builds the server socket; only the record by UUID is added.
            BluetoothServerSocket serverSocket = super.listenUsingRfcommWithServiceRecord(name, uuid);
            SERVERS.put(uuid, serverSocket);
            return serverSocket;
        }
    }

    @Implements(BluetoothSocket.class)
    public static class Socket extends ShadowBluetoothSocket {
        @Implementation
        protected void close() throws IOException {
            super.close();
            // Closing the feeder ends the stream that the program reads, so its read loop reaches
            // end of stream.
            getInputStreamFeeder().close();
            getOutputStream().close();
        }
    }

    /** Lets the pipes' threads run, and their delayed messages come due. */
    public static void tick() throws InterruptedException {
        Thread.sleep(10);
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
    }

    public static <T> T await(Map<UUID, T> map, UUID uuid) throws InterruptedException {
        // Up to 500 ticks, about five seconds of sleep and 25 virtual seconds; null comes back if
        // the key never appears.
        for (int i = 0; i < 500 && !map.containsKey(uuid); i++) {
            tick();
        }
        return map.get(uuid);
    }

    /** A fresh helper for each test: the singletons would keep the last test's pipes. */
    static void resetSingleton(Class<?> helperClass) throws Exception {
        CLIENTS.clear();
        SERVERS.clear();
        // The helper class must declare a static field named instance, or getDeclaredField throws
        // NoSuchFieldException.
        Field instance = helperClass.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Connects as the phone to a watch whose pipes are listening: MASTER_SEND_REQ_TO_SLAVE on each, answered with SLAVE_SEND_ANS_TO_MASTER. */
    public static BluetoothSocket connectPhone(BluetoothDevice phone) throws Exception {
        BluetoothSocket command = null;
        for (UUID uuid : new UUID[] {PipeConstants.COMMAND_PIPE_UUID, PipeConstants.DATA_PIPE_UUID}) {
            // Waits for the watch's listening socket for this UUID, then makes the phone its next
            // accepted client.
            ShadowBluetoothServerSocket server = Shadow.extract(await(SERVERS, uuid));
            BluetoothSocket socket = server.deviceConnected(phone);
            // A frame of type 1, little-endian length 1 and the single byte 5; the watch must
            // answer the same frame with 6.
            write(socket, 1, 1, 0, 0, 0, 5);
            org.junit.Assert.assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 6}, read(socket, 6));
            // The command pipe comes first in the loop, so its socket is the one kept.
            command = (command == null) ? socket : command;
        }
        return command;
    }

    /** The watch's end of a connecting phone: its MASTER_SEND_REQ_TO_SLAVE on the command, then the data pipe, answered with SLAVE_SEND_ANS_TO_MASTER. */
    public static BluetoothSocket answerAsWatch() throws Exception {
        BluetoothSocket command = null;
        for (UUID uuid : new UUID[] {PipeConstants.COMMAND_PIPE_UUID, PipeConstants.DATA_PIPE_UUID}) {
            // The phone opens these sockets itself, so this waits until its connect has created
            // each one.
            BluetoothSocket socket = await(CLIENTS, uuid);
            org.junit.Assert.assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 5}, read(socket, 6));
            write(socket, 1, 1, 0, 0, 0, 6);
            command = (command == null) ? socket : command;
        }
        return command;
    }

    /** Collects the messages that a pipe helper sends to its handlers. */
    public static class Inbox extends Handler {
        /**
         * Filled on the inbox thread by handleMessage and drained by next on the test's thread.
         */
        private final LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();

        public Inbox() {
            // Each Inbox starts its own HandlerThread, so messages are handled while the test's
            // thread is waiting.
            super(startedLooper());
        }

        private static android.os.Looper startedLooper() {
            HandlerThread thread = new HandlerThread("inbox");
            thread.start();
            return thread.getLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            // Copied, because the looper recycles the Message once handleMessage returns.
            messages.add(Message.obtain(msg));
        }

        public Message next(int what) throws InterruptedException {
            // Every poll counts, including one that returns a message of another what, which is
            // dropped; a tick happens only when the queue is empty.
            for (int i = 0; i < 500; i++) {
                Message msg = messages.poll();
                if (msg == null) {
                    tick();
                } else if (msg.what == what) {
                    return msg;
                }
            }
            throw new AssertionError("no message " + what);
        }
    }

    /** What the pipe wrote to the socket's far end. */
    public static byte[] read(BluetoothSocket socket, int length) throws Exception {
        // The sink is the far end of the socket's output stream, that is, what the program wrote.
        InputStream in = ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
        for (int i = 0; i < 500 && in.available() < length; i++) {
            tick();
        }
        // When time runs out the result is shorter than length and may be empty, so callers check
        // its size.
        byte[] bytes = new byte[Math.min(length, in.available())];
        in.read(bytes);
        return bytes;
    }

    /** Bytes that the pipe reads from the socket. */
    public static void write(BluetoothSocket socket, int... bytes) throws IOException {
        // Only the low eight bits of each int reach the feeder, so 5 and 261 give the same byte.
        for (int b : bytes) {
            ((ShadowBluetoothSocket) Shadow.extract(socket)).getInputStreamFeeder().write(b);
        }
    }
}
