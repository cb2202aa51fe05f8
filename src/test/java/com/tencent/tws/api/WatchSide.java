/*
 * Helpers that set up the watch-side services, location and weather data that the SDK managers
 * expect, and that drive those managers' threads. bind and resolve create a service with
 * Robolectric and register its binder, so bindService with that intent returns it; resolve also
 * lists the service for queryIntentServices. locate and storeWeather prepare device state. settle
 * must run after each SDK request, because results are posted to named worker loopers and to the
 * main looper.
 */
package com.tencent.tws.api;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

/** Binds the watch-side stand-ins of stubs/ as a caller app finds them. */
public final class WatchSide {
    public static final String PKG = "com.tencent.tws.watchside";
    /** The worker threads of the SDK's managers (PassThroughManager's is named "HealthKitManager" too). */
    private static final Set<String> SDK_THREADS = Set.of("LbsManager", "HealthKitManager", "HttpManager",
            "ScreenShotManager", "SgLocationClient", "BerometerManager");

    /** Makes the service answer bindService(intent). */
    public static IBinder bind(Class<? extends Service> service, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // onBind runs once here, and the same binder is returned for every later bindService with
        // this intent.
        IBinder binder = Robolectric.setupService(service).onBind(intent);
        // The component is named in the test app's own package, not PKG.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
        return binder;
    }

    /** Lists the service under action for PackageManager.queryIntentServices, and binds it by its component. */
    public static IBinder resolve(Class<? extends Service> service, String action) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, service);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // addServiceIfNotPresent keeps a repeated resolve of the same component from listing it
        // twice.
        pm.addServiceIfNotPresent(name);
        pm.addIntentFilterForService(name, new IntentFilter(action));
        return bind(service, new Intent(action).setComponent(name));
    }

    /** The device's location: a GPS fix, with the app allowed to read it. */
    public static void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted first, so reading the simulated fix is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Stores a day's weather for city in the stand-in weather provider, as the watch side keeps it. */
    public static void storeWeather(String city, String maxT) {
        // createWeatherInfo takes 25 arguments: 22 of these empty strings, city, maxT and the
        // single 0L; f[10] and f[11] go unused because city and maxT take those places.
        String[] f = new String[24];
        Arrays.fill(f, "");
        WeatherInfo day = WeatherInfo.createWeatherInfo(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], city,
                maxT, f[12], f[13], f[14], f[15], f[16], f[17], f[18], f[19], f[20], 0L, f[21], f[22], f[23]);
        // The row is built by LbsManager's own cacher, so the stored format matches what the
        // manager reads back.
        LbsManager.WeatherInfoCacher row = LbsManager.WeatherInfoCacher.WeatherResultToCacheWeatherInfo(
                new LBSWeatherResult(new WeatherInfo[] {day}, -1, 0));
        ContentValues values = new ContentValues();
        // The column names city, storeTime and weatherinfo must match those the provider and
        // LbsManager use.
        values.put("city", row.mPosition);
        values.put("storeTime", row.mStoreTime);
        values.put("weatherinfo", row.mWeatherResult);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LbsManager.WEATHER_PROVIDER_URI, values);
    }

    /** Runs the SDK's worker threads and the main thread until idle, then lets 100 ms pass; for a second. */
    public static void settle() {
        // Ten rounds of 100 ms each move the clock forward one second in total, so delayed work
        // posted up to that far ahead also runs.
        for (int i = 0; i < 10; i++) {
            // Workers are idled both before and after the main looper, since each side can post
            // work to the other.
            idleWorkers();
            shadowOf(Looper.getMainLooper()).idle();
            idleWorkers();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
    }

    private static void idleWorkers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only loopers on the named SDK threads are idled, and only while their thread is
            // still alive.
            if (SDK_THREADS.contains(looper.getThread().getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }
}
