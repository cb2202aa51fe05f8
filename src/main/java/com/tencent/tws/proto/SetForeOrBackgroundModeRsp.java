/*
 * JCE struct that adds value equality, cloning and text display to its two tagged fields.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Reply to SetForeOrBackgroundModeReq: the request's msg id under tag 0 and errCode (0 is success)
 * under tag 1.
 */
public final class SetForeOrBackgroundModeRsp extends JceStruct implements Cloneable {

	/**
	 * Short and full names of the struct, returned as fixed strings.
	 */
	public String className() {
		return "proto.SetForeOrBackgroundModeRsp";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SetForeOrBackgroundModeRsp";
	}

	public long rspMsgId = 0;

	public int errCode = 0;

	public SetForeOrBackgroundModeRsp() {
	}

	public SetForeOrBackgroundModeRsp(long rspMsgId, int errCode) {
		this.rspMsgId = rspMsgId;
		this.errCode = errCode;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when both rspMsgId and errCode match; null is never equal.
		if (o == null)
			return false;
		SetForeOrBackgroundModeRsp other = (SetForeOrBackgroundModeRsp)o;
		return (
			JceUtil.equals(this.rspMsgId, other.rspMsgId) &&
			JceUtil.equals(this.errCode, other.errCode));
	}

	@Override
	public int hashCode() {
		// Prints a stack trace on every call and always returns 0, so all instances share one hash
		// value.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		// Both fields are primitives, so the copy shares no state with the original.
		Object ret = null;
		try {
			ret = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return ret;
	}

	public long getRspMsgId() {
		return rspMsgId;
	}

	public void setRspMsgId(long rspMsgId) {
		this.rspMsgId = rspMsgId;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(rspMsgId, 0);
		_os.write(errCode, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.rspMsgId = _is.read(rspMsgId, 0, true);
		this.errCode = _is.read(errCode, 1, true);
	}

	/**
	 * Writes each field with its name into the builder through JceDisplayer, at the given level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(rspMsgId, "rspMsgId");
		_ds.display(errCode, "errCode");
	}

	/**
	 * Compact form of display: the fields in tag order, without names.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(rspMsgId, true);
		_ds.displaySimple(errCode, false);
	}
}
