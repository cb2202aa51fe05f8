/*
 * Carries the outcome of one pass-through send across processes: the request id it answers and a
 * result code from the constants below. writeToParcel writes the id as a long and then the code as
 * an int, and the private Parcel constructor used by CREATOR reads them back in that same order,
 * so the two must change together. The manager's result receiver looks up reqIdRespondTo among the
 * ids returned by sendData to find the waiting listener, and passes errCode to it.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is the interface of pass-through message exchange between two TWS apps.
 *
 * typical usage of sdk in sender:
 * {@code
 *      PassThroughManager.getInstance(TestActivity.this).sendData("test data",
                        "target package name", new PassThroughManager.PassThroughSendDataResultListener() {
                    @Override
                    public void onReceiveSendDataResult(int nResult) {
                        String strDisplaay = null;
                        switch (nResult) {
                            case PassThroughDataResultInfo.SUC:
                                strDisplaay = "send suc";
                                break;
                            case PassThroughDataResultInfo.FAIL_WITH_NETWORK:
                                strDisplaay = "send failed";
                                break;
                            case PassThroughDataResultInfo.FAIL_WITH_NO_RECEIVER:
                                strDisplaay = "not receiver";
                                break;
                        }
                        Toast.makeText(TestActivity.this, strDisplaay, Toast.LENGTH_LONG).show();
                    }
                });
 * }
 *
 * typical usage of sdk in receiver:
 * {@code
 *      PassThroughManager.getInstance(TestActivity.this).regDataRecver(new PassThroughManager.PassThroughReceiveDataListener() {
                    @Override
                    public void onReceivePassThroughResult(int nResult, String data) {
                        Toast.makeText(TestActivity.this, data, Toast.LENGTH_LONG).show();
                    }
                });

 * }
 */
public  class PassThroughDataResultInfo implements Parcelable {

    /**
     * These codes reach listeners as nResult. Broadcast results may carry any of them. Locally,
     * the manager reports SUC for received data, FAIL_WITH_NETWORK when the service returns a
     * non-positive request id, and FAIL_WITH_REG_APP_NOT_INSTALLED when registration returns
     * false.
     */
    public static final int SUC = 0;
    public static final int FAIL_WITH_NO_RECEIVER = 1;
    public static final int FAIL_WITH_NETWORK = 2;
    public static final int FAIL_WITH_API_NO_COMPATIBLE = 3;
    public static final int FAIL_WITH_REG_APP_NOT_INSTALLED = 4;
    public static final int FAIL_WITH_REG_APP_SIGNATURE_NO_EQUAL_SEND_APP = 5;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; it is read back in this same order in the Parcel
        // constructor.
        dest.writeLong(m_lReqIdRepondsTo);
        dest.writeInt(m_nResult);
    }

    /**
     * No validation: any id and any int code are accepted and carried through as given.
     */
    public PassThroughDataResultInfo(long lReqIdRepondedTo, int nResult) {
        m_lReqIdRepondsTo = lReqIdRepondedTo;
        m_nResult = nResult;
    }

    public long reqIdRespondTo() {
        return m_lReqIdRepondsTo;
    }

    public int errCode() {
        return m_nResult;
    }


    /**
     * Parcel requires this public static field to rebuild instances received through
     * getParcelableExtra.
     */
    public static final Creator<PassThroughDataResultInfo> CREATOR = new Creator<PassThroughDataResultInfo>() {
        @Override
        public PassThroughDataResultInfo createFromParcel(Parcel source) {
            return new PassThroughDataResultInfo(source);
        }

        @Override
        public PassThroughDataResultInfo[] newArray(int size) {
            return new PassThroughDataResultInfo[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly: long first, then int. Otherwise the id and the code
     * come back corrupted.
     */
    private PassThroughDataResultInfo(Parcel in) {
        m_lReqIdRepondsTo = in.readLong();
        m_nResult = in.readInt();
    }

    private long m_lReqIdRepondsTo;
    private int m_nResult;

}
