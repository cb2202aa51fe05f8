package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;

import com.tencent.tws.commonbusiness.PassThroughService;
import com.tencent.tws.commonbusiness.TwsApiVersionService;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassThroughApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private PassThroughApi connected;

    private final ITwsApiConnectCallBack callBack = new ITwsApiConnectCallBack() {
        @Override
        public void onConnect(TwsApiConnector api) {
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
    public void connectsToTheHostsPassThrough() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
        Intent version = new Intent("com.tencent.tws.commonbusiness.TwsApiVersionService").setPackage("com.tencent.tws.devicemanager");
        WatchSide.bind(TwsApiVersionService.class, version);
        WatchSide.bind(PassThroughService.class, new Intent(PassThroughManager.PASSTHROUGH_SERVICE_ACTION).setPackage("com.tencent.tws.devicemanager"));

        PassThroughApi.setContext(app);
        PassThroughApi.connect(callBack);
        WatchSide.settle();

        assertEquals(List.of("connect"), events);
        assertTrue(connected.regDataRecver());
        assertEquals(-1, connected.sendData(new byte[] {1}, app.getPackageName())); // no watch connected
    }

    @Test
    public void hostWithoutThePassThroughApiIsUncompatible() {
        // An older host, whose version service does not know the API.
        ITwsVersionService.Stub oldHost = new ITwsVersionService.Stub() {
            @Override
            public ApiVersionResult getTwsApiVersion(String apiName) {
                return new ApiVersionResult(apiName, false, TwsApiVersion.INVALID_API_VERSION);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tencent.tws.commonbusiness.TwsApiVersionService").setPackage("com.tencent.tws.devicemanager"),
                new ComponentName("com.tencent.tws.devicemanager", "TwsApiVersionService"), oldHost);

        PassThroughApi api = new PassThroughApi();
        api.init(app);
        api.connectApi(callBack);
        WatchSide.settle();

        assertEquals(List.of("uncompatible"), events);
    }

    @Test
    public void callBeforeTheServiceIsBoundThrows() {
        PassThroughApi api = new PassThroughApi();
        api.init(app);

        assertThrows(TwsServiceUnbindedException.class, () -> api.sendData(new byte[] {1}, "com.demo.receiver"));
        assertThrows(TwsServiceUnbindedException.class, api::regDataRecver);
    }
}
