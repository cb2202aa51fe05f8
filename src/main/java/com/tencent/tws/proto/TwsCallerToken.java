/*
 * Holds a calling app's identity as two strings that readFrom requires, so a buffer lacking either
 * tag fails to decode. equals compares both strings through JceUtil.equals. clone is the shallow
 * copy from Object.clone. display and displaySimple write both fields, in tag order, through
 * JceDisplayer for logging.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The calling app's identity: package name under tag 0 and signature under tag 1.
 */
public final class TwsCallerToken extends JceStruct implements Cloneable {

	/**
	 * className and fullClassName return fixed strings that do not depend on the instance's
	 * contents.
	 */
	public String className() {
		return "proto.TwsCallerToken";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.TwsCallerToken";
	}

	public String strPkgName = "";

	public String strSignature = "";

	public TwsCallerToken() {
	}

	public TwsCallerToken(String strPkgName, String strSignature) {
		this.strPkgName = strPkgName;
		this.strSignature = strSignature;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		TwsCallerToken other = (TwsCallerToken) o;
		return (JceUtil.equals(this.strPkgName, other.strPkgName) && JceUtil.equals(this.strSignature, other.strSignature));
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
		Object ret = null;
		try {
			// The copy shares both String fields with the original, which is enough because String
			// is immutable.
			ret = super.clone();
		} catch (CloneNotSupportedException ex) {
			// Only reachable if Object.clone refused, which it does not here because the class
			// implements Cloneable.
			assert false;
		}
		return ret;
	}

	public String getStrPkgName() {
		return strPkgName;
	}

	public String getStrSignature() {
		return strSignature;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(strPkgName, 0);
		_os.write(strSignature, 1);
	}

	public void readFrom(JceInputStream _is) {
		// readString is called with required set to true, so a missing tag 0 or tag 1 throws
		// before any field of this instance has changed.
		this.strPkgName = _is.readString(0, true);
		this.strSignature = _is.readString(1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(strPkgName, "strPkgName");
		_ds.display(strSignature, "strSignature");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(strPkgName, true);
		_ds.displaySimple(strSignature, false);
	}
}
