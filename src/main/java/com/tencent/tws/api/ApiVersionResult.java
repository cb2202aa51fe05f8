/*
 * Parcelable value object that carries an API's name, whether it exists and its version across a
 * Binder boundary.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiVersionResult implements Parcelable {

    private boolean m_bApiExist = false;
    private String m_strApiName = null;
    private long m_lApiVersion = TwsApiVersion.INVALID_API_VERSION;
    private static final int API_EXIST_INT = 1;
    private static final int API_NOT_EXIST_INT = 0;

    /**
     * The parameter spelled bApiExit sets the exists flag; all values are stored as given, with no
     * checks on a null name or a negative version.
     */
    public ApiVersionResult(String strApiName, boolean bApiExit,
            long lApiVersion) {
        super();
        this.m_strApiName = strApiName;
        this.m_bApiExist = bApiExit;
        this.m_lApiVersion = lApiVersion;
    }

    public String apiName() {
        return m_strApiName;
    }

    public boolean apiExist() {
        return m_bApiExist;
    }

    public long apiVersion() {
        return m_lApiVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here (exists flag, name, version) must match the reads in the Parcel
        // constructor; the boolean travels as 1 or 0.
        dest.writeInt(m_bApiExist ? API_EXIST_INT : API_NOT_EXIST_INT);
        dest.writeString(m_strApiName);
        dest.writeLong(m_lApiVersion);
    }

    public static final Parcelable.Creator<ApiVersionResult> CREATOR = new Parcelable.Creator<ApiVersionResult>() {

        @Override
        public ApiVersionResult createFromParcel(Parcel source) {
            return new ApiVersionResult(source);
        }

        @Override
        public ApiVersionResult[] newArray(int size) {
            return new ApiVersionResult[size];
        }
    };

    private ApiVersionResult(Parcel parcel) {
        // Reads back in write order; any int other than 1 becomes false.
        m_bApiExist = (parcel.readInt() == API_EXIST_INT);
        m_strApiName = parcel.readString();
        m_lApiVersion = parcel.readLong();
    }
}
