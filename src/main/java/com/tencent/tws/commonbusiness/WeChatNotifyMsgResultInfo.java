/*
 * Parcelable pair of an error code and the id of the message it answers, for sending across
 * Binder. The values are stored as given, with no check on the code's range.
 */
package com.tencent.tws.commonbusiness;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a WeChat notify msg (cmd 20) for this app: 0 success, 1 failure, 2 any other error,
 * and the id of the msg it answers.
 */
public class WeChatNotifyMsgResultInfo implements Parcelable {

    private int errCode;
    private long cmdIdRespondTo;

    public WeChatNotifyMsgResultInfo(int errCode, long cmdIdRespondTo) {
        this.errCode = errCode;
        this.cmdIdRespondTo = cmdIdRespondTo;
    }

    public int getErrCode() {
        return errCode;
    }

    public long getCmdIdRespondTo() {
        return cmdIdRespondTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, int then long, is the wire format and must match createFromParcel; it is the
        // opposite of the register reply's layout, so the two classes cannot read each other's
        // parcels.
        dest.writeInt(errCode);
        dest.writeLong(cmdIdRespondTo);
    }

    public static final Creator<WeChatNotifyMsgResultInfo> CREATOR = new Creator<WeChatNotifyMsgResultInfo>() {
        public WeChatNotifyMsgResultInfo createFromParcel(Parcel source) {
            // Reads int then long, as writeToParcel wrote them.
            return new WeChatNotifyMsgResultInfo(source.readInt(), source.readLong());
        }

        public WeChatNotifyMsgResultInfo[] newArray(int size) {
            return new WeChatNotifyMsgResultInfo[size];
        }
    };
}
