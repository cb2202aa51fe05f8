/*
 * Exercises the message framework over LocalDevice. setUp plugs RecordingHandler into the running
 * dispatcher for CMD_HANDLED, messages are sent with MsgSender, and the test thread blocks on the
 * handler's queues to see what was delivered. RecordingHandler is one static instance shared by
 * every test, so its queues are emptied before each one. The tests cover a body with non-ASCII
 * strings, a cmd without a handler that is answered to its UnSupportCmdHandler, and non-realtime
 * sends that merge and then leave with the next realtime send.
 */
package com.tencent.tws.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.util.SparseArray;

import com.tencent.tws.framework.global.TwsApplication;
import com.tencent.tws.proto.SetParamsReq;
import com.tencent.tws.proto.TwsCallerToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The started program's message framework on the local loop-back: MsgSender frames a message
 * for LocalDevice, MsgDispatcher parses it and hands it to the CommandHandler registered for its
 * cmd, and an unknown cmd comes back as a cmd-0 CmdCanNotHandleInfo to the UnSupportCmdHandler
 * of that cmd.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgLoopBackTest {

    /**
     * Only CMD_HANDLED is added to the dispatcher, so CMD_UNKNOWN has no command handler.
     */
    private static final int CMD_HANDLED = 4242;
    private static final int CMD_UNKNOWN = 4343;

    /** Records what reaches it; HandlerBase finds it through its static getInstance. */
    public static class RecordingHandler implements ICommandHandler, IUnSupportCommandHandler {
        static final RecordingHandler INSTANCE = new RecordingHandler();
        /**
         * A command entry holds the message and the device it came from, and an unsupported entry
         * holds cmd, seq and device. Both queues are filled on the dispatcher's side and read by
         * the test thread.
         */
        final BlockingQueue<Object[]> commands = new LinkedBlockingQueue<Object[]>();
        final BlockingQueue<Object[]> unsupported = new LinkedBlockingQueue<Object[]>();

        public static RecordingHandler getInstance() {
            return INSTANCE;
        }

        @Override
        public boolean doCommand(TwsMsg oMsg, Device oDeviceFrom) {
            commands.add(new Object[] {oMsg, oDeviceFrom});
            return true;
        }

        @Override
        public boolean onCmdUnSupport(int nCommand, long lSeq, Device oDevice) {
            unsupported.add(new Object[] {nCommand, lSeq, oDevice});
            return true;
        }
    }

    private final RecordingHandler handler = RecordingHandler.INSTANCE;

    /**
     * The started program's dispatcher gets the recording handler as a plug-in, the way
     * WifiConnectManager adds its cmds to the command table.
     */
    @Before
    public void setUp() {
        // INSTANCE outlives each test, so entries left over from an earlier test are dropped here.
        handler.commands.clear();
        handler.unsupported.clear();
        SparseArray<CommandHandler> plugin = new SparseArray<CommandHandler>();
        // The handler is named by its class name rather than passed as an object, so it has to
        // provide the static getInstance above.
        plugin.put(CMD_HANDLED, new CommandHandler(RecordingHandler.class.getName()));
        MsgDispatcher.getInstance().appendPluginRecvMsg(plugin);
    }

    private TwsMsg nextCommand(long lMsgId) throws InterruptedException {
        Object[] got;
        // Messages with other ids, such as the realtime message sent in the same test, are
        // skipped. Each poll waits up to 5 seconds, and every match must come from LocalDevice.
        while ((got = handler.commands.poll(5, TimeUnit.SECONDS)) != null) {
            TwsMsg oMsg = (TwsMsg) got[0];
            if (oMsg.msgId() == lMsgId) {
                assertSame(LocalDevice.getInstance(), got[1]);
                return oMsg;
            }
        }
        throw new AssertionError("no message with id " + lMsgId + " reached the handler");
    }

    private static SetParamsReq body(TwsMsg oMsg) {
        SetParamsReq req = new SetParamsReq();
        // Parses the message body as a SetParamsReq with UTF-8 strings.
        req.readFrom(oMsg.getInputStreamUTF8());
        return req;
    }

    @Test
    public void localMessageReachesItsCommandHandlerWithBodyIntact() throws Exception {
        // Strings travel as UTF-8, so a non-ASCII name must come back whole.
        TwsCallerToken sent = new TwsCallerToken("com.example.\u624b\u8868", "sign\u00e9");
        // The returned id is the one nextCommand waits for.
        long lMsgId = MsgSender.getInstance().sendCmd(LocalDevice.getInstance(), CMD_HANDLED, sent, null);

        TwsMsg got = nextCommand(lMsgId);
        assertEquals(CMD_HANDLED, got.cmd());
        TwsCallerToken received = new TwsCallerToken();
        received.readFrom(got.getInputStreamUTF8());
        assertEquals(sent, received);
    }

    @Test
    public void unknownCmdIsAnsweredToItsUnSupportCmdHandler() throws Exception {
        // The start registers no UnSupportCmdHandler; one is handed in beside the started
        // command table, on the thread that the start gave the dispatcher.
        SparseArray<UnSupportCmdHandler> unSupportTable = new SparseArray<UnSupportCmdHandler>();
        unSupportTable.put(CMD_UNKNOWN, new UnSupportCmdHandler(RecordingHandler.class.getName()));
        // The started command table and thread are handed back in, so the dispatcher keeps its
        // existing handlers while gaining the unsupported table.
        MsgDispatcher.getInstance().prepareToRecvMsg(TwsApplication.g_commandTable, unSupportTable,
                DevMgr.getInstance().getConnectStatusHandlerThread());

        long lMsgId = MsgSender.getInstance().sendCmd(LocalDevice.getInstance(), CMD_UNKNOWN,
                new SetParamsReq(0, 1, 1, 1), null);

        // The cmd-0 reply carries the unknown cmd, uses the sent message id as its seq and comes
        // from LocalDevice, which the three asserts check.
        Object[] got = handler.unsupported.poll(5, TimeUnit.SECONDS);
        assertNotNull("no cmd-0 reply reached the UnSupportCmdHandler", got);
        assertEquals(CMD_UNKNOWN, got[0]);
        assertEquals(lMsgId, got[1]);
        assertSame(LocalDevice.getInstance(), got[2]);
    }

    @Test
    public void bufferedMessagesMergeAndLeaveWithTheNextRealtimeMessage() throws Exception {
        final BlockingQueue<long[]> lost = new LinkedBlockingQueue<long[]>();
        MsgSender.MsgSendCallBack callBack = new MsgSender.MsgSendCallBack() {
            @Override
            public void onSendResult(boolean bResultOfSuc, long lMsgId) {
            }

            @Override
            public void onLost(int reason, long lMsgId) {
                lost.add(new long[] {reason, lMsgId});
            }
        };
        MsgSender oSender = MsgSender.getInstance();
        // Both packs share cmd CMD_HANDLED and custom id 7, which is what makes the second replace
        // the first.
        long lOldId = oSender.sendCmdNonRealtime(LocalDevice.getInstance(), CMD_HANDLED, new SetParamsReq(1, 1, 1, 1), callBack, 7);
        SetParamsReq newer = new SetParamsReq(1, 2, 2, 2);
        long lNewId = oSender.sendCmdNonRealtime(LocalDevice.getInstance(), CMD_HANDLED, newer, callBack, 7);
        // Each send gets its own id, even though the second replaces the first.
        assertNotEquals(lOldId, lNewId);

        // The older pack with the same cmd and custom id is replaced and reported lost as merged.
        long[] merged = lost.poll(5, TimeUnit.SECONDS);
        assertNotNull(merged);
        assertEquals(MsgSender.MsgLostReason.MSG_IS_MERGED, merged[0]);
        assertEquals(lOldId, merged[1]);

        // A realtime send takes the buffer along: the newer pack leaves under its own id.
        oSender.sendCmd(LocalDevice.getInstance(), CMD_HANDLED, new SetParamsReq(0, 0, 0, 0), null);
        // nextCommand skips the realtime message itself and waits for lNewId, and that body must
        // equal the newer pack, not the older one.
        assertEquals(newer, body(nextCommand(lNewId)));
    }
}
