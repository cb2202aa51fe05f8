package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;

import com.tencent.tws.api.IPassThroughService;
import com.tencent.tws.api.PassThroughDataResultInfo;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The error paths of the host's pass-through service, bound as an app binds it. The program is its
 * own peer, so the request that leaves (2000) arrives at its own receiver manager, whose reply
 * (2001) comes back to the sender.
 */
@RunWith(RobolectricTestRunner.class)
public class PassThroughServiceTest {

    @Test
    public void unknownCallerAndUnregisteredReceiverAreRefused() throws Exception {
        Application app = LoopBack.connect();
        String own = app.getPackageName();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(own).signatures =
                new Signature[] {new Signature("0a0b0c0d")};
        IPassThroughService service = IPassThroughService.Stub.asInterface(Robolectric.setupService(PassThroughService.class)
                .onBind(new Intent("com.tencent.tws.commonbusiness.PassThroughService")));

        assertFalse(service.regDataRecver("com.not.installed"));
        assertEquals(-1, service.sendData("com.not.installed", new byte[] {1}, own));

        assertTrue(service.regDataRecver(own));
        assertTrue(service.unRegDataRecver(own));
        Set<String> saved = app.getSharedPreferences("PassThroughPreference", Context.MODE_PRIVATE)
                .getStringSet("PassThroughReceivers", null);
        assertFalse(saved.contains(own));
        // The peer answers 0 for a receiver that is not registered; the sender gets FAIL_WITH_NO_RECEIVER.
        long msgId = service.sendData(own, new byte[] {1}, own);
        PassThroughDataResultInfo result = LoopBack.broadcast("Action.Tws.PassThroughData.SendResult").getParcelableExtra("Result");
        assertEquals(msgId, result.reqIdRespondTo());
        assertEquals(PassThroughDataResultInfo.FAIL_WITH_NO_RECEIVER, result.errCode());
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals("Action.Tws.PassThroughData.Recv", intent.getAction());
        }
    }
}
