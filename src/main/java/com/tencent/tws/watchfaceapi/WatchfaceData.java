/*
 * Describes one watchface: package, version, display name, in-use and asset-default flags, an md5
 * signature string and preview image bytes. It serialises itself for Binder so that lists of it
 * can travel in the IWatchfaceService calls. writeToParcel and the private Parcel constructor must
 * list the fields in exactly the same order, because the parcel carries no field names.
 */
package com.tencent.tws.watchfaceapi;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class WatchfaceData implements Parcelable{

    private String pkgName;
    private int verCode;
    private String watchfaceName;
    private boolean isInUse;
    private boolean isAssetDefault;
    private byte[] watchfacePreviewBytes;

    private String md5Signature;

    /**
     * Starts with null strings, a zero version, false flags and a null preview; the parcel writer
     * turns that null preview into an empty array.
     */
    public WatchfaceData() {
    }

    public String getMd5Signature() {
        return md5Signature;
    }

    public void setMd5Signature(String md5Signature) {
        this.md5Signature = md5Signature;
    }

    public String getPkgName() {
        return pkgName;
    }
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
    public int getVerCode() {
        return verCode;
    }
    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
    public String getWatchfaceName() {
        return watchfaceName;
    }
    public void setWatchfaceName(String watchfaceName) {
        this.watchfaceName = watchfaceName;
    }
    public boolean isInUse() {
        return isInUse;
    }
    public void setInUse(boolean isInUse) {
        this.isInUse = isInUse;
    }
    public boolean isAssetDefault() {
        return isAssetDefault;
    }
    public void setAssetDefault(boolean isAssetDefault) {
        this.isAssetDefault = isAssetDefault;
    }
    public byte[] getWatchfacePreviewBytes() {
        return watchfacePreviewBytes;
    }
    /**
     * Stores the caller's array reference without copying, and getWatchfacePreviewBytes returns
     * that same array.
     */
    public void setWatchfacePreviewBytes(byte[] watchfacePreviewBytes) {
        this.watchfacePreviewBytes = watchfacePreviewBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(pkgName);
        dest.writeInt(verCode);
        dest.writeString(watchfaceName);
        // booleans are written as 0 for true, 1 for false
        dest.writeInt(isInUse ? 0 : 1);
        dest.writeInt(isAssetDefault ? 0 : 1);
        dest.writeString(md5Signature);

        // A null preview is sent as an empty one. This explicit length comes before
        // writeByteArray's own length prefix, so the reader sees two length ints.
        byte[] preview = watchfacePreviewBytes != null ? watchfacePreviewBytes : new byte[0];
        // For a 3-byte preview the parcel holds 3, then 3 again from writeByteArray, then the
        // three bytes padded to four.
        dest.writeInt(preview.length);
        dest.writeByteArray(preview);
    }
    public static final Parcelable.Creator<WatchfaceData> CREATOR = new Parcelable.Creator<WatchfaceData>(){
        public WatchfaceData[] newArray(int size) {
            return new WatchfaceData[size];
        }
        public WatchfaceData createFromParcel(Parcel source) {
            return new WatchfaceData(source);
        }
    };
    private WatchfaceData(Parcel source) {
        pkgName = source.readString();
        verCode = source.readInt();
        watchfaceName = source.readString();
        // Inverse of the writer's mapping: 0 decodes to true, and any other value to false.
        isInUse = 0 == source.readInt();
        isAssetDefault = 0 == source.readInt();
        md5Signature = source.readString();

        int len = source.readInt();
        // dataAvail is the number of unread bytes, so a length beyond it cannot be real. Rejecting
        // it before allocating stops a corrupt parcel from requesting a huge array.
        if (len < 0 || len > source.dataAvail()) {
            throw new BadParcelableException("Invalid preview length: " + len);
        }
        watchfacePreviewBytes = new byte[len];
        // readByteArray reads the second length prefix and throws unless it equals len, so a
        // parcel whose two lengths differ fails here.
        source.readByteArray(watchfacePreviewBytes);
    }
}
