/*
 * Parcelable answer to a health request, carrying a request id and a result code; it travels in a
 * Binder reply and is decoded through CREATOR.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What IHealthKitService answers to a request: its id, which the data broadcast carries, and a
 * HealthKitResponse result code.
 */
public class RequestHealthResult implements Parcelable {

    public long reqId;
    public int resultCode;

    public RequestHealthResult(long reqId, int resultCode) {
        this.reqId = reqId;
        this.resultCode = resultCode;
    }

    /**
     * The fields are also public, so this getter only mirrors reqId.
     */
    public long getReqId() {
        return reqId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, long then int, is the reply layout; the Proxy reads it through CREATOR, so
        // this method and createFromParcel must stay in step.
        dest.writeLong(reqId);
        dest.writeInt(resultCode);
    }

    public final static Creator<RequestHealthResult> CREATOR = new Creator<RequestHealthResult>() {

        @Override
        public RequestHealthResult createFromParcel(Parcel source) {
            return new RequestHealthResult(source.readLong(), source.readInt());
        }

        @Override
        public RequestHealthResult[] newArray(int size) {
            return new RequestHealthResult[size];
        }
    };
}
