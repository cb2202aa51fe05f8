/*
 * Parcelable reply to an unregister request. It holds the id of the request it answers and an
 * error code, UN_REG_SUC or UN_REG_FAIL.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class UnRegRecvWeChatMsgResultInfo implements Parcelable {

    public static final int UN_REG_SUC = 0; // 反注册(重新注册)成功
    public static final int UN_REG_FAIL = 1; // 反注册(重新注册)失败
    private long m_lReqIdRepondsTo;
    private int errCode; // 具体返回的错误

    /**
     * errCode is stored as given, and nothing limits it to the two constants.
     */
    public UnRegRecvWeChatMsgResultInfo(long lReqIdRespondsTo, int errCode) {
        this.m_lReqIdRepondsTo = lReqIdRespondsTo;
        this.errCode = errCode;
    }

    public long reqIdRespondsTo() {
        return m_lReqIdRepondsTo;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as long then int. The Parcel constructor reads in the same order, so both must
        // change together.
        dest.writeLong(m_lReqIdRepondsTo);
        dest.writeInt(errCode);
    }

    public static final Creator<UnRegRecvWeChatMsgResultInfo> CREATOR = new Creator<UnRegRecvWeChatMsgResultInfo>() {
        public UnRegRecvWeChatMsgResultInfo createFromParcel(Parcel source) {
            return new UnRegRecvWeChatMsgResultInfo(source);
        }

        public UnRegRecvWeChatMsgResultInfo[] newArray(int size) {
            return new UnRegRecvWeChatMsgResultInfo[size];
        }
    };

    /**
     * Reached only through CREATOR when the parcel is unpacked.
     */
    private UnRegRecvWeChatMsgResultInfo(Parcel source) {
        m_lReqIdRepondsTo = source.readLong();
        errCode = source.readInt();
    }
}
