package com.tencent.tws.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** Binds services (the watch-side stand-ins of stubs/, or the host's own) as a caller app finds them. */
public final class WatchSide {
    public static final String PKG = "com.tencent.tws.watchside";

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

    /** Runs the main and the SDK's worker loopers until all are idle. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }
}
