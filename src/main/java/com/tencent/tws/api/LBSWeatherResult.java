/*
 * Bundles an array of WeatherInfo with the request id and result code, and sends them across
 * Binder as a Parcelable. The array is written with writeTypedArray and rebuilt with
 * createTypedArray through WeatherInfo.CREATOR, so a null array stays null on the receiving side.
 * The long and the int follow the array in a fixed order.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LBSWeatherResult implements Parcelable {

	private WeatherInfo[] mWeatherInfos;
	public long mRequestId;
	public int mResultCode;
	
	/**
	 * Leaves mWeatherInfos null and both numbers at 0; toString and writeToParcel both accept the
	 * null array.
	 */
	public LBSWeatherResult(){
		
	}
	
	public LBSWeatherResult(WeatherInfo[] infos, long requestId, int resultCode){
		mWeatherInfos = infos;
		mRequestId = requestId;
		mResultCode = resultCode;
	}
	
	/**
	 * Returns the stored array itself, so changes to its elements show up in this object.
	 */
	public WeatherInfo[] getWeatherInfos(){
		return mWeatherInfos;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedArray(mWeatherInfos, flags);
		dest.writeLong(mRequestId);
		dest.writeInt(mResultCode);
	}
	
	public static final Parcelable.Creator<LBSWeatherResult> CREATOR = new Creator<LBSWeatherResult>() {

		@Override
		public LBSWeatherResult[] newArray(int size) {
			return new LBSWeatherResult[size];
		}

		@Override
		public LBSWeatherResult createFromParcel(Parcel source) {
			return new LBSWeatherResult(source);
		}
	};

	private LBSWeatherResult(Parcel source) {
		// The array must be read first because writeToParcel wrote it first.
		mWeatherInfos = source.createTypedArray(WeatherInfo.CREATOR);
		mRequestId = source.readLong();
		mResultCode = source.readInt();
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("LBSWeatherResult").append("[");
		if (null != mWeatherInfos){
			for(int i = 0; i < mWeatherInfos.length; ++i){
				// The first element gets the prefix "WeatherInfo:" and later ones get ",
				// WeatherInfo". With two elements A and B the text reads
				// "LBSWeatherResult[WeatherInfo:A, WeatherInfoB, mRequestId:...".
				sb.append(i == 0 ? "WeatherInfo:":", WeatherInfo").append(mWeatherInfos[i].toString());
			}
		}
		
		sb.append(", mRequestId:").append(mRequestId);
		sb.append(", mResultCode:").append(mResultCode);
		sb.append("]");
		return sb.toString();
	}
}
