/*
 * Copies altitude, bearing and both times at construction, and reads accuracy, position and speed
 * from the Location on each call; createClock is milliseconds since boot, and getType is always 0.
 */
package com.tencent.tws.api;

import android.location.Location;

/**
 * Stands in for the Sogou location SDK's fix (see SGLocationManager): a platform Location. The
 * address fields stay null, as the platform gives none.
 */
public class SGLocationInfo {
    public double altitude;
    public float bearing;
    public int code = 0;
    public byte confidence;
    public long createClock;
    public long createTime;
    private final Location mLocation;

    public SGLocationInfo(Location location) {
        mLocation = location;
        altitude = location.getAltitude();
        bearing = location.getBearing();
        createClock = location.getElapsedRealtimeNanos() / 1000000;
        createTime = location.getTime();
    }

    public float getAccuracy() {
        return mLocation.getAccuracy();
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public float getSpeed() {
        return mLocation.getSpeed();
    }

    public byte getType() {
        return 0;
    }

    public String getAddress() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCounty() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getMessage() {
        return null;
    }
}
