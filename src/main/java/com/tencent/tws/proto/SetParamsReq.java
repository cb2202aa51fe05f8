/*
 * JCE struct of four ints at tags 0 to 3, with value equality, cloning and text display. The
 * constructor and setters fill the fields that writeTo sends in tag order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * MsgSenderMgr tuning request: reqType (1 sets the values, others only ask) and the buffer
 * values, tags 0 to 3.
 */
public final class SetParamsReq extends JceStruct implements Cloneable {

	/**
	 * Fixed short and full names of the struct.
	 */
	public String className() {
		return "proto.SetParamsReq";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SetParamsReq";
	}

	public int reqType = 0;

	public int canSendValue = 0;

	public int maxValue = 0;

	public int timeout = 0;

	public SetParamsReq() {
	}

	public SetParamsReq(int reqType, int canSendValue, int maxValue, int timeout) {
		this.reqType = reqType;
		this.canSendValue = canSendValue;
		this.maxValue = maxValue;
		this.timeout = timeout;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when all four fields match; null is never equal.
		if (o == null)
			return false;
		SetParamsReq other = (SetParamsReq)o;
		return (
			JceUtil.equals(this.reqType, other.reqType) &&
			JceUtil.equals(this.canSendValue, other.canSendValue) &&
			JceUtil.equals(this.maxValue, other.maxValue) &&
			JceUtil.equals(this.timeout, other.timeout));
	}

	@Override
	public int hashCode() {
		// Prints a stack trace on each call and always returns 0, giving every instance the same
		// hash.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		// All fields are ints, so the returned copy shares no state with this one.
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

	public int getCanSendValue() {
		return canSendValue;
	}

	public void setCanSendValue(int canSendValue) {
		this.canSendValue = canSendValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void writeTo(JceOutputStream _os) {
		// The tag order here must match readFrom: reqType, canSendValue, maxValue and timeout at 0
		// to 3.
		_os.write(reqType, 0);
		_os.write(canSendValue, 1);
		_os.write(maxValue, 2);
		_os.write(timeout, 3);
	}

	public void readFrom(JceInputStream _is) {
		// Every tag is required, so a request missing one fails to parse rather than keeping 0.
		this.reqType = _is.read(reqType, 0, true);
		this.canSendValue = _is.read(canSendValue, 1, true);
		this.maxValue = _is.read(maxValue, 2, true);
		this.timeout = _is.read(timeout, 3, true);
	}

	public void display(StringBuilder _os, int _level) {
		// Prints each field with its name through JceDisplayer.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(reqType, "reqType");
		_ds.display(canSendValue, "canSendValue");
		_ds.display(maxValue, "maxValue");
		_ds.display(timeout, "timeout");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		// The same fields without names; only the last call passes false.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(reqType, true);
		_ds.displaySimple(canSendValue, true);
		_ds.displaySimple(maxValue, true);
		_ds.displaySimple(timeout, false);
	}
}
