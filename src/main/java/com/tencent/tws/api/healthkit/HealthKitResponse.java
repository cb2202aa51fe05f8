/*
 * Parcelable result carried in the response broadcast. It holds a request id that either matches
 * the id the service returned or is a negative broadcast id, a result type, and a list of Health
 * records.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HealthKitResponse implements Parcelable {

    /**
     * 成功
     */
    public static final int SUC = 0;
    /**
     * 本地数据不存在
     */
    public static final int FAIL_WITH_NO_CONTENT = 1;

    /**
     * These negative ids are kept apart from request ids. The manager sends -4 to all heart-rate
     * listeners and treats every other id, this one included, as a step response.
     */
    public static final int REQID_STEP_COUNTER_BROADCAST = -3;
    public static final int REQID_HEART_RATE_BROADCAST = -4;

    public long reqId = 0;
    public int resultType = SUC;
    public List<Health> datas = null;

    public long getReqId() {
        return reqId;
    }

    public void setReqId(long reqId) {
        this.reqId = reqId;
    }

    /**
     * @return
     * com.tencent.tws.api.healthkit.HealthKitResponse.SUC
     * com.tencent.tws.api.healthkit.HealthKitResponse.FAIL_WITH_NO_CONTENT
     */
    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public List<Health> getData() {
        return datas;
    }

    public void setData(List<Health> data) {
        this.datas = data;
    }


    /**
     * Starting with an empty list gives readTypedList a list to fill when a response is built from
     * a Parcel.
     */
    public HealthKitResponse() {
        datas = new ArrayList<Health>();
    }


    public HealthKitResponse(long reqId ,int resultType ,List<Health> ds){
        this.reqId = reqId ;
        this.resultType = resultType;
        this.datas = ds;
    }

    public final static Creator<HealthKitResponse> CREATOR = new Creator<HealthKitResponse>() {

        @Override
        public HealthKitResponse createFromParcel(Parcel source) {
            return new HealthKitResponse(source);
        }

        @Override
        public HealthKitResponse[] newArray(int size) {
            return new HealthKitResponse[size];
        }
    };

    public HealthKitResponse(Parcel source) {
        this();
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        // The read order reqId, resultType, datas must match writeToParcel exactly, or every later
        // field is misread.
        reqId = source.readLong();
        resultType = source.readInt();
        source.readTypedList(datas, Health.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reqId);
        dest.writeInt(resultType);
        dest.writeTypedList(datas);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("HealthKitResponse[");
        sb.append("reqId:").append(reqId);
        sb.append(", resultType:").append(resultType);
        if(datas != null){
            for(int i=0; i<datas.size(); i++){
                sb.append(", data[" + i + "]:").append(datas.get(i).toString());
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
