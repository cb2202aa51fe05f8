/*
 * JCE struct of the reply header at tag 0 and the error code at tag 1.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply (cmd 2001) to a pass-through request, with the receiving side's error code.
 */
public final class PassThroughDataResult extends JceStruct {

	public RespondHead oRespondHead = null;
	public int errCode = 0;

	public PassThroughDataResult() {
	}

	public PassThroughDataResult(RespondHead oRespondHead, int errCode) {
		this.oRespondHead = oRespondHead;
		this.errCode = errCode;
	}

	public RespondHead getORespondHead() {
		return oRespondHead;
	}

	public int getErrCode() {
		return errCode;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != oRespondHead) {
			_os.write(oRespondHead, 0);
		}
		// errCode is always written, while a null header is skipped even though readFrom requires
		// it.
		_os.write(errCode, 1);
	}

	/**
	 * Shared prototype for decoding the header.
	 */
	static RespondHead cache_oRespondHead = new RespondHead();

	public void readFrom(JceInputStream _is) {
		this.oRespondHead = (RespondHead) _is.read(cache_oRespondHead, 0, true);
		this.errCode = _is.read(errCode, 1, true);
	}
}
