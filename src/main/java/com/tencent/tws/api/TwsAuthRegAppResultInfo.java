/*
 * Parcelable result of registering an app for API access. It holds a result code (SUC or a FAIL
 * code), a permission value, the request id and a package name. writeToParcel and the private
 * Parcel constructor form a pair that must keep the same field order.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class TwsAuthRegAppResultInfo implements Parcelable {
    public static final int SUC = 0; // 成功

    // 失败
    public static final int FAIL_WITH_NETWORK = 1; // 网络请求失败
    public static final int FAIL_WITH_PERMISSION_DENIED = 2; // 权限不足
    public static final int FAIL_WITH_UNKNOW_REASON = 3; // 未知原因

    /**
     * apiPerms is the second argument and lReqId the third. Both are long, so swapping them at a
     * call site still compiles and goes unnoticed.
     */
    public TwsAuthRegAppResultInfo(int nResult, long lApiPerms, long lReqId, String strPkgName) {
        m_nResult = nResult;
        m_lReqId = lReqId;
        m_strPkgName = strPkgName;
        m_lApiPerms = lApiPerms;
    }

    private int m_nResult;
    private long m_lApiPerms;
    private long m_lReqId;
    private String m_strPkgName;

    public int result() {
        return m_nResult;
    }

    public long apiPerms() {
        return m_lApiPerms;
    }

    public long reqId() {
        return m_lReqId;
    }

    public String pkgName() { return m_strPkgName; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, long, long, String. Reading the two longs in the other order would
        // swap apiPerms and reqId without any error.
        dest.writeInt(m_nResult);
        dest.writeLong(m_lApiPerms);
        dest.writeLong(m_lReqId);
        dest.writeString(m_strPkgName);
    }

    public static final Creator<TwsAuthRegAppResultInfo> CREATOR = new Creator<TwsAuthRegAppResultInfo>() {
        public TwsAuthRegAppResultInfo createFromParcel(Parcel source) {
            return new TwsAuthRegAppResultInfo(source);
        }

        public TwsAuthRegAppResultInfo[] newArray(int size) {
            return new TwsAuthRegAppResultInfo[size];
        }
    };

    private TwsAuthRegAppResultInfo(Parcel source) {
        m_nResult = source.readInt();
        m_lApiPerms = source.readLong();
        m_lReqId = source.readLong();
        m_strPkgName = source.readString();
    }


}
