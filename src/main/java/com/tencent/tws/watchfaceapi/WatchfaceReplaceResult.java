/*
 * Carries a replace outcome as the argument of asyncRespReplaceWatchface: an error code, a package
 * name and a response id. These are written to a parcel as an int, a String and a long.
 */
package com.tencent.tws.watchfaceapi;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchfaceReplaceResult  implements Parcelable{
    private int errCode;
    private String pkgName;
    private long rspId;

    /**
     * Leaves errCode and rspId at 0 and pkgName null until the setters fill them.
     */
    public WatchfaceReplaceResult() {
    }

    public WatchfaceReplaceResult(int errCode, String pkgName, long rspId) {
        this.errCode = errCode;
        this.pkgName = pkgName;
        this.rspId = rspId;
    }
    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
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
        // The private constructor reads back in this order: int, then String, then long. A null
        // pkgName is written as a null string and comes back as null.
        dest.writeString(pkgName);
        dest.writeLong(rspId);
    }
    public static final Parcelable.Creator<WatchfaceReplaceResult> CREATOR = new Parcelable.Creator<WatchfaceReplaceResult>(){
        public WatchfaceReplaceResult[] newArray(int size) {
            return new WatchfaceReplaceResult[size];
        }

        public WatchfaceReplaceResult createFromParcel(Parcel in) {
            return new WatchfaceReplaceResult(in);
        }
    };
    private WatchfaceReplaceResult(Parcel in) {
        errCode = in.readInt();
        pkgName = in.readString();
        rspId = in.readLong();
    }
}
