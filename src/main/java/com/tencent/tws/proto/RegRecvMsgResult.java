/*
 * Jce reply struct carrying a RespondHead at tag 0 and an integer error code at tag 1. Both fields
 * are written unconditionally and both are required on read. The RespondHead is decoded through a
 * lazily built static template. The error code stays a plain int, which RegRecvMsgErrCode.convert
 * can map when it is 0 or 1.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RegRecvMsgResult extends JceStruct implements Cloneable {
	public String className() {
		return "proto.RegRecvMsgResult";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.RegRecvMsgResult";
	}

	public RespondHead oRespondHead = null;

	public RespondHead getORespondHead() {
		return oRespondHead;
	}

	public void setORespondHead(RespondHead oRespondHead) {
		this.oRespondHead = oRespondHead;
	}

	/**
	 * Kept as a raw int, so any integer round-trips. Only 0 and 1 have matching constants in
	 * RegRecvMsgErrCode, and convert returns null for anything else.
	 */
	public int enumErrCode = 0;

	public int getEnumErrCode() {
		return enumErrCode;
	}

	public void setEnumErrCode(int enumErrCode) {
		this.enumErrCode = enumErrCode;
	}

	public RegRecvMsgResult() {
	}

	public RegRecvMsgResult(RespondHead oRespondHead, int enumErrCode) {
		this.oRespondHead = oRespondHead;
		this.enumErrCode = enumErrCode;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		RegRecvMsgResult t = (RegRecvMsgResult) o;
		return (JceUtil.equals(this.oRespondHead, t.oRespondHead) && JceUtil
				.equals(this.enumErrCode, t.enumErrCode));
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
		// Fields are written in tag order 0 then 1, matching the order readFrom consumes them. A
		// null oRespondHead is not skipped here.
		_os.write(this.oRespondHead, 0);
		_os.write(this.enumErrCode, 1);
	}

	/**
	 * The head template is created on first use in readFrom and then shared by every instance.
	 */
	static RespondHead cache_oRespondHead;
	static int cache_enumErrCode;

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_oRespondHead) {
			cache_oRespondHead = new RespondHead();
		}
		this.oRespondHead = (RespondHead) _is.read(cache_oRespondHead, 0, true);
		// The current value is passed as a default, but because the tag is required, a stream
		// missing tag 1 makes the read fail rather than keep that default.
		this.enumErrCode = _is.read(this.enumErrCode, 1, true);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.oRespondHead, "oRespondHead");
		_ds.display(this.enumErrCode, "enumErrCode");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// true for the head and false for the last field, matching the separator pattern in the
		// other structs.
		_ds.displaySimple(this.oRespondHead, true);
		_ds.displaySimple(this.enumErrCode, false);
	}
}
