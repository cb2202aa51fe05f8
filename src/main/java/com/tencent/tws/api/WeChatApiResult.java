/*
 * Parcelable outcome of starting a WeChat API call. It holds an error code, SUC or one of the FAIL
 * codes 1 to 7, and the API request id that links the outcome to its request.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatApiResult implements Parcelable {

    public static final int SUC = 0; // 发起调用成功

    // 发起调用失败
    public static final int FAIL_WITH_CANT_GET_CALLER_INFO = 1; // sdk内部无法获得调用进程信息
    public static final int FAIL_WITH_INTERNAL_LOGIC = 2; // sdk内部异常
    public static final int FAIL_WITH_VOICEFILE_TO_BIG = 3; // 语音文件超过大小
    public static final int FAIL_WITH_VOICEFILE_CANT_READ = 4; // 语音文件读取异常
    public static final int FAIL_WITH_CONNECTION_BETWEEN_DM_AND_WEAR = 5; // 手机与wear断开
                                                                    // 连接

    public static final int FAIL_WITH_EXCEED_MAX_RQE_NUM_OF_HEAD_ICON = 6; // 超过req限制
    public static final int FAIL_WITH_WECHAT_NOT_SUPPORT = 7; // 微信不支持


    /**
     * errCode is stored unchecked, so a value outside 0 to 7 survives parceling unchanged.
     */
    public WeChatApiResult(int errCode, long lApiReqId) {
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int then long. The private Parcel constructor reads them back in this order,
        // so any change here needs a matching change there.
        dest.writeInt(m_nErrCode);
        dest.writeLong(m_lApiReqId);
    }

    public static final Creator<WeChatApiResult> CREATOR = new Creator<WeChatApiResult>() {
        public WeChatApiResult createFromParcel(Parcel source) {
            return new WeChatApiResult(source);
        }

        public WeChatApiResult[] newArray(int size) {
            return new WeChatApiResult[size];
        }
    };

    /**
     * Only CREATOR calls this, to rebuild an instance from parcel data.
     */
    private WeChatApiResult(Parcel source) {
        m_nErrCode = source.readInt();
        m_lApiReqId = source.readLong();
    }
}
