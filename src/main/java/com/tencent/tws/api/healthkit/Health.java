/*
 * Parcelable pair of a timestamp and an int value that crosses Binder inside health responses;
 * both fields are public and mutable.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One health sample of a HealthKitResponse: when it was taken, and the step count or the heart
 * rate in bpm.
 */
public class Health implements Parcelable {

    public long time;
    public int value;

    public Health(long time, int value) {
        this.time = time;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Creator reads long then int in this order, so this method and createFromParcel must
        // change together.
        dest.writeLong(time);
        dest.writeInt(value);
    }

    public final static Creator<Health> CREATOR = new Creator<Health>() {

        @Override
        public Health createFromParcel(Parcel source) {
            return new Health(source.readLong(), source.readInt());
        }

        @Override
        public Health[] newArray(int size) {
            return new Health[size];
        }
    };

    @Override
    public String toString() {
        // Debug form, e.g. Health[time:1000, value:72] for time 1000 and value 72.
        return "Health[time:" + time + ", value:" + value + "]";
    }
}
