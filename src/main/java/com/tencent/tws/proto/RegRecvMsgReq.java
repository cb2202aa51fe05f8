/*
 * Jce request struct holding one nested TwsCallerToken under tag 0. writeTo writes the token
 * unconditionally and readFrom requires it. Decoding goes through a static template instance that
 * is created on the first read and shared by all instances afterwards.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RegRecvMsgReq extends JceStruct implements Cloneable {
	public String className() {
		return "proto.RegRecvMsgReq";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.RegRecvMsgReq";
	}

	public TwsCallerToken oToken = null;

	public TwsCallerToken getOToken() {
		return oToken;
	}

	public void setOToken(TwsCallerToken oToken) {
		this.oToken = oToken;
	}

	public RegRecvMsgReq() {
	}

	public RegRecvMsgReq(TwsCallerToken oToken) {
		this.oToken = oToken;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		RegRecvMsgReq t = (RegRecvMsgReq) o;
		return (JceUtil.equals(this.oToken, t.oToken));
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
		// The token is written without a null check, so oToken must be set before serializing.
		// readFrom also treats tag 0 as required.
		_os.write(this.oToken, 0);
	}

	/**
	 * Static and shared by every instance. It is passed to the reader only as the template for the
	 * nested struct type at tag 0.
	 */
	static TwsCallerToken cache_oToken;

	@Override
	public void readFrom(JceInputStream _is) {
		// Built on the first read only, then reused by every later read in the process.
		if (null == cache_oToken) {
			cache_oToken = new TwsCallerToken();
		}
		this.oToken = (TwsCallerToken) _is.read(cache_oToken, 0, true);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.oToken, "oToken");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.oToken, false);
	}
}
