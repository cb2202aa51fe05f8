/*
 * Parcelable reply holding the id of the request it answers, a status code and the current account
 * string. Unlike the other result types here, its fields have setters, so a receiver can change an
 * instance after it is unpacked.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatCurrentAccount implements Parcelable {
    public static final int GET_CURRENT_ACCOUNT_SUC = 0; // 获取当前账号信息成功
    public static final int FAIL_WITH_NO_CURRENT_ACCOUNT = 1; // 当前无账号
    public static final int FAIL_WITH_UNKONW_REASON = 2; // 未知错误

    private long m_lReqIdRespondsTo;
    private int errCode;
    private String strCurrentAccount;

    /**
     * strCurrentAccount may be null, since Parcel.writeString and readString carry null through.
     * For example, FAIL_WITH_NO_CURRENT_ACCOUNT can be sent with a null account.
     */
    public WeChatCurrentAccount(long lReqIdRespondsTo, int errCode, String strCurrentAccount) {
        m_lReqIdRespondsTo = lReqIdRespondsTo;
        this.errCode = errCode;
        this.strCurrentAccount = strCurrentAccount;
    }

    public long getM_lReqIdRespondsTo() {
        return m_lReqIdRespondsTo;
    }

    public void setM_lReqIdRespondsTo(long m_lReqIdRespondsTo) {
        this.m_lReqIdRespondsTo = m_lReqIdRespondsTo;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getStrCurrentAccount() {
        return strCurrentAccount;
    }

    public void setStrCurrentAccount(String strCurrentAccount) {
        this.strCurrentAccount = strCurrentAccount;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is long, int, String, matching the reads in the private constructor. Reordering
     * one side without the other misreads every field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(m_lReqIdRespondsTo);
        dest.writeInt(errCode);
        dest.writeString(strCurrentAccount);
    }

    public static final Creator<WeChatCurrentAccount> CREATOR = new Creator<WeChatCurrentAccount>() {
        public WeChatCurrentAccount[] newArray(int size) {
            return new WeChatCurrentAccount[size];
        }

        @Override
        public WeChatCurrentAccount createFromParcel(Parcel source) {
            return new WeChatCurrentAccount(source);
        }
    };

    /**
     * Rebuilds the instance for CREATOR, reading fields in the order they were written.
     */
    private WeChatCurrentAccount(Parcel in) {
        m_lReqIdRespondsTo = in.readLong();
        errCode = in.readInt();
        strCurrentAccount = in.readString();
    }
}
