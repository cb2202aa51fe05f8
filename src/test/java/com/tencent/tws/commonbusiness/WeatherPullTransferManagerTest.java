/*
 * Checks that weather published for one area reaches only that area's subscriber. Both
 * subscriptions leave as pass-through requests on the pipe, where PipePeer plays the peer and acks
 * each one with a 2001 that carries error code 1. The peer then sends a pass-through request whose
 * payload is a WeatherPullTransferCommand naming Beijing, encoded as UTF-8 text. Only the Beijing
 * callback may fire, and it must fire with SUC.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.tencent.tws.api.WatchSide;
import com.tencent.tws.api.WeatherPullResponseResult;
import com.tencent.tws.api.WeatherPullTransferCommand;
import com.tencent.tws.api.WeatherPullTransferManager;
import com.tencent.tws.framework.common.PkgInfoCacher;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.pipe.bluetooth.PipePeer;
import com.tencent.tws.pipe.bluetooth.PipeShadows;
import com.tencent.tws.proto.PassThroughDataReq;
import com.tencent.tws.proto.PassThroughDataResult;
import com.tencent.tws.proto.RespondHead;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A subscription to an area's weather rides on pass-through; the peer publishes to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PipeShadows.Device.class, PipeShadows.Adapter.class, PipeShadows.Socket.class})
public class WeatherPullTransferManagerTest {

    @Test
    public void weatherArrivingForAnAddressReachesItsSubscriberOnly() throws Exception {
        PipePeer peer = PipePeer.connect();
        Application app = RuntimeEnvironment.getApplication();
        String own = app.getPackageName();
        // The own package needs a signature because the incoming request below carries it, read
        // back through PkgInfoCacher.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(own).signatures = new Signature[] {new Signature("0a0b")};
        List<String> got = new CopyOnWriteArrayList<String>();

        WeatherPullTransferManager pull = WeatherPullTransferManager.getInstance(app);
        pull.subscribeToTopic("shenzhen", (code, data) -> got.add("shenzhen " + code));
        pull.subscribeToTopic("beijing", (code, data) -> got.add("beijing " + code));
        WatchSide.settle();
        // The peer's device manager takes both subscriptions (1: delivered) and publishes to Beijing.
        for (int i = 0; i < 2; i++) {
            // Each ack answers the subscription's own msgId under the own package; the frame ids
            // 10 and 11 keep the two replies distinct.
            TwsMsg subscribe = peer.next(PassThroughService.CMD_PASS_THROUGH_DATA);
            peer.send(10 + i, 2001, new PassThroughDataResult(new RespondHead(subscribe.msgId(), own), 1));
        }
        // The payload uses the same string form as a subscription command, with "beijing" as the
        // topic that picks the subscriber.
        String weather = WeatherPullTransferCommand.WeatherPullTransferCommand2String(new WeatherPullTransferCommand(
                WeatherPullTransferManager.targetPkgName, WeatherPullTransferCommand.subscribeToTopic, "beijing"));
        // Sender is the own package with its cached signature and receiver is the weather target
        // package, so the data is routed to the manager.
        peer.send(20, PassThroughService.CMD_PASS_THROUGH_DATA, new PassThroughDataReq(own,
                PkgInfoCacher.getInstance().getSimplePkgInfoOfPkgNameFromCache(own).signature(),
                WeatherPullTransferManager.targetPkgName, weather.getBytes("UTF-8")));
        LoopBack.await(() -> !got.isEmpty());

        // The await stops at the first callback; this equality then requires exactly one entry,
        // and it must be Beijing with SUC.
        assertEquals(List.of("beijing " + WeatherPullResponseResult.SUC), got);
    }
}
