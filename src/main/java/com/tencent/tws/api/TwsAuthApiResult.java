/*
 * Carries an error code and a request id across processes as a Parcelable. SUC or one of the FAIL
 * codes says how an auth API call ended, and the id ties the result to its request.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class TwsAuthApiResult implements Parcelable {
    public static final int SUC = 0; // 成功

    // 失败
    public static final int FAIL_WITH_CANT_GET_CALLER_INFO = 1; // sdk内部无法获得调用进程信息
    public static final int FAIL_WITH_CONNECTION_BETWEEN_DM_AND_WEAR = 2; // 手机与wear断开
                                                                    // 连接

    public TwsAuthApiResult(int nErrCode, long lReqId) {
        m_nErrCode = nErrCode;
        m_lReqId = lReqId;
    }

    private int m_nErrCode;
    private long m_lReqId;

    public long getM_lReqId() {
        return m_lReqId;
    }

    public int getM_nErrCode() {
        return m_nErrCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, int then long, must match the read order in the Parcel constructor, or
        // the fields come back garbled.
        dest.writeInt(m_nErrCode);
        dest.writeLong(m_lReqId);
    }

    public static final Creator<TwsAuthApiResult> CREATOR = new Creator<TwsAuthApiResult>() {
        public TwsAuthApiResult createFromParcel(Parcel source) {
            return new TwsAuthApiResult(source);
        }

        public TwsAuthApiResult[] newArray(int size) {
            return new TwsAuthApiResult[size];
        }
    };

    /**
     * Used only by CREATOR to rebuild an instance from parcel data.
     */
    private TwsAuthApiResult(Parcel source) {
        m_nErrCode = source.readInt();
        m_lReqId = source.readLong();

    }
}
