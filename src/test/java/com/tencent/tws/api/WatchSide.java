package com.tencent.tws.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

/** Binds services (the watch-side stand-ins of stubs/, or the host's own) as a caller app finds them. */
public final class WatchSide {
    public static final String PKG = "com.tencent.tws.watchside";
    /** The worker threads of the SDK's managers (PassThroughManager's is named "HealthKitManager" too). */
    private static final Set<String> SDK_THREADS = Set.of("LbsManager", "HealthKitManager", "HttpManager",
            "ScreenShotManager", "SgLocationClient", "BerometerManager");

    /** Makes the service answer bindService(intent). */
    public static IBinder bind(Class<? extends Service> service, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.setupService(service).onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
        return binder;
    }

    /** Lists the service under action for PackageManager.queryIntentServices, and binds it by its component. */
    public static IBinder resolve(Class<? extends Service> service, String action) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, service);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(name);
        pm.addIntentFilterForService(name, new IntentFilter(action));
        return bind(service, new Intent(action).setComponent(name));
    }

    /** Runs the SDK's worker threads and the main thread until idle, then lets 100 ms pass; for a second. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            idleWorkers();
            shadowOf(Looper.getMainLooper()).idle();
            idleWorkers();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
    }

    private static void idleWorkers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (SDK_THREADS.contains(looper.getThread().getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }
}
