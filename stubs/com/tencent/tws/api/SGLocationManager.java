package com.tencent.tws.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Sogou location SDK's SGLocationManager, a vendor SDK that no registry serves.
 * It hands each request on to the platform's LocationManager, so the fixes are the device's own.
 */
public class SGLocationManager {
    private static SGLocationManager sInstance;

    private final LocationManager mLocationManager;
    private final Map<SGLocResultListener, LocationListener> mListeners = new HashMap<SGLocResultListener, LocationListener>();
    private int mTaskId = 0;

    public static synchronized SGLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SGLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private SGLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fixes come from the GPS provider at params' interval, on the main thread. Without the
     * location permission or the provider the listener gets onError(-1, message).
     */
    public synchronized void postSGLocationRequest(SGLocationRequestParams params, final SGLocResultListener listener) {
        final int taskId = ++mTaskId;
        LocationListener inner = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationUpdate(taskId, new SGLocationInfo(location));
            }
        };
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, params.getInterval(), 0, inner,
                    Looper.getMainLooper());
            mListeners.put(listener, inner);
        } catch (RuntimeException e) {
            listener.onError(-1, e.getMessage());
        }
    }

    public synchronized void removeSGLocationListener(SGLocResultListener listener) {
        LocationListener inner = mListeners.remove(listener);
        if (inner != null) {
            mLocationManager.removeUpdates(inner);
        }
    }

    public synchronized void stopSougouService() {
        for (LocationListener inner : mListeners.values()) {
            mLocationManager.removeUpdates(inner);
        }
        mListeners.clear();
    }
}
