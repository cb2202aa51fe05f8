package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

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

    private final ITwsApiConnectCallBack callBack = new ITwsApiConnectCallBack() {
        @Override
        public void onConnect(TwsApiConnector api) {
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

        PassThroughApi.setContext(app);
        PassThroughApi.connect(callBack);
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
