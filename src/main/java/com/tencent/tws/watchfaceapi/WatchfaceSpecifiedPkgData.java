/*
 * Holds an error code, package name, version code and md5 signature string for one package,
 * parcelled as int, String, int, String. The fields start at 0 and empty strings, so a
 * default-constructed instance has no null strings. Values set later or read from a parcel may
 * still be null.
 */
package com.tencent.tws.watchfaceapi;

import android.os.Parcel;
import android.os.Parcelable;

public final class WatchfaceSpecifiedPkgData implements Parcelable {
    private int enumErrCode = 0;
    private String pkgName = "";
    private int verCode = 0;
    private String md5Signature = "";

    public int getEnumErrCode() {
        return enumErrCode;
    }
    public void setEnumErrCode(int enumErrCode) {
        this.enumErrCode = enumErrCode;
    }
    public String getPkgName() {
        return pkgName;
    }
    /**
     * Accepts null, which replaces the empty default; writeToParcel then writes a null string.
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
    public int getVerCode() {
        return verCode;
    }
    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
    public String getMd5Signature() {
        return md5Signature;
    }
    public void setMd5Signature(String md5Signature) {
        this.md5Signature = md5Signature;
    }
    public WatchfaceSpecifiedPkgData() {
    }
    public WatchfaceSpecifiedPkgData(int enumErrCode, String pkgName, int verCode,
                                     String md5Signature) {
        this.enumErrCode = enumErrCode;
        this.pkgName = pkgName;
        this.verCode = verCode;
        this.md5Signature = md5Signature;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, because the two ints and two
        // strings are read back purely by position.
        dest.writeInt(enumErrCode);
        dest.writeString(pkgName);
        dest.writeInt(verCode);
        dest.writeString(md5Signature);
    }
    public static final Parcelable.Creator<WatchfaceSpecifiedPkgData> CREATOR = new Parcelable.Creator<WatchfaceSpecifiedPkgData>(){
        public WatchfaceSpecifiedPkgData[] newArray(int size) {
            return new WatchfaceSpecifiedPkgData[size];
        }

        public WatchfaceSpecifiedPkgData createFromParcel(Parcel in) {
            return new WatchfaceSpecifiedPkgData(in);
        }

    };

    private WatchfaceSpecifiedPkgData(Parcel in) {
        enumErrCode = in.readInt();
        // Overwrites the empty-string defaults, so a null written by the sender arrives as null
        // rather than as an empty string.
        pkgName = in.readString();
        verCode = in.readInt();
        md5Signature = in.readString();
    }
}
