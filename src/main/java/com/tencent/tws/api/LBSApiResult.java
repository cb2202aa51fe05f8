/*
 * Carries the outcome of starting a location call across Binder: an error code plus the request id
 * that a later broadcast will carry. The Creator rebuilds it by reading the fields back in the
 * order writeToParcel wrote them.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of issuing an LBS call, shaped like WeChatApiResult. errCode 0 means the call was
 * started and its result will come in a broadcast with apiReqId; any other code is the result.
 */
public class LBSApiResult implements Parcelable {

    public LBSApiResult(int errCode, long lApiReqId) {
        m_nErrCode = errCode;
        m_lApiReqId = lApiReqId;
    }

    private int m_nErrCode; // 错误码
    private long m_lApiReqId; // api请求id

    public int errCode() {
        return m_nErrCode;
    }

    public long apiReqId() {
        return m_lApiReqId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only an int and a long, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, int then long, is the wire format: createFromParcel reads in this same order,
        // so the two must change together.
        dest.writeInt(m_nErrCode);
        dest.writeLong(m_lApiReqId);
    }

    public static final Creator<LBSApiResult> CREATOR = new Creator<LBSApiResult>() {
        public LBSApiResult createFromParcel(Parcel source) {
            return new LBSApiResult(source.readInt(), source.readLong());
        }

        public LBSApiResult[] newArray(int size) {
            return new LBSApiResult[size];
        }
    };
}
