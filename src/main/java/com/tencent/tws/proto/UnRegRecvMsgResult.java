/*
 * Holds a nested RespondHead and an integer error code and moves them through Jce streams. writeTo
 * emits them under tags 0 and 1, readFrom reads both back as required tags, and display and
 * displaySimple render the same two fields as text. Both fields are public and can also be reached
 * through plain getters and setters.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UnRegRecvMsgResult extends JceStruct implements Cloneable {

	public String className() {
		return "proto.UnRegRecvMsgResult";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.UnRegRecvMsgResult";
	}

	public RespondHead oRespondHead;

	public void setORespondHead(RespondHead oRespondHead) {
		this.oRespondHead = oRespondHead;
	}

	public RespondHead getORespondHead() {
		return this.oRespondHead;
	}

	public int enumErrCode;

	public void setEnumErrCode(int enumErrCode) {
		this.enumErrCode = enumErrCode;
	}

	public int getEnumErrCode() {
		return this.enumErrCode;
	}

	public UnRegRecvMsgResult() {
		this.oRespondHead = null;
		this.enumErrCode = 0;
	}

	public UnRegRecvMsgResult(RespondHead oRespondHead, int enumErrCode) {
		this.oRespondHead = oRespondHead;
		this.enumErrCode = enumErrCode;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		UnRegRecvMsgResult t = (UnRegRecvMsgResult) o;
		return (JceUtil.equals(this.oRespondHead, t.oRespondHead)
				&& JceUtil.equals(this.enumErrCode, t.enumErrCode));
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
		Object o = null;
		try {
			// Object.clone copies fields shallowly, so the copy and the original share the same
			// RespondHead instance.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// These tag numbers must match the ones readFrom uses: 0 for the head and 1 for the error
		// code.
		_os.write(oRespondHead, 0);
		_os.write(enumErrCode, 1);
	}

	static RespondHead cache_oRespondHead;

	static int cache_enumErrCode;

	@Override
	public void readFrom(JceInputStream _is) {
		// The template is created once, lazily, and is then shared through this static field by
		// every readFrom call. It is handed to the stream as the type to decode tag 0 into.
		if (null == cache_oRespondHead) {
			cache_oRespondHead = new RespondHead();
		}
		this.oRespondHead = (RespondHead) _is.read(cache_oRespondHead, 0, true);

		// The current field value is passed as the default, and the true flag marks tag 1 as
		// required, just like tag 0.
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
		// The flag is true for the head and false for the error code, so a separator follows only
		// the first field.
		_ds.displaySimple(this.oRespondHead, true);
		_ds.displaySimple(this.enumErrCode, false);
	}

}
