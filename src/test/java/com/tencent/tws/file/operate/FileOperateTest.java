/*
 * Drives file operations end to end inside one process. Each test sends a request through the
 * command handler, and the loopback pipe delivers it back to the same program. That program acts
 * on real files in a temporary directory and replies. A callback puts each reply on a queue that
 * the test waits on, so assertions run only after the full round trip.
 */
package com.tencent.tws.file.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.qq.taf.jce.JceStruct;
import com.tencent.tws.file.operate.proto.E_OPERATION_RSP_CODE;
import com.tencent.tws.file.operate.proto.E_OPERATION_TYPE;
import com.tencent.tws.file.operate.proto.FileCopy;
import com.tencent.tws.file.operate.proto.FileDelete;
import com.tencent.tws.file.operate.proto.FileMove;
import com.tencent.tws.file.operate.proto.FileOperationReq;
import com.tencent.tws.file.operate.proto.FileOperationRsp;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.pipe.bluetooth.BluetoothPipeMasterHelper;
import com.tencent.tws.pipe.bluetooth.LoopbackPipe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The started phone side sends 9003 to its connected peer. The Bluetooth pipe carries each command
 * back to this same program, which so plays the peer: it carries the operation out and answers 9004.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoopbackPipe.class, instrumentedPackages = "com.tencent.tws.pipe.bluetooth")
public class FileOperateTest {

    /**
     * Filled by onRspReceived and drained by operate, so the test thread can wait, with a timeout,
     * for a reply it does not produce itself.
     */
    private final BlockingQueue<FileOperationRsp> replies = new LinkedBlockingQueue<FileOperationRsp>();
    private File dir;

    @Before
    public void setUp() throws Exception {
        // A fresh directory per test keeps one test's files from meeting another's.
        dir = Files.createTempDirectory("fileoperate").toFile();
        // Each test starts with a connected peer; the last test relies on this to have a device to
        // lose.
        LoopbackPipe.connect();
    }

    @After
    public void tearDown() {
        // Each test starts the program anew, and its dispatcher registers again.
        LoopbackPipe.dataHandlers.clear();
    }

    /**
     * Sends one request and blocks up to ten seconds for its reply. It then checks that the reply
     * echoes the request's id and operation type, so a missing or mismatched reply fails the test.
     */
    private FileOperationRsp operate(int id, int type, byte[] data) throws InterruptedException {
        FileOperationReq req = new FileOperationReq(id, type, data);
        // The second constructor argument is null here; the last test passes a consumer in that
        // place instead.
        FileOperateCommandHandler.getInstance().sendReq(new FileOperateCallbacks.RequestCallback(req, null) {
            @Override
            public void onRspReceived(FileOperationRsp rsp) {
                replies.add(rsp);
            }
        });
        FileOperationRsp rsp = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no 9004 reply", rsp);
        assertEquals(id, rsp.getId());
        assertEquals(type, rsp.getEOperationType());
        return rsp;
    }

    /**
     * Serializes an operation struct, with UTF8 encoding, into the bytes carried as the request's
     * data.
     */
    private static byte[] body(JceStruct operation) {
        return operation.toByteArray("UTF8");
    }

    /**
     * Creates or overwrites the named file in the test directory, holding the text as UTF-8.
     */
    private File file(String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void deleteCopyAndMoveAreCarriedOutOnThePeer() throws Exception {
        File gone = file("gone.txt", "x");
        FileOperationRsp rsp = operate(1, E_OPERATION_TYPE._EOT_DELETE,
                body(new FileDelete(new ArrayList<String>(Arrays.asList(gone.getPath())))));
        assertEquals(E_OPERATION_RSP_CODE._EORC_SUCC, rsp.getERspCode());
        assertFalse(gone.exists());

        File src = file("src.txt", "content");
        // The sub folder does not exist yet, so the copy succeeding shows that missing parent
        // folders are created.
        File copy = new File(dir, "sub/copy.txt");
        rsp = operate(2, E_OPERATION_TYPE._EOT_COPY, body(new FileCopy(src.getPath(), copy.getPath())));
        assertEquals(E_OPERATION_RSP_CODE._EORC_SUCC, rsp.getERspCode());
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(copy.toPath()));

        File moved = new File(dir, "moved.txt");
        // Moves the source that was just copied; afterwards only the destination exists.
        rsp = operate(3, E_OPERATION_TYPE._EOT_MOVE, body(new FileMove(src.getPath(), moved.getPath())));
        assertEquals(E_OPERATION_RSP_CODE._EORC_SUCC, rsp.getERspCode());
        assertFalse(src.exists());
        assertTrue(moved.exists());

        // The same file, already deleted by request 1, must now come back with the error code.
        rsp = operate(4, E_OPERATION_TYPE._EOT_DELETE,
                body(new FileDelete(new ArrayList<String>(Arrays.asList(gone.getPath())))));
        assertEquals(E_OPERATION_RSP_CODE._EORC_ERR, rsp.getERspCode());
    }

    @Test
    public void emptyDataGetsTheFailureReply() throws Exception {
        // Data with no bytes carries no operation, yet the peer must still answer, with the error
        // code.
        FileOperationRsp rsp = operate(5, E_OPERATION_TYPE._EOT_DELETE, new byte[0]);
        assertEquals(E_OPERATION_RSP_CODE._EORC_ERR, rsp.getERspCode());
    }

    @Test
    public void withNoDeviceTheRequestFinishesUnsent() throws Exception {
        // The pipe loses its peer (reason 3, passive).
        ReflectionHelpers.setField(BluetoothPipeMasterHelper.getInstance(), "device", LoopbackPipe.PEER);
        // With the device field set just above, this notice reports that peer as lost.
        BluetoothPipeMasterHelper.getInstance().notifyDisconnected(3);
        // The disconnect takes effect later, so this polls up to 100 times at 20 ms (about two
        // seconds) until the device manager shows no connected device.
        for (int i = 0; i < 100 && DevMgr.getInstance().connectedDev() != null; i++) {
            Thread.sleep(20);
        }
        assertNull(DevMgr.getInstance().connectedDev());
        BlockingQueue<FileOperateCallbacks.RequestCallback> finished = new LinkedBlockingQueue<FileOperateCallbacks.RequestCallback>();
        // With no device, nothing is sent and no reply comes. The callback must still reach the
        // finish consumer, and the ten-second poll below fails the test if it never does.
        FileOperateCommandHandler.getInstance().sendReq(new FileOperateCallbacks.RequestCallback(
                new FileOperationReq(6, E_OPERATION_TYPE._EOT_DELETE, new byte[0]), finished::add));
        assertNotNull("the request never finished", finished.poll(10, TimeUnit.SECONDS));
    }
}
