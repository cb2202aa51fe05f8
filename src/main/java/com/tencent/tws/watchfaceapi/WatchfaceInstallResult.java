/*
 * Carries an install outcome as the argument of asyncRespInstallWatchface: an error code, a
 * response id and the affected WatchfaceData. Its parcel holds an int, a long, then the nested
 * WatchfaceData written with writeParcelable.
 */
package com.tencent.tws.watchfaceapi;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchfaceInstallResult implements Parcelable{
    private int errCode;
    private long rspId;
    private WatchfaceData watchfaceData;

    public WatchfaceInstallResult() {
    }

    public WatchfaceInstallResult(int errCode, long rspId, WatchfaceData watchfaceData) {
        this.errCode = errCode;
        this.rspId = rspId;
        this.watchfaceData = watchfaceData;
    }

    public WatchfaceData getWatchfaceData() {
        return watchfaceData;
    }
    public void setWatchfaceData(WatchfaceData watchfaceData) {
        this.watchfaceData = watchfaceData;
    }
    public int getErrCode() {
        return errCode;
    }
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
    public long getRspId() {
        return rspId;
    }
    public void setRspId(long rspId) {
        this.rspId = rspId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errCode);
        dest.writeLong(rspId);
        // writeParcelable records the class name before the fields, and writes only a null marker
        // when watchfaceData is null, so a missing record round-trips as null.
        dest.writeParcelable(watchfaceData, flags);
    }
    public static final Parcelable.Creator<WatchfaceInstallResult> CREATOR = new Parcelable.Creator<WatchfaceInstallResult>(){
        public WatchfaceInstallResult[] newArray(int size) {
            return new WatchfaceInstallResult[size];
        }

        public WatchfaceInstallResult createFromParcel(Parcel in) {
            return new WatchfaceInstallResult(in);
        }
    };
    public WatchfaceInstallResult(Parcel in) {
        errCode = in.readInt();
        rspId = in.readLong();
        // The class loader lets the framework find WatchfaceData's CREATOR from the recorded class
        // name, so it must be a loader that can see this class.
        watchfaceData = in.readParcelable(WatchfaceData.class.getClassLoader());
    }
}
