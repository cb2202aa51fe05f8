/*
 * Carries one int error code as JCE tag 0, which readFrom requires, so decoding a buffer without
 * tag 0 throws instead of leaving errCode at 0.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Tells the caller that its token was refused; 0 is an invalid token.
 */
public final class TokenErr extends JceStruct {

	public int errCode = 0;

	public TokenErr() {
	}

	public int getErrCode() {
		return errCode;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
	}

	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(errCode, 0, true);
	}
}
