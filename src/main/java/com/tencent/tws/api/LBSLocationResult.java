/*
 * Carries one location lookup result across Binder as a Parcelable: latitude and longitude, an
 * address hierarchy from nation down to street number, a result code and the request id it
 * answers. Callers build instances through the static factory, and receivers rebuild them through
 * CREATOR, which calls the private Parcel constructor. writeToParcel and that constructor must
 * handle the same fields in the same order and with the same types, or every later field is read
 * from the wrong bytes.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LBSLocationResult implements Parcelable {

	// 地址信息
	public double m_dLatitude = 0;
	public double m_dLongitude = 0;
	public String m_strNation = "";
	public String m_strProvince = "";
	public String m_strCity = "";
	public String m_strDistrict = "";
	public String m_strTown = "";
	public String m_strVillage = "";
	public String m_strStreet = "";
	public String m_strStreetNo = "";

	/**
	 * The default 0 equals LbsResultCode.RESULT_SUCCESS.
	 */
	public int m_iResultCode = 0;

	// requestId
	public long m_lRequestId = 0;
	
	/**
	 * Both constructors are private, so this factory is the only way to build a populated instance
	 * outside of unparcelling. Strings are stored as given, so passing null replaces the ""
	 * defaults with null.
	 */
	public static LBSLocationResult createLBSLocationResult(double latitude,
			double longitude, String nation, String province, String city,
			String district, String town, String vallage, String street,
			String streetNo, int resultCode, long requestId) {
		return new LBSLocationResult(latitude, longitude, nation, province,
				city, district, town, vallage, street, streetNo, resultCode,
				requestId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here (two doubles, eight strings, an int, a long) is the wire layout that the
		// Parcel constructor below reads back.
		dest.writeDouble(this.m_dLatitude);
		dest.writeDouble(this.m_dLongitude);
		dest.writeString(this.m_strNation);
		dest.writeString(this.m_strProvince);
		dest.writeString(this.m_strCity);
		dest.writeString(this.m_strDistrict);
		dest.writeString(this.m_strTown);
		dest.writeString(this.m_strVillage);
		dest.writeString(this.m_strStreet);
		dest.writeString(this.m_strStreetNo);
		dest.writeInt(this.m_iResultCode);
		dest.writeLong(this.m_lRequestId);
	}

	public static final Parcelable.Creator<LBSLocationResult> CREATOR = new Creator<LBSLocationResult>() {

		@Override
		public LBSLocationResult[] newArray(int size) {
			return new LBSLocationResult[size];
		}

		@Override
		public LBSLocationResult createFromParcel(Parcel source) {
			return new LBSLocationResult(source);
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. A string that was null when
	 * written comes back as null, not as "".
	 */
	private LBSLocationResult(Parcel source) {
		this.m_dLatitude = source.readDouble();
		this.m_dLongitude = source.readDouble();
		this.m_strNation = source.readString();
		this.m_strProvince = source.readString();
		this.m_strCity = source.readString();
		this.m_strDistrict = source.readString();
		this.m_strTown = source.readString();
		this.m_strVillage = source.readString();
		this.m_strStreet = source.readString();
		this.m_strStreetNo = source.readString();
		this.m_iResultCode = source.readInt();
		this.m_lRequestId = source.readLong();
	}

	/**
	 * Copies the arguments straight into the fields with no validation; the vallage argument fills
	 * m_strVillage.
	 */
	private LBSLocationResult(double latitude, double longitude,
			String nation, String province, String city, String district,
			String town, String vallage, String street, String streetNo,
			int resultCode, long requestId) {
		this.m_dLatitude = latitude;
		this.m_dLongitude = longitude;
		this.m_strNation = nation;
		this.m_strProvince = province;
		this.m_strCity = city;
		this.m_strDistrict = district;
		this.m_strTown = town;
		this.m_strVillage = vallage;
		this.m_strStreet = street;
		this.m_strStreetNo = streetNo;

		this.m_iResultCode = resultCode;
		this.m_lRequestId = requestId;

	}

	@Override
	public String toString() {
		// StringBuilder.append writes a null string field as the text "null", so a null field does
		// not throw here.
		StringBuilder sb = new StringBuilder();
		sb.append("LBSLocationResult").append("[");
		sb.append("m_dLatitude:").append(this.m_dLatitude);
		sb.append(", m_dLongitude:").append(this.m_dLongitude);
		sb.append(", m_strNation:").append(this.m_strNation);
		sb.append(", m_strProvince:").append(this.m_strProvince);
		sb.append(", m_strCity:").append(this.m_strCity);
		sb.append(", m_strDistrict:").append(this.m_strDistrict);
		sb.append(", m_strTown:").append(this.m_strTown);
		sb.append(", m_strVillage:").append(this.m_strVillage);
		sb.append(", m_strStreet:").append(this.m_strStreet);
		sb.append(", m_strStreetNo:").append(this.m_strStreetNo);
		sb.append(", m_iResultCode:").append(this.m_iResultCode);
		sb.append(", m_lRequestId:").append(this.m_lRequestId);
		sb.append("]");
		return sb.toString();
	}
}
