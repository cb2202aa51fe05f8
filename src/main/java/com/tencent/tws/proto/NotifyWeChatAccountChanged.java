/*
 * JCE struct holding the new account's open id at tag 0.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Notify (cmd 18) that the WeChat account changed.
 */
public final class NotifyWeChatAccountChanged extends JceStruct {

	public String strAccountOpenId = "";

	public NotifyWeChatAccountChanged() {
	}

	public String getStrAccountOpenId() {
		return strAccountOpenId;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != strAccountOpenId) {
			_os.write(strAccountOpenId, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Required on read. writeTo drops a null id, so the id must be non-null for the message to
		// parse on the other side.
		this.strAccountOpenId = _is.read(strAccountOpenId, 0, true);
	}
}
