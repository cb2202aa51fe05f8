/*
 * Owns one Bluetooth RFCOMM link and its life cycle; subclasses supply how the socket is opened,
 * made writable and handshaken. Connect and accept work runs through workHandler. Once a subclass
 * has set the socket and output stream, it calls onPipeReady, which starts a reader that splits
 * the stream into frames: private commands go to onCommandReceived, data to every registered
 * receiver handler. Sends from any thread are serialised by writeLock, and each send reports its
 * result per id as what 5. Closing runs once per link: closePipe shuts the socket, then
 * finishClose, run by the reader or the work thread, resets state to 0 and tells the helper with
 * reason 8.
 */
package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.tws.pipe.utils.ByteConverter;
import com.tencent.tws.pipe.utils.DeviceCallback;
import com.tencent.tws.pipe.utils.EnumCoseType;
import com.tencent.tws.pipe.utils.PipeConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.ByteArrayBuffer;

import qrom.component.log.QRomLog;

/**
 * One RFCOMM pipe. ConnectPipe connects it (master), SlavePipe accepts it (slave). Connecting and
 * accepting run on workHandler's thread, reading on a thread of its own.
 * A frame is [1-byte type: NORMALDATA_TYPE data, PRIVATECOMMAND_TYPE private command][4-byte length, low byte first][payload].
 * State: 0 none, 1 connecting, 3 connected (after the MASTER_SEND_REQ_TO_SLAVE/SLAVE_SEND_ANS_TO_MASTER handshake), 4 closing.
 */
public abstract class BasePipe {

    /**
     * Holds the runtime subclass name; it is used for logs and to name the work and read threads.
     */
    protected String logTag = getClass().getSimpleName();
    /**
     * Set by subclasses; closeSocket nulls it, so it refers to the current link or to none.
     */
    protected BluetoothSocket socket;
    /**
     * Read once per frame under writeLock; while it is null every write fails with status 0.
     */
    protected OutputStream outputStream;
    protected BluetoothDevice device;
    /**
     * Volatile so the work and reader threads see changes; the moves from 1 to 3 and to 0 happen
     * under stateLock.
     */
    protected volatile int state = 0;
    protected final Object stateLock = new Object();
    protected int reconnectCount = 0;
    /**
     * Set once closePipe() has run for the link in hand; a new connect or accept clears it.
     */
    protected volatile boolean aborted = false;
    /**
     * True while a frame is being written; the peer's CHECK_BLOCKING_FLAG releases it.
     */
    protected volatile boolean blocking = false;
    /**
     * Only the command pipe sends the active close flag.
     */
    protected boolean activeCloseEnabled = false;
    protected UUID serviceUuid;
    /**
     * Send-result handlers by message id, for the link in hand.
     */
    protected ConcurrentHashMap<Long, WeakReference<Handler>> callbackHandlers = new ConcurrentHashMap<Long, WeakReference<Handler>>();
    protected Listener listener;
    /**
     * what 1: handleConnect, what 2: closeSlaveAnotherPhoneSocket, what 3: acceptAnotherPhone.
     */
    protected Handler workHandler;

    /**
     * Guarded by its own monitor. Being a set, it delivers only once to a Handler added twice.
     */
    private final Set<Handler> receiverHandlers = new HashSet<Handler>();
    /**
     * Serialises whole frames, so the type, length and payload from two senders never interleave.
     */
    private final Object writeLock = new Object();
    private EnumCoseType closeType = EnumCoseType.INACTIVE;
    /**
     * Guarded by stateLock. It is non-null only while a reader runs, which tells closePipe who
     * finishes the close.
     */
    private Thread readThread;

    public BasePipe() {
        // Each instance starts its own work thread, named after the subclass.
        HandlerThread workThread = new HandlerThread(logTag);
        workThread.start();
        workHandler = new Handler(workThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // A retry still queued when the pipe was closed is dropped.
                        if (state == 1) {
                            handleConnect(msg);
                        }
                        break;
                    case 2:
                        closeSlaveAnotherPhoneSocket(msg);
                        break;
                    case 3:
                        acceptAnotherPhone();
                        break;
                    default:
                        break;
                }
                // Returning true marks every what as handled, unknown ones included.
                return true;
            }
        });
    }

    public abstract void handleConnect(Message msg);

    /**
     * Opens the writing side once the socket is up, then calls onPipeReady.
     */
    public abstract void initWriteData();

    public abstract void onSocketClosed();

    public abstract void onCommandReceived(ByteArrayBuffer command, BasePipe pipe);

    /**
     * Empty here; work messages 2 and 3 do nothing unless a subclass overrides these hooks.
     */
    protected void acceptAnotherPhone() {
    }

    public void closeSlaveAnotherPhoneSocket(Message msg) {
    }

    public void setCommandPipe(boolean commandPipe) {
        activeCloseEnabled = commandPipe;
    }

    /**
     * Replaces any earlier listener; while none is set, notifyState and attachPipe report nothing.
     */
    public void setCallback(DeviceCallback callback) {
        listener = new Listener(callback);
    }

    public synchronized void setServiceUuid(UUID uuid) {
        serviceUuid = uuid;
    }

    public synchronized UUID getServiceUuid() {
        return serviceUuid;
    }

    public synchronized void setCloseMode(EnumCoseType closeType) {
        this.closeType = closeType;
    }

    public synchronized EnumCoseType getCloseType() {
        return closeType;
    }

    public int getState() {
        return state;
    }

    protected void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    protected BluetoothDevice getDeviceInfo() {
        return device;
    }

    /**
     * Received data frames go to these handlers as what 1 with a DeviceInfo.
     */
    public void addHandler(Handler handler) {
        synchronized (receiverHandlers) {
            receiverHandlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        synchronized (receiverHandlers) {
            receiverHandlers.remove(handler);
        }
    }

    /**
     * Reports the pipe's loss or failure to the helper, with its reason.
     */
    protected void notifyState(int reason, BasePipe pipe) {
        if (listener != null) {
            listener.callback.onMessageStatus(pipe, reason);
        }
    }

    protected void onConnectSuccess() {
        initWriteData();
    }

    protected void onPipeReady(BasePipe pipe) {
        // Captures the current socket, so a later change to the field cannot switch this reader to
        // another link.
        final BluetoothSocket readSocket = socket;
        Thread reader = new Thread(logTag + "_read") {
            @Override
            public void run() {
                readLoop(readSocket);
            }
        };
        // Recorded under stateLock, so closePipe sees either no reader or this one.
        synchronized (stateLock) {
            readThread = reader;
        }
        reader.start();
    }

    /**
     * The handshake is done: the pipe counts as connected and the helper hears of it.
     */
    protected void attachPipe(BasePipe pipe) {
        synchronized (stateLock) {
            // Only a connecting pipe may become connected. If a close has already reset state to
            // 0, a late handshake is ignored and the helper hears nothing.
            if (state != 1) {
                return;
            }
            state = 3;
        }
        if (listener != null) {
            listener.callback.onDeviceMessage(device, pipe);
        }
    }

    private void readLoop(BluetoothSocket readSocket) {
        byte[] type = new byte[1];
        byte[] length = new byte[4];
        try {
            InputStream inputStream = readSocket.getInputStream();
            while (true) {
                readFully(inputStream, type);
                readFully(inputStream, length);
                // The length bytes come low byte first, so 10 00 00 00 gives 16.
                int size = ByteConverter.bytesToInt(length);
                // The buffer is sized to the announced length. A zero length yields an empty
                // payload, and a negative one makes the constructor throw, which ends the loop.
                ByteArrayBuffer payload = new ByteArrayBuffer(size);
                // buffer() exposes the backing array, which here holds exactly size bytes, so
                // readFully fills it in place; setLength then marks those bytes as used.
                readFully(inputStream, payload.buffer());
                payload.setLength(size);

                // Any type byte other than the private-command one is treated as data.
                if (Arrays.equals(PipeConstants.PRIVATECOMMAND_TYPE, type)) {
                    onCommandReceived(payload, this);
                } else {
                    deliver(payload.toByteArray());
                }
            }
        } catch (Exception e) {
            // Any error, end of stream included, ends the loop; the loop has no other exit.
            QRomLog.e(logTag, "readLoop ends : " + e.getMessage());
        }

        // Cleared first. If closePipe runs after this, it posts its own finishClose, and the state
        // check there keeps the notification to one.
        synchronized (stateLock) {
            readThread = null;
        }
        finishClose();
    }

    private static void readFully(InputStream inputStream, byte[] buffer) throws IOException {
        int received = 0;
        while (received < buffer.length) {
            int read = inputStream.read(buffer, received, buffer.length - received);
            // read gives -1 only at end of stream. Short reads just loop, so a frame may arrive in
            // any number of pieces.
            if (read < 0) {
                throw new IOException("socket closed");
            }
            received += read;
        }
    }

    private void deliver(byte[] data) {
        // Holding the set's lock while posting stops add and remove from changing it
        // mid-iteration.
        synchronized (receiverHandlers) {
            for (Handler handler : receiverHandlers) {
                if (handler != null) {
                    // Each handler gets its own DeviceInfo, though all of them share the same data
                    // array.
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setDevice(device);
                    deviceInfo.setData(data);
                    handler.obtainMessage(1, deviceInfo).sendToTarget();
                }
            }
        }
    }

    /**
     * Sends a data frame. The handler gets what 5 with PipeStatus(id, 1 sent / 0 failed).
     */
    public void send(WeakReference<Handler> handler, byte[] data, long id) {
        // Stored before the write so writeFrame can find the handler when it reports; reusing an
        // id replaces the earlier handler.
        callbackHandlers.put(id, handler);
        writeFrame(PipeConstants.NORMALDATA_TYPE, data, id);
    }

    protected void sendCommand(byte[] type, byte[] data, int id) {
        writeFrame(type, data, id);
    }

    /**
     * Writes a last frame, then closes the link.
     */
    protected void writeCommand(byte[] type, byte[] data, long id) {
        writeFrame(type, data, id);
        closePipe();
    }

    private void writeFrame(byte[] type, byte[] data, long id) {
        int status = 0;
        synchronized (writeLock) {
            // Cleared below whether or not the write worked; releaseBlock can clear it sooner when
            // the peer signals.
            blocking = true;
            try {
                // Read once into a local, so a concurrent closeSocket that nulls the field cannot
                // affect this write partway.
                OutputStream out = outputStream;
                if (out == null) {
                    throw new IOException("pipe is not connected");
                }
                out.write(type);
                // A 300-byte payload goes out as the type byte, then 2C 01 00 00, then the 300
                // bytes.
                out.write(ByteConverter.intToBytes(data.length));
                out.write(data);
                out.flush();
                status = 1;
            } catch (IOException e) {
                QRomLog.e(logTag, "writeFrame fail : " + e.getMessage());
            }
            blocking = false;
        }

        // remove makes the report one-shot. sendCommand and writeCommand frames find a handler
        // only if one is stored under the same id.
        WeakReference<Handler> reference = callbackHandlers.remove(id);
        Handler handler = (reference == null) ? null : reference.get();
        // A handler that has been garbage-collected is skipped without a report.
        if (handler != null) {
            PipeStatus pipeStatus = new PipeStatus();
            pipeStatus.setId(id);
            pipeStatus.setStatus(status);
            handler.obtainMessage(5, pipeStatus).sendToTarget();
        }
    }

    protected void releaseBlock() {
        blocking = false;
    }

    protected void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                QRomLog.e(logTag, "closeSocket fail : " + e.getMessage());
            }
            socket = null;
        }
        // Cleared even when no socket was set, so later writes fail at once.
        outputStream = null;
    }

    /**
     * Closes the link once. A running reader then ends and finishes the close; without one the work
     * thread finishes it, once a connect that the closed socket cut short has returned.
     */
    protected void closePipe() {
        if (aborted) {
            return;
        }
        aborted = true;

        Thread reader;
        synchronized (stateLock) {
            reader = readThread;
        }
        // Closing the socket makes the reader's blocked read throw, which is how that reader ends.
        closeSocket();
        if (reader == null) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishClose();
                }
            });
        }
    }

    /**
     * The link is gone: state 0 and the helper hears reason 8, once per link.
     */
    private void finishClose() {
        closeSocket();
        // Runs on every call, even when the state check below finds the link already reported.
        onSocketClosed();
        synchronized (stateLock) {
            // State 0 means this link's loss was already reported; a second caller stops here.
            if (state == 0) {
                return;
            }
            state = 0;
            // Reason 8 is sent while stateLock is held, so the helper's callback runs under that
            // lock.
            notifyState(8, this);
        }
    }

    /**
     * Hands a failed link to the helper's DeviceCallback: a pipe goes to onMessage, a device (the
     * watch is with another phone) to onDeviceEvent.
     */
    protected static class Listener {
        private final DeviceCallback callback;

        Listener(DeviceCallback callback) {
            this.callback = callback;
        }

        public void onConnectFailed(BasePipe pipe) {
            // A failed pipe goes to onMessage with no reason code; notifyState is what carries
            // reasons.
            callback.onMessage(pipe);
        }

        public void onConnectFailed(BluetoothDevice device) {
            callback.onDeviceEvent(device);
        }
    }
}
