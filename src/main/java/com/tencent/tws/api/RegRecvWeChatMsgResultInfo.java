/*
 * Parcelable reply, sent across Binder, to a registration request: the id of the request it
 * answers and an error code. writeToParcel and the private Parcel constructor must keep the same
 * field order; CREATOR delegates to that constructor.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a register request, matched to it by m_lReqIdRepondsTo. REG_SUC and REG_FAIL
 * are the defined errCode values; 2 is any other error.
 */
public class RegRecvWeChatMsgResultInfo implements Parcelable {

    public static final int REG_SUC = 0;
    public static final int REG_FAIL = 1;
    private long m_lReqIdRepondsTo;
    private int errCode;

    /**
     * Both values are stored as given; errCode is not checked against REG_SUC, REG_FAIL or 2.
     */
    public RegRecvWeChatMsgResultInfo(long lReqIdRespondsTo, int errCode) {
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
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Long then int; the Parcel constructor reads in this exact order.
        dest.writeLong(m_lReqIdRepondsTo);
        dest.writeInt(errCode);
    }

    public static final Creator<RegRecvWeChatMsgResultInfo> CREATOR = new Creator<RegRecvWeChatMsgResultInfo>() {
        public RegRecvWeChatMsgResultInfo createFromParcel(Parcel source) {
            return new RegRecvWeChatMsgResultInfo(source);
        }

        public RegRecvWeChatMsgResultInfo[] newArray(int size) {
            return new RegRecvWeChatMsgResultInfo[size];
        }
    };

    /**
     * Used only by CREATOR. It reads long then int, as writeToParcel wrote them; swapping the two
     * reads would scramble both fields.
     */
    private RegRecvWeChatMsgResultInfo(Parcel source) {
        m_lReqIdRepondsTo = source.readLong();
        errCode = source.readInt();
    }
}
