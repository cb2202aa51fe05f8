/*
 * Sends files through FileTransferManager and checks what the listener reports. The Bluetooth and
 * Wi-Fi pipe helpers are shadowed so that data sent on one is posted to the handlers registered on
 * the other, which puts sender and receiver in one process. Events turns callbacks into lines on a
 * queue, and next() waits for the first result line while counting the progress lines before it.
 * The cases cover a multi-chunk file, a file already present, cancels during and just before a
 * chunk is written, missing input, and a receiver without enough space.
 */
package com.tencent.tws.filetransfermanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tws.filetransfermanager.listener.FileTransferListener;
import com.tencent.tws.pipe.bluetooth.BluetoothPipeMasterHelper;
import com.tencent.tws.pipe.bluetooth.DeviceInfo;
import com.tencent.tws.wifi.pipe.WifiPipeMasterHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The Bluetooth core sends and the Wi-Fi core of the same process receives: each pipe's sendData
 * is cross-wired to the other pipe's data handlers, as a link between two devices would carry it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FileTransferTest.ShadowBluetoothPipe.class, FileTransferTest.ShadowWifiPipe.class},
        instrumentedPackages = {"com.tencent.tws.pipe.bluetooth", "com.tencent.tws.wifi.pipe"})
public class FileTransferTest {

    // Each handler gets its own DeviceInfo around the same byte array, posted as message 1 with
    // both args -1, so delivery happens later on that handler's looper.
    static void deliver(Set<Handler> handlers, byte[] data) {
        for (Handler handler : handlers) {
            DeviceInfo info = new DeviceInfo();
            info.setData(data);
            handler.obtainMessage(1, -1, -1, info).sendToTarget();
        }
    }

    @Implements(BluetoothPipeMasterHelper.class)
    public static class ShadowBluetoothPipe {
        /**
         * Holds the handlers registered with addEventHandler. Copy-on-write lets sendData iterate
         * it from sending threads while registrations can still arrive, and a handler added twice
         * is kept only once.
         */
        static final Set<Handler> handlers = new CopyOnWriteArraySet<Handler>();
        /** Runs once on the sending thread, before the next file chunk (command 12) is delivered. */
        static volatile Runnable beforeChunk;

        @Implementation
        protected boolean addEventHandler(Handler handler) {
            // Always reports success, whether or not the handler was already in the set.
            return handlers.add(handler) || true;
        }

        @Implementation
        protected void sendData(byte[] data, Handler handler, long tag) {
            // The hook is read once into a local and cleared before it runs, so it runs at most
            // once even if running it leads to further sends. Only data whose first byte is 12
            // triggers it.
            Runnable hook = beforeChunk;
            if (hook != null && data[0] == 12) {
                beforeChunk = null;
                hook.run();
            }
            // Bluetooth sends go to the Wi-Fi side's handlers; the handler and tag arguments are
            // ignored.
            deliver(ShadowWifiPipe.handlers, data);
        }
    }

    @Implements(WifiPipeMasterHelper.class)
    public static class ShadowWifiPipe {
        /**
         * Holds the handlers registered as big-data observers on the Wi-Fi helper; they receive
         * whatever the Bluetooth shadow sends.
         */
        static final Set<Handler> handlers = new CopyOnWriteArraySet<Handler>();

        @Implementation
        protected boolean registerMsgBigDataObserver(Handler handler) {
            return handlers.add(handler) || true;
        }

        @Implementation
        protected void sendData(byte[] data, Handler handler, long tag) {
            // Wi-Fi sends go back to the handlers registered on the Bluetooth side, closing the
            // loop between the two cores.
            deliver(ShadowBluetoothPipe.handlers, data);
        }
    }

    /** Every callback as a line, e.g. "progress 7 33" or "cancel 7 9". */
    static class Events implements FileTransferListener {
        /**
         * Callbacks can come from other threads, while the test thread blocks on this queue.
         */
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

        public void onTransferError(long id, String fileName, int err) {
            lines.add("error " + id + " " + err);
        }

        public void onTransferComplete(long id, String path) {
            lines.add("complete " + id + " " + path);
        }

        public void onTransferCancel(long id, int reason) {
            lines.add("cancel " + id + " " + reason);
        }

        public void onTransferProgress(long id, String fileName, long progress) {
            lines.add("progress " + id + " " + progress);
        }

        /** The next line that is not progress; the progress lines skipped are counted. */
        String next(int[] progressCount) throws InterruptedException {
            String line;
            // Each poll waits up to 20 seconds, so the test fails only after 20 seconds without
            // any line. Progress lines keep it waiting.
            while ((line = lines.poll(20, TimeUnit.SECONDS)) != null) {
                if (!line.startsWith("progress ")) {
                    return line;
                }
                progressCount[0]++;
            }
            throw new AssertionError("no result");
        }
    }

    private final Events events = new Events();
    private FileTransferManager sender;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The test directory lives under external storage, whose stats are registered as 100000
        // total, free and available blocks. tooLittleSpaceOnTheReceiverGivesError11 overrides them
        // with far smaller counts.
        File storage = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        dir = Files.createTempDirectory(storage.toPath(), "ft").toFile();
        sender = FileTransferManager.getInstance();
        // The start created both managers; their services connect on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        sender.setFileTransferListener(events);
    }

    @After
    public void tearDown() {
        // Removes this test's Events from the manager, so it receives no callbacks after the test.
        sender.unRegisterTransferListener(events);
    }

    private File file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size fixes the content for a given size, so a failure repeats with the
        // same bytes.
        new Random(size).nextBytes(data);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    @Test
    public void fileOfSeveralChunksArrivesWhole() throws Exception {
        // 0x18000 * 3 + 100 is 295012 bytes, and the transfer must report at least four progress
        // steps before it completes.
        File src = file("several.bin", 0x18000 * 3 + 100);
        // The destination is a directory path with a trailing slash, and the received file keeps
        // the source's name inside it.
        String dstDir = new File(dir, "in").getPath() + "/";
        assertEquals(0, sender.sendFile(7, src.getPath(), dstDir));

        int[] progress = {0};
        File dst = new File(dstDir, "several.bin");
        assertEquals("complete 7 " + dst.getPath(), events.next(progress));
        assertTrue(progress[0] >= 4);
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void fileAlreadyThereCompletesAtOnce() throws Exception {
        File src = file("there.bin", 5000);
        File dst = new File(dir, "copy/there.bin");
        dst.getParentFile().mkdirs();
        Files.copy(src.toPath(), dst.toPath());
        // The destination already holds an identical copy, and the expected result is completion
        // without any progress report.
        assertEquals(0, sender.sendFile(8, src.getPath(), dst.getParent() + "/"));

        int[] progress = {0};
        assertEquals("complete 8 " + dst.getPath(), events.next(progress));
        assertEquals(0, progress[0]);
    }

    @Test
    public void cancelDuringTransferGivesReason9() throws Exception {
        // 0x18000 * 4 is 393216 bytes.
        File src = file("cancel.bin", 0x18000 * 4);
        // This second listener cancels on the first progress report, and its flag limits it to one
        // cancel. Events still receives the cancel with reason 9, so setting a listener keeps the
        // earlier one.
        sender.setFileTransferListener(new FileTransferListener() {
            boolean cancelled;

            public void onTransferError(long id, String fileName, int err) {
            }

            public void onTransferComplete(long id, String path) {
            }

            public void onTransferCancel(long id, int reason) {
            }

            public void onTransferProgress(long id, String fileName, long progress) {
                if (!cancelled) {
                    cancelled = true;
                    sender.cancel(id);
                }
            }
        });
        assertEquals(0, sender.sendFile(9, src.getPath(), dir.getPath() + "/out/"));

        assertEquals("cancel 9 9", events.next(new int[1]));
    }

    @Test
    public void fileAfterACancelWithAChunkUnwrittenArrivesWhole() throws Exception {
        File first = file("first.bin", 0x18000 * 2);
        File second = file("second.bin", 5000);
        String dstDir = new File(dir, "again").getPath() + "/";
        // The test thread owns the lock, so the task posted to the DataReceiver thread blocks in
        // lock() until the unlock that follows the reported cancel. A ReentrantLock does not block
        // the thread that already holds it, so the owner has to be the test thread.
        ReentrantLock hold = new ReentrantLock();
        hold.lock();
        // The first chunk goes out on the sender's work thread: the receiver's writer is held
        // before the chunk arrives, and the cancel queued on that thread follows the chunk.
        ShadowBluetoothPipe.beforeChunk = () -> {
            // Finds the receiver's looper by its thread name, DataReceiver, and queues the
            // blocking task on it.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals("DataReceiver")) {
                    new Handler(looper).post(() -> {
                        hold.lock();
                        hold.unlock();
                    });
                }
            }
            sender.cancel(12);
        };
        assertEquals(0, sender.sendFile(12, first.getPath(), dstDir));
        // The cancel is reported while the first chunk is still unwritten, because the receiver's
        // writer is blocked.
        assertEquals("cancel 12 9", events.next(new int[1]));
        // Releases the receiver's writer before the second file is sent into the same directory,
        // and that file must still arrive byte for byte.
        hold.unlock();

        assertEquals(0, sender.sendFile(13, second.getPath(), dstDir));
        File dst = new File(dstDir, "second.bin");
        assertEquals("complete 13 " + dst.getPath(), events.next(new int[1]));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void emptyPathOrMissingFileReturnsMinusOne() {
        // An empty path, a missing file with a null destination, and a missing file through the
        // one-argument overload are all refused at once with -1, so no listener line is expected.
        assertEquals(-1, sender.sendFile(""));
        assertEquals(-1, sender.sendFile(10, new File(dir, "missing.bin").getPath(), null));
        assertEquals(-1, sender.sendFile(new File(dir, "missing.bin").getPath()));
    }

    @Test
    public void tooLittleSpaceOnTheReceiverGivesError11() throws Exception {
        File src = file("big.bin", 100000);
        // Registering 100 total blocks with 10 free and 10 available leaves the receiver too
        // little room for 100000 bytes. The error is reported with id 11 and error 11, and no
        // partial file is left at the destination.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        assertEquals(0, sender.sendFile(11, src.getPath(), dir.getPath() + "/full/"));

        assertEquals("error 11 11", events.next(new int[1]));
        assertTrue(!new File(dir, "full/big.bin").exists());
    }
}
