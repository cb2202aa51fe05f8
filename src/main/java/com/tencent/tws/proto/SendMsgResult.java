/*
 * Pairs a RespondHead struct with an int error code and serializes them as JCE tags 0 and 1.
 * writeTo emits both in tag order, and readFrom expects both as required fields. readFrom decodes
 * tag 0 by handing the stream a lazily created static RespondHead as the struct type to read.
 * display and displaySimple print both fields for logging.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SendMsgResult extends JceStruct implements Cloneable {

	public String className() {
		return "proto.SendMsgResult";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SendMsgResult";
	}

	public SendMsgResult() {
	}

	public SendMsgResult(RespondHead oRespondHead, int enumErrCode) {
		this.oRespondHead = oRespondHead;
		this.enumErrCode = enumErrCode;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SendMsgResult other = (SendMsgResult)o;
		return (
			JceUtil.equals( this.oRespondHead, other.oRespondHead ) && 
			JceUtil.equals( this.enumErrCode, other.enumErrCode ));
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
	 * Shallow copy: the clone and the original share one oRespondHead object, so changing the head
	 * through one is visible through the other.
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

	public RespondHead getORespondHead() {
		return oRespondHead;
	}

	public void setORespondHead(RespondHead oRespondHead) {
		this.oRespondHead = oRespondHead;
	}

	public int getEnumErrCode() {
		return enumErrCode;
	}

	public void setEnumErrCode(int enumErrCode) {
		this.enumErrCode = enumErrCode;
	}

	/**
	 * Tags 0 and 1 here must match readFrom exactly.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(oRespondHead, 0);
		_os.write(enumErrCode, 1);
	}

	/**
	 * Shared by every instance and created on the first readFrom call; it is passed to the stream
	 * to name the struct type expected at tag 0.
	 */
	static RespondHead cache_oRespondHead = null;
	static int cache_enumErrCode = 0;

	public void readFrom(JceInputStream _is) {
		if ( null == cache_oRespondHead ) {
			cache_oRespondHead = new RespondHead();
		}
		this.oRespondHead = (RespondHead) _is.read(cache_oRespondHead, 0, true);
		// The current enumErrCode is passed to select the int overload for tag 1.
		this.enumErrCode = _is.read(enumErrCode, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(oRespondHead, "oRespondHead");
		_ds.display(enumErrCode, "enumErrCode");
	}

	/**
	 * The last field passes false and the one before it passes true.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(oRespondHead, true);
		_ds.displaySimple(enumErrCode, false);
	}

	public RespondHead oRespondHead = null;
	public int enumErrCode = 0;
}
