/*
 * Read-only result value returned by every IWatchfaceService call. It holds an int status and a
 * long request id, carried across Binder as an int followed by a long.
 */
package com.tencent.tws.watchfaceapi;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchfaceApiResult implements Parcelable {
    // ERR CODE
    public static final int SUC = 0;
    /**
     * These codes share numbers with WatchfaceErrCode but not meanings: 1 here is
     * FAIL_WITH_CANT_GET_CALLER_INFO, not WatchfaceErrCode's 1.
     */
    public static final int FAIL_WITH_CANT_GET_CALLER_INFO = 1;
    public static final int FAIL_WITH_CONNECTION_BETWEEN_DM_AND_WEAR = 2;

    private int m_nErrCode = SUC;
    private long m_lReqId;

    public WatchfaceApiResult(int nErrCode, long lReqId)
    {
        m_nErrCode = nErrCode;
        m_lReqId = lReqId;
    }
    public long getM_lReqId() {
        return m_lReqId;
    }
    public int getM_nErrCode() {
        return m_nErrCode;
    }
    public int describeContents() {
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_nErrCode);
        dest.writeLong(m_lReqId);
    }
    public static final Parcelable.Creator<WatchfaceApiResult> CREATOR = new Parcelable.Creator<WatchfaceApiResult>(){
        public WatchfaceApiResult createFromParcel(Parcel in) {
            return new WatchfaceApiResult(in);
        }
        public WatchfaceApiResult[] newArray(int size) {
            return new WatchfaceApiResult[size];
        }
    };
    private WatchfaceApiResult(Parcel in) {
        // Reads back in the same int-then-long order that writeToParcel uses.
        this.m_nErrCode = in.readInt();
        this.m_lReqId = in.readLong();
    }
}
