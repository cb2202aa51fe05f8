/*
 * Describes a watch device as sixteen tagged fields: eleven identity and version strings, a nested
 * AccountInfoProto, three further strings and an integer model id. writeTo and readFrom share one
 * tag numbering, 0 to 15 in declaration order. Tags 0 to 11 are always written and are read as
 * required, while tags 12 to 15 are optional on read, and their three strings are written only
 * when non-null. display and displaySimple print the fields in the same order, and equals compares
 * all sixteen with JceUtil.equals.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WatchDeviceInfo extends JceStruct implements Cloneable {

	public String className() {
		return "proto.WatchDeviceInfo";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.WatchDeviceInfo";
	}

	public String strQua;

	public void setStrQua(String strQua) {
		this.strQua = strQua;
	}

	public String getStrQua() {
		return this.strQua;
	}

	public String strAndroidOsVer;

	public void setStrAndroidOsVer(String strAndroidOsVer) {
		this.strAndroidOsVer = strAndroidOsVer;
	}

	public String getStrAndroidOsVer() {
		return this.strAndroidOsVer;
	}

	public String strWatchDeviceId;

	public void setStrWatchDeviceId(String strWatchDeviceId) {
		this.strWatchDeviceId = strWatchDeviceId;
	}

	public String getStrWatchDeviceId() {
		return this.strWatchDeviceId;
	}

	public String strTosVer;

	public void setStrTosVer(String strTosVer) {
		this.strTosVer = strTosVer;
	}

	public String getStrTosVer() {
		return this.strTosVer;
	}

	public String strVendorName;

	public void setStrVendorName(String strVendorName) {
		this.strVendorName = strVendorName;
	}

	public String getStrVendorName() {
		return this.strVendorName;
	}

	public String strProductName;

	public void setStrProductName(String strProductName) {
		this.strProductName = strProductName;
	}

	public String getStrProductName() {
		return this.strProductName;
	}

	public String strBuildNo;

	public void setStrBuildNo(String strBuildNo) {
		this.strBuildNo = strBuildNo;
	}

	public String getStrBuildNo() {
		return this.strBuildNo;
	}

	public String strSn;

	public void setStrSn(String strSn) {
		this.strSn = strSn;
	}

	public String getStrSn() {
		return this.strSn;
	}

	public String strCHID;

	public void setStrCHID(String strCHID) {
		this.strCHID = strCHID;
	}

	public String getStrCHID() {
		return this.strCHID;
	}

	public String strLC;

	public void setStrLC(String strLC) {
		this.strLC = strLC;
	}

	public String getStrLC() {
		return this.strLC;
	}

	public String strLCID;

	public void setStrLCID(String strLCID) {
		this.strLCID = strLCID;
	}

	public String getStrLCID() {
		return this.strLCID;
	}

	/**
	 * This is the only nested struct field. It starts null on a default instance and is written
	 * under tag 11, which readFrom requires.
	 */
	public AccountInfoProto oAccountInfo;

	public void setOAccountInfo(AccountInfoProto oAccountInfo) {
		this.oAccountInfo = oAccountInfo;
	}

	public AccountInfoProto getOAccountInfo() {
		return this.oAccountInfo;
	}

	public String strTosBuildType;

	public void setStrTosBuildType(String strTosBuildType) {
		this.strTosBuildType = strTosBuildType;
	}

	public String getStrTosBuildType() {
		return this.strTosBuildType;
	}

	public String strWatchModel;

	public void setStrWatchModel(String strWatchModel) {
		this.strWatchModel = strWatchModel;
	}

	public String getStrWatchModel() {
		return this.strWatchModel;
	}

	public int nWatchModelId;

	public void setNWatchModelId(int nWatchModelId) {
		this.nWatchModelId = nWatchModelId;
	}

	public int getNWatchModelId() {
		return this.nWatchModelId;
	}

	public String strTosModel;

	public void setStrTosModel(String strTosModel) {
		this.strTosModel = strTosModel;
	}

	public String getStrTosModel() {
		return this.strTosModel;
	}

	/**
	 * Every string starts empty and the model id starts at 0; only the nested account starts null.
	 */
	public WatchDeviceInfo() {
		this.strQua = "";
		this.strAndroidOsVer = "";
		this.strWatchDeviceId = "";
		this.strTosVer = "";
		this.strVendorName = "";
		this.strProductName = "";
		this.strBuildNo = "";
		this.strSn = "";
		this.strCHID = "";
		this.strLC = "";
		this.strLCID = "";
		this.oAccountInfo = null;
		this.strTosBuildType = "";
		this.strWatchModel = "";
		this.nWatchModelId = 0;
		this.strTosModel = "";
	}

	/**
	 * Each argument is stored as given, in tag order 0 to 15. writeTo writes the strings for tags
	 * 0 to 10 without a null check, whereas it skips the strings for tags 12, 13 and 15 when they
	 * are null.
	 */
	public WatchDeviceInfo(String strQua, String strAndroidOsVer,
			String strWatchDeviceId, String strTosVer, String strVendorName,
			String strProductName, String strBuildNo, String strSn,
			String strCHID, String strLC, String strLCID,
			AccountInfoProto oAccountInfo, String strTosBuildType,
			String strWatchModel, int nWatchModelId, String strTosModel) {
		this.strQua = strQua;
		this.strAndroidOsVer = strAndroidOsVer;
		this.strWatchDeviceId = strWatchDeviceId;
		this.strTosVer = strTosVer;
		this.strVendorName = strVendorName;
		this.strProductName = strProductName;
		this.strBuildNo = strBuildNo;
		this.strSn = strSn;
		this.strCHID = strCHID;
		this.strLC = strLC;
		this.strLCID = strLCID;
		this.oAccountInfo = oAccountInfo;
		this.strTosBuildType = strTosBuildType;
		this.strWatchModel = strWatchModel;
		this.nWatchModelId = nWatchModelId;
		this.strTosModel = strTosModel;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		WatchDeviceInfo t = (WatchDeviceInfo) o;
		return (JceUtil.equals(this.strQua, t.strQua)
				&& JceUtil.equals(this.strAndroidOsVer, t.strAndroidOsVer)
				&& JceUtil.equals(this.strWatchDeviceId, t.strWatchDeviceId)
				&& JceUtil.equals(this.strTosVer, t.strTosVer)
				&& JceUtil.equals(this.strVendorName, t.strVendorName)
				&& JceUtil.equals(this.strProductName, t.strProductName)
				&& JceUtil.equals(this.strBuildNo, t.strBuildNo)
				&& JceUtil.equals(this.strSn, t.strSn)
				&& JceUtil.equals(this.strCHID, t.strCHID)
				&& JceUtil.equals(this.strLC, t.strLC)
				&& JceUtil.equals(this.strLCID, t.strLCID)
				&& JceUtil.equals(this.oAccountInfo, t.oAccountInfo)
				&& JceUtil.equals(this.strTosBuildType, t.strTosBuildType)
				&& JceUtil.equals(this.strWatchModel, t.strWatchModel)
				&& JceUtil.equals(this.nWatchModelId, t.nWatchModelId) && JceUtil
					.equals(this.strTosModel, t.strTosModel));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone copies fields shallowly, so the clone and the original share one
			// AccountInfoProto instance; the strings are immutable and need no copy.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Tags 0 to 11 are written without null checks, matching the required reads in readFrom;
		// each tag number here must stay in step with that method.
		_os.write(strQua, 0);
		_os.write(strAndroidOsVer, 1);
		_os.write(strWatchDeviceId, 2);
		_os.write(strTosVer, 3);
		_os.write(strVendorName, 4);
		_os.write(strProductName, 5);
		_os.write(strBuildNo, 6);
		_os.write(strSn, 7);
		_os.write(strCHID, 8);
		_os.write(strLC, 9);
		_os.write(strLCID, 10);
		_os.write(oAccountInfo, 11);
		// Only these three optional strings are guarded. A null value leaves its tag out, which
		// readFrom accepts because tags 12, 13 and 15 are not required.
		if (null != strTosBuildType) {
			_os.write(strTosBuildType, 12);
		}
		if (null != strWatchModel) {
			_os.write(strWatchModel, 13);
		}
		// The model id is a primitive int, so it is always present in the output even though the
		// reader treats tag 14 as optional.
		_os.write(nWatchModelId, 14);
		if (null != strTosModel) {
			_os.write(strTosModel, 15);
		}
	}

	/**
	 * Eagerly created static template, shared by all instances and handed to the stream as the
	 * type for decoding tag 11.
	 */
	static AccountInfoProto cache_oAccountInfo = new AccountInfoProto();

	@Override
	public void readFrom(JceInputStream _is) {
		// Reads follow the ascending tag order used by writeTo; the true flag marks each of tags 0
		// to 11 as required.
		this.strQua = _is.readString(0, true);

		this.strAndroidOsVer = _is.readString(1, true);

		this.strWatchDeviceId = _is.readString(2, true);

		this.strTosVer = _is.readString(3, true);

		this.strVendorName = _is.readString(4, true);

		this.strProductName = _is.readString(5, true);

		this.strBuildNo = _is.readString(6, true);

		this.strSn = _is.readString(7, true);

		this.strCHID = _is.readString(8, true);

		this.strLC = _is.readString(9, true);

		this.strLCID = _is.readString(10, true);

		// The stream decodes tag 11 using the shared template's type, and the result is cast back
		// to AccountInfoProto.
		this.oAccountInfo = (AccountInfoProto) _is.read(cache_oAccountInfo, 11,
				true);

		this.strTosBuildType = _is.readString(12, false);

		this.strWatchModel = _is.readString(13, false);

		// If tag 14 is missing, nWatchModelId keeps its current value because that value is passed
		// as the default; for example, it stays 0 on an instance built with the no-argument
		// constructor.
		this.nWatchModelId = _is.read(this.nWatchModelId, 14, false);

		this.strTosModel = _is.readString(15, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.strQua, "strQua");
		_ds.display(this.strAndroidOsVer, "strAndroidOsVer");
		_ds.display(this.strWatchDeviceId, "strWatchDeviceId");
		_ds.display(this.strTosVer, "strTosVer");
		_ds.display(this.strVendorName, "strVendorName");
		_ds.display(this.strProductName, "strProductName");
		_ds.display(this.strBuildNo, "strBuildNo");
		_ds.display(this.strSn, "strSn");
		_ds.display(this.strCHID, "strCHID");
		_ds.display(this.strLC, "strLC");
		_ds.display(this.strLCID, "strLCID");
		_ds.display(this.oAccountInfo, "oAccountInfo");
		_ds.display(this.strTosBuildType, "strTosBuildType");
		_ds.display(this.strWatchModel, "strWatchModel");
		_ds.display(this.nWatchModelId, "nWatchModelId");
		_ds.display(this.strTosModel, "strTosModel");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Each field passes true except strTosModel, the last one, so separators go only between
		// fields.
		_ds.displaySimple(this.strQua, true);
		_ds.displaySimple(this.strAndroidOsVer, true);
		_ds.displaySimple(this.strWatchDeviceId, true);
		_ds.displaySimple(this.strTosVer, true);
		_ds.displaySimple(this.strVendorName, true);
		_ds.displaySimple(this.strProductName, true);
		_ds.displaySimple(this.strBuildNo, true);
		_ds.displaySimple(this.strSn, true);
		_ds.displaySimple(this.strCHID, true);
		_ds.displaySimple(this.strLC, true);
		_ds.displaySimple(this.strLCID, true);
		_ds.displaySimple(this.oAccountInfo, true);
		_ds.displaySimple(this.strTosBuildType, true);
		_ds.displaySimple(this.strWatchModel, true);
		_ds.displaySimple(this.nWatchModelId, true);
		_ds.displaySimple(this.strTosModel, false);
	}

}
