/*
 * Carries a calendar request or response: ids, command and status codes, a list of CalendaBean
 * events, an optional DeviceInfo and a callback flag. writeTo and readFrom use tags 0 through 7 in
 * field order. readFrom requires tags 0 to 2 and treats the rest as optional. The static
 * cache_datas and cache_deviceInfo samples are passed to the decoder so it can rebuild the list
 * and the nested struct.
 */
package com.tencent.tws.proto;

public final class CalendaInfo extends com.qq.taf.jce.JceStruct implements java.lang.Cloneable {

	public long requestId;

	public int operateType;

	public int platform;

	public int requestCmd;

	public int rspStatus;

	/**
	 * Starts as null and is set only by the full constructor, setDatas or readFrom. writeTo skips
	 * tag 5 while it is null.
	 */
	public java.util.ArrayList<CalendaBean> datas = null;

	/**
	 * Null by default. Like datas, it is written at tag 6 only when non-null.
	 */
	public DeviceInfo deviceInfo;

	/**
	 * Always written at tag 7, including when it holds the default false.
	 */
	public boolean isNeededCallBackInfo;

	/**
	 * datas stays null from its initializer and deviceInfo is set to null, so a fresh instance
	 * writes only tags 0 to 4 and tag 7.
	 */
	public CalendaInfo() {
		this.requestId = 0L;

		this.operateType = 0;

		this.platform = 0;

		this.requestCmd = 0;

		this.rspStatus = 0;

		this.deviceInfo = null;

		this.isNeededCallBackInfo = false;

	}

	/**
	 * Stores the list and DeviceInfo references as given, without copying them.
	 */
	public CalendaInfo(long requestId, int operateType, int platform, int requestCmd, int rspStatus, java.util.ArrayList<CalendaBean> datas, DeviceInfo deviceInfo, boolean isNeededCallBackInfo) {
		this.requestId = requestId;
		this.operateType = operateType;
		this.platform = platform;
		this.requestCmd = requestCmd;
		this.rspStatus = rspStatus;
		this.datas = datas;
		this.deviceInfo = deviceInfo;
		this.isNeededCallBackInfo = isNeededCallBackInfo;
	}

	/**
	 * Returns false for null. Otherwise it compares the eight fields in tag order through
	 * JceUtil.equals, including the datas list and the deviceInfo struct.
	 */
	public final boolean equals(final java.lang.Object o) {
		if (o == null) {
			return false;
		}
		CalendaInfo t = (CalendaInfo) o;
		return (com.qq.taf.jce.JceUtil.equals(this.requestId, t.requestId) && com.qq.taf.jce.JceUtil.equals(this.operateType, t.operateType)
				&& com.qq.taf.jce.JceUtil.equals(this.platform, t.platform) && com.qq.taf.jce.JceUtil.equals(this.requestCmd, t.requestCmd)
				&& com.qq.taf.jce.JceUtil.equals(this.rspStatus, t.rspStatus) && com.qq.taf.jce.JceUtil.equals(this.datas, t.datas)
				&& com.qq.taf.jce.JceUtil.equals(this.deviceInfo, t.deviceInfo) && com.qq.taf.jce.JceUtil.equals(this.isNeededCallBackInfo, t.isNeededCallBackInfo));
	}

	public final int hashCode() {
		try {
			throw new java.lang.Exception("Need define key first!");
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public final java.lang.String className() {
		return "proto.CalendaInfo";
	}

	public final java.lang.String fullClassName() {
		return "com.tencent.tws.proto.CalendaInfo";
	}

	public final java.lang.Object clone() {
		java.lang.Object o = null;
		try {
			o = super.clone();
		} catch (java.lang.CloneNotSupportedException ex) {
			assert false; // never happen
		}
		return o;
	}

	public final long getRequestId() {
		return requestId;
	}

	public final void setRequestId(final long requestId) {
		this.requestId = requestId;
	}

	public final int getOperateType() {
		return operateType;
	}

	public final void setOperateType(final int operateType) {
		this.operateType = operateType;
	}

	public final int getPlatform() {
		return platform;
	}

	public final void setPlatform(final int platform) {
		this.platform = platform;
	}

	public final int getRequestCmd() {
		return requestCmd;
	}

	public final void setRequestCmd(final int requestCmd) {
		this.requestCmd = requestCmd;
	}

	public final int getRspStatus() {
		return rspStatus;
	}

	public final void setRspStatus(final int rspStatus) {
		this.rspStatus = rspStatus;
	}

	public final java.util.ArrayList<CalendaBean> getDatas() {
		return datas;
	}

	public final void setDatas(final java.util.ArrayList<CalendaBean> datas) {
		this.datas = datas;
	}

	public final DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public final void setDeviceInfo(final DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public final boolean getIsNeededCallBackInfo() {
		return isNeededCallBackInfo;
	}

	public final void setIsNeededCallBackInfo(final boolean isNeededCallBackInfo) {
		this.isNeededCallBackInfo = isNeededCallBackInfo;
	}

	/**
	 * Writes numeric tags 0 to 4 unconditionally, tags 5 and 6 only when their objects are
	 * non-null, and then the flag at tag 7.
	 */
	public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.requestId, 0);
		_os.write(this.operateType, 1);
		_os.write(this.platform, 2);
		_os.write(this.requestCmd, 3);
		_os.write(this.rspStatus, 4);
		if (null != this.datas) {
			_os.write(this.datas, 5);
		}
		if (null != this.deviceInfo) {
			_os.write(this.deviceInfo, 6);
		}
		_os.write(this.isNeededCallBackInfo, 7);
	}

	static int cache_operateType = 0;

	static int cache_platform = 0;

	static int cache_requestCmd = 0;

	static int cache_rspStatus = 0;

	/**
	 * A list holding one default CalendaBean. readFrom hands it to the stream as a typed sample
	 * for tag 5, so the decoded list is built from CalendaBean elements.
	 */
	static java.util.ArrayList<CalendaBean> cache_datas;
	static {
		cache_datas = new java.util.ArrayList<CalendaBean>();
		CalendaBean _tmp = new CalendaBean();
		cache_datas.add(_tmp);
	}

	/**
	 * A default DeviceInfo used the same way as a sample for tag 6.
	 */
	static DeviceInfo cache_deviceInfo;
	static {
		cache_deviceInfo = new DeviceInfo();
	}

	/**
	 * Tags 0 to 2 are required, so a stream missing requestId, operateType or platform cannot be
	 * decoded. The other tags fall back to the value passed in.
	 */
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.requestId = _is.read(requestId, 0, true);
		this.operateType = _is.read(operateType, 1, true);
		this.platform = _is.read(platform, 2, true);
		this.requestCmd = _is.read(requestCmd, 3, false);
		this.rspStatus = _is.read(rspStatus, 4, false);
		// The decoder returns Object, so the result is cast back to the list type.
		this.datas = (java.util.ArrayList<CalendaBean>) _is.read(cache_datas, 5, false);
		this.deviceInfo = (DeviceInfo) _is.read(cache_deviceInfo, 6, false);
		this.isNeededCallBackInfo = _is.read(isNeededCallBackInfo, 7, false);
	}

	public final void display(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(requestId, "requestId");
		_ds.display(operateType, "operateType");
		_ds.display(platform, "platform");
		_ds.display(requestCmd, "requestCmd");
		_ds.display(rspStatus, "rspStatus");
		_ds.display(datas, "datas");
		_ds.display(deviceInfo, "deviceInfo");
		_ds.display(isNeededCallBackInfo, "isNeededCallBackInfo");
	}

	/**
	 * Prints values in tag order. The separator flag is false only for the final
	 * isNeededCallBackInfo.
	 */
	public final void displaySimple(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(requestId, true);
		_ds.displaySimple(operateType, true);
		_ds.displaySimple(platform, true);
		_ds.displaySimple(requestCmd, true);
		_ds.displaySimple(rspStatus, true);
		_ds.displaySimple(datas, true);
		_ds.displaySimple(deviceInfo, true);
		_ds.displaySimple(isNeededCallBackInfo, false);
	}
}
