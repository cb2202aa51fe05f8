/*
 * Describes one request as a Parcelable: an application session id, the caller's package name, a
 * task type and a free-form data string. The constructor and setType accept any int, so nothing
 * here limits mType to WEATHER_TASK or LOCATION_TASK. writeToParcel writes long, string, int,
 * string, and CREATOR reads the fields back in that same order.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class LBSRequestPackage implements Parcelable{
	public long mAPPSession;
	public String mPackageName;
	public String mData;
	public int mType;
	/**
	 * The two task kinds are the distinct bit values 1 and 2.
	 */
	public final static int WEATHER_TASK = 0x1;
	public final static int LOCATION_TASK = 0x2;
	public LBSRequestPackage(long aId , String aPackageName, int type, String data)
	{
		mAPPSession = aId;
		mPackageName = aPackageName;
		mType = type;
		mData = data;
	}
	
	public void setSessionId(long id)
	{
		mAPPSession = id;
	}
	
	public long getSessionId()
	{
		return mAPPSession;
	}
	
	public void setPackageName (String packageName)
	{
		mPackageName = packageName;
	}
	
	public String getPackageName()
	{
		return mPackageName;
	}
	
	public void setType(int type)
	{
		mType = type;
	}
	
	public int getType()
	{
		return mType;
	}
	
	public void setData(String data)
	{
		mData = data;
	}
	
	public String getData()
	{
		return mData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire layout that CREATOR.createFromParcel depends on.
		dest.writeLong(mAPPSession);
		dest.writeString(mPackageName);
		dest.writeInt(mType);
		dest.writeString(mData);
	}
	
	public static final Parcelable.Creator<LBSRequestPackage> CREATOR = new Creator<LBSRequestPackage>() {
		
		@Override
		public LBSRequestPackage[] newArray(int size) {
			return new LBSRequestPackage[size];
		}
		
		@Override
		public LBSRequestPackage createFromParcel(Parcel source) {
			if (source == null){
				Log.d("HttpPackage", "error may happen");
			}
			// Java evaluates arguments left to right, so the reads run long, string, int, string,
			// which matches the write order and the constructor's parameter order.
			return new LBSRequestPackage(source.readLong(),source.readString(),source.readInt(),source.readString());
		}
	};
}
