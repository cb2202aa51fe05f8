/*
 * Drives PassThroughService through its AIDL binder, with PipePeer playing the watch over shadowed
 * Bluetooth classes. sendData puts a CMD_PASS_THROUGH_DATA frame on the pipe. When that same
 * request is echoed back, it becomes a Recv broadcast plus a 2001 reply. When the 2001 is echoed
 * back, it becomes a SendResult broadcast to the sender. The checks depend on their order: first
 * no pipe, then an unknown package, then a registered receiver, and last an unregistered one whose
 * state is kept in shared preferences.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;

import com.tencent.tws.api.IPassThroughService;
import com.tencent.tws.api.PassThroughDataResultInfo;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.pipe.bluetooth.PipePeer;
import com.tencent.tws.pipe.bluetooth.PipeShadows;
import com.tencent.tws.proto.PassThroughDataReq;
import com.tencent.tws.proto.PassThroughDataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host's pass-through service, bound as an app binds it, with the watch at the far end of the
 * Bluetooth pipe. The watch sends back what it got, as the same app on the watch would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PipeShadows.Device.class, PipeShadows.Adapter.class, PipeShadows.Socket.class})
public class PassThroughServiceTest {

    @Test
    public void dataLeavesOnThePipeAndWhatArrivesReachesTheReceiverAndTheSender() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String own = app.getPackageName();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(own).signatures =
                new Signature[] {new Signature("0a0b0c0d")};
        // setupService creates and starts the service, and asInterface wraps the binder from
        // onBind, so the calls below run in this process.
        IPassThroughService service = IPassThroughService.Stub.asInterface(Robolectric.setupService(PassThroughService.class)
                .onBind(new Intent("com.tencent.tws.commonbusiness.PassThroughService")));
        // Before PipePeer connects there is no device, so sendData answers -1 instead of a message
        // id.
        assertEquals(-1, service.sendData(own, new byte[] {1}, own));
        PipePeer watch = PipePeer.connect();

        // A package that is not installed cannot be registered, and data addressed to it is
        // refused with -1 even once the pipe is up.
        assertFalse(service.regDataRecver("com.not.installed"));
        assertEquals(-1, service.sendData("com.not.installed", new byte[] {1}, own));
        assertTrue(service.regDataRecver(own));
        // The returned id is the msgId of the frame that goes out on the pipe, as the next two
        // lines confirm.
        long msgId = service.sendData(own, new byte[] {4, 2}, own);
        TwsMsg request = watch.next(PassThroughService.CMD_PASS_THROUGH_DATA);
        assertEquals(msgId, request.msgId());
        PassThroughDataReq req = new PassThroughDataReq();
        req.readFrom(request.getInputStreamUTF8());
        assertEquals(own, req.getStrReceiverName());
        assertEquals(own, req.getStrSenderName());

        // The same request arrives from the watch: the receiver gets it, and the watch its 2001.
        watch.send(request.msgByte());
        // The Recv broadcast is addressed to the receiver's package and carries the sent bytes
        // under "Data".
        Intent recv = LoopBack.broadcast("Action.Tws.PassThroughData.Recv");
        assertEquals(own, recv.getPackage());
        assertArrayEquals(new byte[] {4, 2}, recv.getByteArrayExtra("Data"));
        TwsMsg reply = watch.next(2001);
        PassThroughDataResult result = new PassThroughDataResult();
        result.readFrom(reply.getInputStreamUTF8());
        // Error code 1 in the 2001 means delivered, and cmdIdRespondTo carries the request's
        // msgId, which is what lets the sender match the reply.
        assertEquals(1, result.getErrCode());
        assertEquals(msgId, result.getORespondHead().getCmdIdRespondTo());

        // The watch's 2001 comes back to the sender.
        watch.send(reply.msgByte());
        Intent sent = LoopBack.broadcast("Action.Tws.PassThroughData.SendResult");
        assertEquals(own, sent.getPackage());
        // The watch's code 1 reaches the sender as SUC inside the parcelable result, together with
        // the original msgId.
        PassThroughDataResultInfo info = sent.getParcelableExtra("Result");
        assertEquals(msgId, info.reqIdRespondTo());
        assertEquals(PassThroughDataResultInfo.SUC, info.errCode());

        // Once unregistered (and saved so), a request for it is answered 0, which the sender reads as no receiver.
        assertTrue(service.unRegDataRecver(own));
        // Unregistering removes the package from the "PassThroughReceivers" string set that the
        // service keeps in its preferences.
        assertFalse(app.getSharedPreferences("PassThroughPreference", Context.MODE_PRIVATE)
                .getStringSet("PassThroughReceivers", null).contains(own));
        watch.send(request.msgByte());
        // The same result object is reused, and readFrom overwrites its fields from the new frame.
        result.readFrom(watch.next(2001).getInputStreamUTF8());
        assertEquals(0, result.getErrCode());
    }
}
