/*
 * Carries four fields (a long request id, a package-name string, an int result code and an int
 * installed flag) and converts them to and from the JCE tagged binary format. writeTo and readFrom
 * use the same tag numbers, 0 to 3, in the same order, so a value written by one instance is read
 * back into the matching field by another. Changing a tag on only one side would put a value into
 * the wrong field or lose it. display and displaySimple render the same four fields as text.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SearchDeviceAppRsp extends JceStruct implements Cloneable {

	public String className() {
		return "proto.SearchDeviceAppRsp";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SearchDeviceAppRsp";
	}

	public SearchDeviceAppRsp() {
	}

	public SearchDeviceAppRsp(long lReqId, String strPkgName, int iResultCode, int iIsInstalled) {
		this.lReqId = lReqId;
		this.strPkgName = strPkgName;
		this.iResultCode = iResultCode;
		this.iIsInstalled = iIsInstalled;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SearchDeviceAppRsp other = (SearchDeviceAppRsp)o;
		return (
			JceUtil.equals( this.lReqId, other.lReqId ) && 
			JceUtil.equals( this.strPkgName, other.strPkgName ) && 
			JceUtil.equals( this.iResultCode, other.iResultCode ) && 
			JceUtil.equals( this.iIsInstalled, other.iIsInstalled ));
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

	/**
	 * Makes a shallow copy through Object.clone, so strPkgName is shared with the original; that
	 * is harmless because strings are immutable. The class implements Cloneable, so the catch
	 * exists only because the checked exception must be handled.
	 */
	@Override
	public Object clone() {
		Object ret = null;
		try {
			ret = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return ret;
	}

	public long getLReqId() {
		return lReqId;
	}

	public void setLReqId(long lReqId) {
		this.lReqId = lReqId;
	}

	public String getStrPkgName() {
		return strPkgName;
	}

	public void setStrPkgName(String strPkgName) {
		this.strPkgName = strPkgName;
	}

	public int getIResultCode() {
		return iResultCode;
	}

	public void setIResultCode(int iResultCode) {
		this.iResultCode = iResultCode;
	}

	public int getIIsInstalled() {
		return iIsInstalled;
	}

	public void setIIsInstalled(int iIsInstalled) {
		this.iIsInstalled = iIsInstalled;
	}

	/**
	 * Tag numbers here must stay identical to those in readFrom; the order of writes follows
	 * ascending tags.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(lReqId, 0);
		_os.write(strPkgName, 1);
		_os.write(iResultCode, 2);
		_os.write(iIsInstalled, 3);
	}

	/**
	 * Each read passes true, marking its tag as required. Passing the current field value selects
	 * the typed overload, such as long for tag 0 and int for tags 2 and 3.
	 */
	public void readFrom(JceInputStream _is) {
		this.lReqId = _is.read(lReqId, 0, true);
		this.strPkgName = _is.readString(1, true);
		this.iResultCode = _is.read(iResultCode, 2, true);
		this.iIsInstalled = _is.read(iIsInstalled, 3, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lReqId, "lReqId");
		_ds.display(strPkgName, "strPkgName");
		_ds.display(iResultCode, "iResultCode");
		_ds.display(iIsInstalled, "iIsInstalled");
	}

	/**
	 * Every field but the last passes true and the last passes false, so a field appended later
	 * should take false and the previous one should switch to true.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(lReqId, true);
		_ds.displaySimple(strPkgName, true);
		_ds.displaySimple(iResultCode, true);
		_ds.displaySimple(iIsInstalled, false);
	}

	/**
	 * A new instance holds 0 here unless the four-argument constructor, the setter or readFrom
	 * sets it.
	 */
	public long lReqId = (long)0;
	// 应用包名
	public String strPkgName = "";
	// 结果码
	public int iResultCode = 0;
	// 是否安装
	public int iIsInstalled = 0;
}
