/*
 * Checks how PassThroughApi connects through the host's version and pass-through services and
 * reports to ITwsApiConnectCallBack. The shared callBack records each event in events and keeps
 * the connected API, which the tests then use for sending. One test runs a full exchange over the
 * Bluetooth pipe shadows, with a PipePeer acting as the watch. The others make the version service
 * report the API as unknown, then check that every registered callback hears of the
 * incompatibility and that calls made before binding throw.
 */
package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;

import com.tencent.tws.commonbusiness.LoopBack;
import com.tencent.tws.commonbusiness.PassThroughService;
import com.tencent.tws.pipe.bluetooth.PipePeer;
import com.tencent.tws.pipe.bluetooth.PipeShadows;
import com.tencent.tws.proto.PassThroughDataResult;
import com.tencent.tws.proto.RespondHead;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PipeShadows.Device.class, PipeShadows.Adapter.class, PipeShadows.Socket.class})
public class PassThroughApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private PassThroughApi connected;

    private final ITwsApiConnectCallBack callBack = new ITwsApiConnectCallBack() {
        @Override
        public void onConnect(TwsApiConnector api) {
            // The connector handed over here is kept, so the test can call regDataRecver and
            // sendData on it after settle.
            connected = (PassThroughApi) api;
            events.add("connect");
        }

        @Override
        public void onDisconnect() {
            events.add("disconnect");
        }

        @Override
        public void onApiUncompatible() {
            events.add("uncompatible");
        }
    };

    @Test
    public void connectsToTheHostsPassThrough() throws Exception {
        String own = app.getPackageName();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(own).signatures =
                new Signature[] {new Signature("0a0b")};
        // The peer is the watch end of the pipe and must be connected before sendData, so the
        // message has somewhere to go.
        PipePeer watch = PipePeer.connect();

        // The SDK binds the host's version and pass-through services in the host's own package.
        PassThroughApi.setContext(app);
        PassThroughApi.connect(callBack);
        WatchSide.settle();

        assertEquals(List.of("connect"), events);
        assertTrue(connected.regDataRecver());
        long msgId = connected.sendData(new byte[] {1}, own);
        // The id returned by sendData must match the msgId of the next pass-through command the
        // watch receives, which ties the call to the message on the wire.
        assertEquals(msgId, watch.next(PassThroughService.CMD_PASS_THROUGH_DATA).msgId());
        // The watch answers with a result whose head names the same msgId and the own package, so
        // the API can match it to the request.
        watch.send(7, 2001, new PassThroughDataResult(new RespondHead(msgId, own), 1));
        // The answer comes back as the Result extra of the broadcast sent under this action.
        PassThroughDataResultInfo sent = LoopBack.broadcast("Action.Tws.PassThroughData.SendResult").getParcelableExtra("Result");
        assertEquals(msgId, sent.reqIdRespondTo());
        assertEquals(PassThroughDataResultInfo.SUC, sent.errCode());
    }

    /** An older host, whose version service does not know the API. */
    private PassThroughApi apiOfAnOldHost() {
        // Answers every API name with not supported and the invalid version.
        ITwsVersionService.Stub oldHost = new ITwsVersionService.Stub() {
            @Override
            public ApiVersionResult getTwsApiVersion(String apiName) {
                return new ApiVersionResult(apiName, false, TwsApiVersion.INVALID_API_VERSION);
            }
        };
        // Registers oldHost for the version service's action and package, so binding that intent
        // returns it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tencent.tws.commonbusiness.TwsApiVersionService").setPackage("com.tencent.tws.devicemanager"),
                new ComponentName("com.tencent.tws.devicemanager", "TwsApiVersionService"), oldHost);
        // init runs after the registration, so the binding it makes finds oldHost.
        PassThroughApi api = new PassThroughApi();
        api.init(app);
        return api;
    }

    @Test
    public void hostWithoutThePassThroughApiIsUncompatible() {
        PassThroughApi api = apiOfAnOldHost();
        api.connectApi(callBack);
        WatchSide.settle();

        // Only onApiUncompatible fires; no connect or disconnect follows it.
        assertEquals(List.of("uncompatible"), events);
    }

    @Test
    public void callBacksThatDisconnectWhenToldAreAllTold() {
        PassThroughApi api = apiOfAnOldHost();
        // Two callbacks are registered, and each removes itself while being notified.
        for (String name : List.of("a", "b")) {
            api.connectApi(new ITwsApiConnectCallBack() {
                public void onConnect(TwsApiConnector connector) {
                }

                public void onDisconnect() {
                }

                public void onApiUncompatible() {
                    events.add(name);
                    // Removing itself during notification must not keep the other callback from
                    // being told.
                    api.disconnectApi(this);
                }
            });
        }
        WatchSide.settle();

        // A set is compared because the order in which the callbacks are told is not checked.
        assertEquals(Set.of("a", "b"), new HashSet<>(events));
    }

    @Test
    public void callBeforeTheServiceIsBoundThrows() {
        // Right after init, with no settle and no service bound, both calls must throw
        // TwsServiceUnbindedException.
        PassThroughApi api = new PassThroughApi();
        api.init(app);

        assertThrows(TwsServiceUnbindedException.class, () -> api.sendData(new byte[] {1}, "com.demo.receiver"));
        assertThrows(TwsServiceUnbindedException.class, api::regDataRecver);
    }
}
