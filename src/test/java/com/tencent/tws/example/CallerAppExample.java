package com.tencent.tws.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.tencent.tws.api.ApiVersionManager;
import com.tencent.tws.api.BerometerManager;
import com.tencent.tws.api.ITwsApiConnectCallBack;
import com.tencent.tws.api.LbsManager;
import com.tencent.tws.api.LocationAndWeatherManager;
import com.tencent.tws.api.LocationInfo;
import com.tencent.tws.api.LocationRequest;
import com.tencent.tws.api.PassThroughApi;
import com.tencent.tws.api.PassThroughManager;
import com.tencent.tws.api.ScreenShotManager;
import com.tencent.tws.api.SgLocationClient;
import com.tencent.tws.api.SgLocationListener;
import com.tencent.tws.api.TwsApiConnector;
import com.tencent.tws.api.TwsDeviceManager;
import com.tencent.tws.api.WatchSide;
import com.tencent.tws.api.healthkit.HealthKitManager;
import com.tencent.tws.commonbusiness.LoopBack;
import com.tencent.tws.watchside.HealthKitService;
import com.tencent.tws.watchside.LbsService;
import com.tencent.tws.watchside.ScreenShotService;
import com.tencent.tws.watchside.WeatherProvider;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * README example: a caller app of the SDK (com.tencent.tws.api) in the started program, with the
 * watch-side stand-ins of stubs/ bound as WatchSide binds them. The program is its own peer
 * (LoopBack), so pass-through data that the app sends to itself comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerAppExample {

    @Test
    public void callerApp() throws Exception {
        // connect() returns the application, which serves as the context for every SDK manager
        // used below.
        Application app = LoopBack.connect();
        // The watch side: a fix, Shenzhen's weather, a step counter and a pressure sensor; its services.
        WatchSide.locate(22.54, 113.93);
        // WeatherProvider is set up under its authority before any weather is stored or queried.
        Robolectric.setupContentProvider(WeatherProvider.class, "com.tencent.tws.provider.weather");
        WatchSide.storeWeather("shenzhen", "31");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Shadow sensors are created and added to the manager, so listeners registered later for
        // these types have a sensor to attach to. The same objects are passed to
        // sendSensorEventToListeners further down.
        Sensor steps = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(steps);
        shadowOf(sensors).addSensor(pressure);
        WatchSide.resolve(LbsService.class, LbsManager.LBS_SERVICE_ACTION);
        WatchSide.resolve(HealthKitService.class, HealthKitManager.HEALTHKIT_SERVICE_ACTION);
        WatchSide.bind(LbsService.class, new Intent("com.tws.commonservice.LBSGloableManagerService").setPackage(WatchSide.PKG));
        WatchSide.bind(ScreenShotService.class, new Intent("com.tws.commonbusiness.ScreenShotServiceRunEnv").setPackage(WatchSide.PKG));
        // The caller's signature, which the host's pass-through service checks.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c0d")};

        // The caller app. The SDK binds the host's services in the host's package, as the manifest declares them.
        System.out.println("API version: " + ApiVersionManager.getApiVersion("tws_passthrough_api", app));
        System.out.println("connected: " + TwsDeviceManager.getInstance(app).isDeviceConnected());
        PassThroughApi.setContext(app);
        // onConnect registers the pass-through receiver on the PassThroughApi instance it is
        // handed. The other two callbacks are empty, so a failed or incompatible connection is
        // silent here.
        PassThroughApi.connect(new ITwsApiConnectCallBack() {
            public void onConnect(TwsApiConnector api) {
                System.out.println("PassThroughApi connected, receiver registered: " + ((PassThroughApi) api).regDataRecver());
            }

            public void onDisconnect() {
            }

            public void onApiUncompatible() {
            }
        });
        // Counts the two pass-through callbacks, one for the send result and one for the received
        // data. The test waits below until both have run.
        AtomicInteger passed = new AtomicInteger();
        PassThroughManager.getInstance(app).regDataRecver((code, data) -> print(passed, "pass-through received: " + code + " " + data));
        // Data sent before a receiver for the Recv action exists would loop back with nobody
        // listening, so the test waits for that registration first.
        LoopBack.await(() -> !shadowOf(app).getReceiversForIntent(new Intent("Action.Tws.PassThroughData.Recv")).isEmpty());
        // The destination is the caller's own package. Because the program is its own peer, the
        // data comes back to the receiver registered above.
        PassThroughManager.getInstance(app).sendData("hello", app.getPackageName(), code -> print(passed, "pass-through sent: " + code));
        LoopBack.await(() -> passed.get() == 2);

        LbsManager.getInstance(app).getLoactionInfo((code, fix) -> System.out.println("LbsManager location: " + code + " " + fix.m_dLatitude + "," + fix.m_dLongitude));
        LbsManager.getInstance(app).getWeatherInfoWithCity("shenzhen", (code, weather) -> System.out.println(
                "LbsManager weather: " + code + " " + weather.getWeatherInfos()[0].mCityName + " max " + weather.getWeatherInfos()[0].mMaxT));
        LocationAndWeatherManager.getInstance(app).getWeatherInfo((code, weather) -> System.out.println(
                "LocationAndWeatherManager weather: " + code + " max " + weather.getWeatherInfos()[0].mMaxT));
        LocationAndWeatherManager.getInstance(app).getLoactionInfo((code, fix) -> System.out.println("LocationAndWeatherManager location: " + code + " " + fix.m_dLatitude));
        File shot = new File(app.getCacheDir(), "shot.png");
        ScreenShotManager.getInstance(app).captureWatchFullScreenToPhone(shot.getPath(),
                code -> System.out.println("screenshot: " + code + ", " + shot.length() + " bytes"));
        // start is taken before the step event, so the history window from start to one
        // millisecond past the current time covers the event.
        long start = System.currentTimeMillis();
        // A step-counter reading of 1234 reaches the listeners before the history is requested,
        // and the callback prints the value of the first history entry.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(steps).setValues(new float[] {1234}).build());
        HealthKitManager.getInstance(app).getPedometerHistory(start, System.currentTimeMillis() + 1,
                (code, history) -> System.out.println("pedometer history: " + code + " steps " + history.getData().get(0).value));
        // The barometer listener is registered here, while the pressure event is sent only after
        // settle(), so the event reaches a listener that is already running.
        BerometerManager.getInstance(app).startListening((value, flags) -> System.out.println("barometer: " + value + " hPa, flags " + flags));
        SgLocationClient.create(app).addListener(new LocationRequest(1000), new SgLocationListener() {
            @Override
            public void onLocationChanged(LocationInfo info) {
                System.out.println("SgLocationClient fix: " + info.getLatitude() + "," + info.getLongitude());
            }

            @Override
            public void onLocationError(int errCode, String errMsg) {
                System.out.println("SgLocationClient error: " + errCode + " " + errMsg);
            }
        });
        // settle() lets the pending watch-side answers run before the pressure reading and the
        // second fix are pushed.
        WatchSide.settle();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(pressure).setValues(new float[] {1013.254f, 0, 0}).build());
        // A second fix at the same point is pushed after the SgLocationClient listener was added,
        // which gives that listener an update to report.
        WatchSide.locate(22.54, 113.93);
        WatchSide.settle();
    }

    /**
     * Keeps one callback's print and its count increment together, so the awaited count never runs
     * ahead of the printed lines.
     */
    private static synchronized void print(AtomicInteger count, String line) {
        System.out.println(line);
        count.incrementAndGet();
    }
}
