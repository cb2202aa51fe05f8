/*
 * Parcelable reply to a head icon request. It holds the id of the request it answers, the self
 * open id and an array of per-id results. The array is written as a typed array and rebuilt
 * through the element type's CREATOR.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatHeadIconResult implements Parcelable {
    private long reqIdRespondsTo;
    private String selfOpenId;
    /**
     * Stored and returned by reference, so anyone holding the array sees changes made through the
     * getter.
     */
    private WeChatSingleHeadIconResultInfo[] weChatSingleHeadIconResultInfos;

    public WeChatHeadIconResult(long reqIdRespondsTo, String selfOpenId,
                                WeChatSingleHeadIconResultInfo[] weChatSingleHeadIconResultInfos) {
        this.reqIdRespondsTo = reqIdRespondsTo;
        this.selfOpenId = selfOpenId;
        this.weChatSingleHeadIconResultInfos = weChatSingleHeadIconResultInfos;
    }

    public long getReqIdRespondsTo() {
        return reqIdRespondsTo;
    }

    public String getSelfOpenId() {
        return selfOpenId;
    }

    public WeChatSingleHeadIconResultInfo[] getWeChatSingleHeadIconResultInfos() {
        return weChatSingleHeadIconResultInfos;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reqIdRespondsTo);
        dest.writeString(selfOpenId);
        // writeTypedArray writes each element with its own writeToParcel. createTypedArray on the
        // read side needs the same element type and position in the order.
        dest.writeTypedArray(weChatSingleHeadIconResultInfos, flags);
    }

    public static final Creator<WeChatHeadIconResult> CREATOR = new Creator<WeChatHeadIconResult>() {
        public WeChatHeadIconResult[] newArray(int size) {
            return new WeChatHeadIconResult[size];
        }

        @Override
        public WeChatHeadIconResult createFromParcel(Parcel source) {
            return new WeChatHeadIconResult(source);
        }
    };

    private WeChatHeadIconResult(Parcel in) {
        reqIdRespondsTo = in.readLong();
        selfOpenId = in.readString();
        weChatSingleHeadIconResultInfos = in.createTypedArray(WeChatSingleHeadIconResultInfo.CREATOR);
    }
}
