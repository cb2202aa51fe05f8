/*
 * Encodes the registration outcome as two required JCE tags, the int code under tag 0 and the long
 * permissions value under tag 1. readFrom throws when either tag is absent.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Result of an app's auth registration: the error code and the API permissions granted.
 */
public final class TwsAuthRegAppResult extends JceStruct {

	public int oErrCode = 0;
	public long lApiPerms = 0;

	public TwsAuthRegAppResult() {
	}

	public int getOErrCode() {
		return oErrCode;
	}

	public long getLApiPerms() {
		return lApiPerms;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(oErrCode, 0);
		_os.write(lApiPerms, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.oErrCode = _is.read(oErrCode, 0, true);
		this.lApiPerms = _is.read(lApiPerms, 1, true);
	}
}
