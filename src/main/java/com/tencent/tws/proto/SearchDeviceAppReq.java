/*
 * Jce request struct pairing a long request id at tag 0 with a package name at tag 1. Both fields
 * are written unconditionally and both are required on read, so each stream must carry both tags.
 * Equality compares the two fields through JceUtil.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 查询是否安装插件包的请求结构
 */
public final class SearchDeviceAppReq extends JceStruct implements Cloneable {

	public String className() {
		return "proto.SearchDeviceAppReq";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SearchDeviceAppReq";
	}

	/**
	 * 请求id
	 */
	public long lReqId = 0;

	public long getLReqId() {
		return lReqId;
	}

	public void setLReqId(long lReqId) {
		this.lReqId = lReqId;
	}

	/**
	 * 查询的包名
	 */
	public String strPkgName = "";

	public String getStrPkgName() {
		return strPkgName;
	}

	public void setStrPkgName(String strPkgName) {
		this.strPkgName = strPkgName;
	}

	public SearchDeviceAppReq() {
	}

	public SearchDeviceAppReq(long lReqId, String strPkgName) {
		this.lReqId = lReqId;
		this.strPkgName = strPkgName;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SearchDeviceAppReq t = (SearchDeviceAppReq) o;
		return (JceUtil.equals(this.lReqId, t.lReqId) && JceUtil.equals(
				this.strPkgName, t.strPkgName));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Order and tags must match readFrom. For example, new SearchDeviceAppReq(7, "x") writes 7
		// at tag 0 and "x" at tag 1, and readFrom restores both.
		_os.write(this.lReqId, 0);
		// Written without a null check, so strPkgName must stay non-null, as its "" default keeps
		// it.
		_os.write(this.strPkgName, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.lReqId = _is.read(this.lReqId, 0, true);
		// Required read: a stream lacking tag 1 fails rather than leaving the "" default in place.
		this.strPkgName = _is.readString(1, true);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lReqId, "lReqId");
		_ds.display(this.strPkgName, "strPkgName");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.lReqId, true);
		// false marks the last field, matching the separator pattern of the other structs.
		_ds.displaySimple(this.strPkgName, false);
	}
}
