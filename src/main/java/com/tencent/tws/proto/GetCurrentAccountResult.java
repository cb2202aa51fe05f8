/*
 * JCE struct of the reply header, an error code and the current account, at tags 0 to 2.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Result (cmd 27) of a current account request.
 */
public final class GetCurrentAccountResult extends JceStruct {

	public RespondHead oRespondHead = null;
	public int enumErrCode = 0;
	public String strCurrentAccount = "";

	public GetCurrentAccountResult() {
	}

	public RespondHead getORespondHead() {
		return oRespondHead;
	}

	public int getEnumErrCode() {
		return enumErrCode;
	}

	public String getStrCurrentAccount() {
		return strCurrentAccount;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != oRespondHead) {
			_os.write(oRespondHead, 0);
		}
		_os.write(enumErrCode, 1);
		// Null fields are skipped when writing. The header is required on read, so it must be set
		// before a result is written.
		if (null != strCurrentAccount) {
			_os.write(strCurrentAccount, 2);
		}
	}

	/**
	 * Shared prototype that the stream uses to decode the header.
	 */
	static RespondHead cache_oRespondHead = new RespondHead();

	public void readFrom(JceInputStream _is) {
		this.oRespondHead = (RespondHead) _is.read(cache_oRespondHead, 0, true);
		this.enumErrCode = _is.read(enumErrCode, 1, true);
		this.strCurrentAccount = _is.read(strCurrentAccount, 2, false);
	}
}
