/*
 * Checks one pass-through message round trip through the SDK: the app registers a receiver, sends
 * "hello" addressed to its own package, and expects both the received callback and the sent
 * callback with SUC. Both callbacks append to one list, and the test waits for two entries because
 * the two callbacks have no fixed order.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;

import com.tencent.tws.api.PassThroughDataResultInfo;
import com.tencent.tws.api.PassThroughManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app sends and receives through the SDK's PassThroughManager, which finds the host's
 * PassThroughService by its action in the manifest. The program is its own peer.
 */
@RunWith(RobolectricTestRunner.class)
public class PassThroughManagerTest {

    @Test
    public void dataSentByAnAppReachesTheReceiverAndTheResultTheSender() throws Exception {
        final Application app = LoopBack.connect();
        String own = app.getPackageName();
        // The own package is given a signature before the manager is used, because a pass-through
        // request carries its sender's signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(own).signatures =
                new Signature[] {new Signature("0a0b0c0d")};
        // A copy-on-write list lets callbacks append from other threads while the test reads it.
        final List<String> got = new CopyOnWriteArrayList<String>();

        PassThroughManager manager = PassThroughManager.getInstance(app);
        manager.regDataRecver((result, data) -> got.add("received " + result + " " + data));
        // Sending waits until a receiver for the Recv action is registered. Otherwise the data
        // could arrive before anything listens for its broadcast, and only the sent callback would
        // come.
        LoopBack.await(() -> !shadowOf(app).getReceiversForIntent(new Intent("Action.Tws.PassThroughData.Recv")).isEmpty());
        manager.sendData("hello", own, result -> got.add("sent " + result));

        LoopBack.await(() -> got.size() == 2);
        assertTrue(got.contains("received " + PassThroughDataResultInfo.SUC + " hello"));
        assertTrue(got.contains("sent " + PassThroughDataResultInfo.SUC));
    }
}
