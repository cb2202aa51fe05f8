/*
 * Parcelable request listing open ids and a self open id, with optional icon size, height and
 * width. The two-argument constructor leaves the three sizes at 0.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeChatHeadIconReq implements Parcelable {
    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * here.
     */
    private ArrayList<String> vecOpenIds = null;
    private String strSelfOpenId = "";
    /**
     * These three ints are public as well as exposed by getters, so callers may set them directly.
     * They default to 0 when not given.
     */
    public int nIconSize = 0;
    public int nIconHeight = 0;
    public int nIconWidth = 0;

    public WeChatHeadIconReq(ArrayList<String> vecOpenIds, String strSelfOpenId, int nIconSize,
            int nIconHeight, int nIconWidth) {
        this.vecOpenIds = vecOpenIds;
        this.strSelfOpenId = strSelfOpenId;
        this.nIconSize = nIconSize;
        this.nIconHeight = nIconHeight;
        this.nIconWidth = nIconWidth;
    }

    public WeChatHeadIconReq(ArrayList<String> vecOpenIds, String strSelfOpenId) {
        this.vecOpenIds = vecOpenIds;
        this.strSelfOpenId = strSelfOpenId;
    }

    public ArrayList<String> getVecOpenIds() {
        return vecOpenIds;
    }

    public String getStrSelfOpenId() {
        return strSelfOpenId;
    }

    public int getnIconSize() {
        return nIconSize;
    }

    public int getnIconHeight() {
        return nIconHeight;
    }

    public int getnIconWidth() {
        return nIconWidth;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Written as the list first, then the self id, then the three ints. The private constructor
     * reads in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(vecOpenIds);
        dest.writeString(strSelfOpenId);
        dest.writeInt(nIconSize);
        dest.writeInt(nIconHeight);
        dest.writeInt(nIconWidth);
    }

    public static final Creator<WeChatHeadIconReq> CREATOR = new Creator<WeChatHeadIconReq>() {
        public WeChatHeadIconReq[] newArray(int size) {
            return new WeChatHeadIconReq[size];
        }

        @Override
        public WeChatHeadIconReq createFromParcel(Parcel source) {
            return new WeChatHeadIconReq(source);
        }
    };

    /**
     * A fresh list is created first because readStringList fills an existing list rather than
     * returning one.
     */
    private WeChatHeadIconReq(Parcel in) {
        vecOpenIds = new ArrayList<String>();
        in.readStringList(vecOpenIds);
        strSelfOpenId = in.readString();
        nIconSize = in.readInt();
        nIconHeight = in.readInt();
        nIconWidth = in.readInt();
    }
}
