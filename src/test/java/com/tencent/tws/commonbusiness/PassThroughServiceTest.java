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

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's pass-through service, bound as an app binds it. The program is its own peer, so the
 * request that leaves (2000) arrives at its own receiver manager, whose reply (2001) comes back to
 * the sender.
 */
@RunWith(RobolectricTestRunner.class)
public class PassThroughServiceTest {

    private static PassThroughDataResultInfo result(int count) throws Exception {
        List<Intent> results = LoopBack.broadcasts("Action.Tws.PassThroughData.SendResult", count);
        return results.get(count - 1).getParcelableExtra("Result");
    }

    @Test
    public void dataReachesTheRegisteredReceiverAndTheResultTheSender() throws Exception {
        Application app = LoopBack.connect();
        String own = app.getPackageName();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(own).signatures =
                new Signature[] {new Signature("0a0b0c0d")};
        IPassThroughService service = IPassThroughService.Stub.asInterface(
                Robolectric.setupService(PassThroughService.class).onBind(new Intent("com.tencent.tws.commonbusiness.PassThroughService")));

        assertFalse(service.regDataRecver("com.not.installed"));
        assertTrue(service.regDataRecver(own));
        long msgId = service.sendData(own, new byte[] {4, 2}, own);
        assertTrue(msgId > 0);
        Intent recv = LoopBack.broadcast("Action.Tws.PassThroughData.Recv");
        assertEquals(own, recv.getPackage());
        assertArrayEquals(new byte[] {4, 2}, recv.getByteArrayExtra("Data"));
        assertEquals(msgId, result(1).reqIdRespondTo());
        assertEquals(PassThroughDataResultInfo.SUC, result(1).errCode());

        // A receiver that is not registered: the peer answers 0, the sender gets FAIL_WITH_NO_RECEIVER.
        assertTrue(service.unRegDataRecver(own));
        Set<String> saved = app.getSharedPreferences("PassThroughPreference", Context.MODE_PRIVATE)
                .getStringSet("PassThroughReceivers", null);
        assertFalse(saved.contains(own));
        service.sendData(own, new byte[] {1}, own);
        assertEquals(PassThroughDataResultInfo.FAIL_WITH_NO_RECEIVER, result(2).errCode());
        assertEquals(1, LoopBack.broadcasts("Action.Tws.PassThroughData.Recv", 1).size());
    }
}
