/*
 * Wraps a single int, reqType, as a JCE struct written and read at tag 0, with display helpers for
 * logging. No range is enforced on reqType, so any int round-trips unchanged.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SetForeOrBackgroundModeReq extends JceStruct implements Cloneable {

	public String className() {
		return "proto.SetForeOrBackgroundModeReq";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SetForeOrBackgroundModeReq";
	}

	public SetForeOrBackgroundModeReq() {
	}

	public SetForeOrBackgroundModeReq(int reqType) {
		this.reqType = reqType;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SetForeOrBackgroundModeReq other = (SetForeOrBackgroundModeReq)o;
		return (
			JceUtil.equals( this.reqType, other.reqType ));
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
	 * Shallow copy; with only an int field the clone is fully independent.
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

	public int getReqType() {
		return reqType;
	}

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}

	/**
	 * Tag 0 must match readFrom.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(reqType, 0);
	}

	static int cache_reqType = 0;

	/**
	 * Tag 0 is required; the current reqType selects the int overload.
	 */
	public void readFrom(JceInputStream _is) {
		this.reqType = _is.read(reqType, 0, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(reqType, "reqType");
	}

	/**
	 * With one field, it passes false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(reqType, false);
	}

	public int reqType = 0;
}
