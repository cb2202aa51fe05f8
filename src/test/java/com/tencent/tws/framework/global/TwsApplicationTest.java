/*
 * Starts the phone side from its manifest with the Bluetooth classes shadowed, then binds
 * DevConnectService through its AIDL stub and checks that it reports no device before a peer
 * exists. A simulated watch then connects through PipePeer, and the service reports it connected.
 * The watch sends a 9010 background-mode request, and the phone must answer with a 9011 frame
 * whose body carries the request's msg id. After that the foreground/background manager must hold
 * background as the remote mode.
 */
package com.tencent.tws.framework.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.tws.api.IConnectService;
import com.tencent.tws.framework.common.DevConnectService;
import com.tencent.tws.framework.common.ForegroundAndBackgroundMgr;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.pipe.bluetooth.PipePeer;
import com.tencent.tws.pipe.bluetooth.PipeShadows;
import com.tencent.tws.proto.SetForeOrBackgroundModeReq;
import com.tencent.tws.proto.SetForeOrBackgroundModeRsp;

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
        // The program runs as the "master" side, and the start must already have registered a 9010
        // handler in g_commandTable, or the request sent below would get no reply.
        assertEquals("master", GlobalObj.CODE_SIDE);
        assertNotNull(TwsApplication.g_commandTable.get(9010));

        Intent intent = new Intent(DevConnectService.SERVICE_NAME);
        // The binder from onBind is wrapped with asInterface, so the calls below go through the
        // same interface a client would use.
        IConnectService service = IConnectService.Stub.asInterface(
                Robolectric.buildService(DevConnectService.class, intent).create().get().onBind(intent));
        assertFalse(service.isDevConnected(""));
        // An empty address and a well-formed one both give 4, so the address format does not
        // change the result while no watch is connected.
        assertEquals(4, service.asyncStartConnectBtDev("", ""));
        assertEquals(4, service.asyncStartConnectBtDev("AA:BB:CC:DD:EE:FF", ""));

        // PipePeer.connect plays the watch on the shadowed sockets; only after it does
        // isDevConnected turn true.
        PipePeer watchEnd = PipePeer.connect();
        assertTrue(service.isDevConnected(""));

        // The watch asks the phone to take background mode (9010, msg id 77); the 9011 reply
        // echoes it under a msg id of the phone's own.
        watchEnd.send(77L, 9010, new SetForeOrBackgroundModeReq(1));
        // Waits for the next frame the phone sends with cmd 9011.
        TwsMsg reply = watchEnd.next(9011);
        assertTrue(reply.msgId() > 0);
        assertNotEquals(77L, reply.msgId());
        SetForeOrBackgroundModeRsp rsp = new SetForeOrBackgroundModeRsp();
        // The reply body is read as UTF-8 into the response object, whose getRspMsgId must give
        // back the watch's 77.
        rsp.readFrom(reply.getInputStreamUTF8());
        assertEquals(77L, rsp.getRspMsgId());
        assertEquals(ForegroundAndBackgroundMgr.REMOTE_MODE_TYPE_BACKGROUND, ForegroundAndBackgroundMgr.getInstance().getRemoteModeType());
    }
}
