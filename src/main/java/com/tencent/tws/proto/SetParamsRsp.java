/*
 * JCE struct of five tagged fields with value equality, cloning and text display. The long msg id
 * comes first, followed by four ints.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Reply to SetParamsReq: the request's msg id, errCode and the values in force, tags 0 to 4.
 */
public final class SetParamsRsp extends JceStruct implements Cloneable {

	/**
	 * Fixed short and full names of the struct.
	 */
	public String className() {
		return "proto.SetParamsRsp";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SetParamsRsp";
	}

	/**
	 * Stored as a long at tag 0, unlike the int fields.
	 */
	public long rspMsgId = 0;

	public int errCode = 0;

	public int canSendValue = 0;

	public int maxValue = 0;

	public int timeout = 0;

	public SetParamsRsp() {
	}

	public SetParamsRsp(long rspMsgId, int errCode, int canSendValue, int maxValue, int timeout) {
		this.rspMsgId = rspMsgId;
		this.errCode = errCode;
		this.canSendValue = canSendValue;
		this.maxValue = maxValue;
		this.timeout = timeout;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when all five fields match; null is never equal.
		if (o == null)
			return false;
		SetParamsRsp other = (SetParamsRsp)o;
		return (
			JceUtil.equals(this.rspMsgId, other.rspMsgId) &&
			JceUtil.equals(this.errCode, other.errCode) &&
			JceUtil.equals(this.canSendValue, other.canSendValue) &&
			JceUtil.equals(this.maxValue, other.maxValue) &&
			JceUtil.equals(this.timeout, other.timeout));
	}

	@Override
	public int hashCode() {
		// Prints a stack trace each time and always returns 0, so every instance hashes the same.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		// With only primitive fields, the clone shares no state with this object.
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
		// Writes all five fields unconditionally, in the tag order that readFrom expects.
		_os.write(rspMsgId, 0);
		_os.write(errCode, 1);
		_os.write(canSendValue, 2);
		_os.write(maxValue, 3);
		_os.write(timeout, 4);
	}

	public void readFrom(JceInputStream _is) {
		// All five tags are required, so a reply missing any one fails to parse instead of keeping
		// its default.
		this.rspMsgId = _is.read(rspMsgId, 0, true);
		this.errCode = _is.read(errCode, 1, true);
		this.canSendValue = _is.read(canSendValue, 2, true);
		this.maxValue = _is.read(maxValue, 3, true);
		this.timeout = _is.read(timeout, 4, true);
	}

	public void display(StringBuilder _os, int _level) {
		// Prints each field beside its name through JceDisplayer.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(rspMsgId, "rspMsgId");
		_ds.display(errCode, "errCode");
		_ds.display(canSendValue, "canSendValue");
		_ds.display(maxValue, "maxValue");
		_ds.display(timeout, "timeout");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		// The fields in tag order, without names; the false on the last call sets it apart from
		// the rest.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(rspMsgId, true);
		_ds.displaySimple(errCode, true);
		_ds.displaySimple(canSendValue, true);
		_ds.displaySimple(maxValue, true);
		_ds.displaySimple(timeout, false);
	}
}
