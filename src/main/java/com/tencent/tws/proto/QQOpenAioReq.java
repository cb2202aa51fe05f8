/*
 * Holds a uin string and an integer uinType as a Jce struct, written under tags 0 and 1 and read
 * back with both tags required.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class QQOpenAioReq extends JceStruct {

	private static final long serialVersionUID = 4083845393772660417L;
	public String uin = "";
	public int uinType;

	public void readFrom(JceInputStream _is) {
		this.uin = _is.read(this.uin, 0, true);
		this.uinType = _is.read(this.uinType, 1, true);

	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uin, 0);
		_os.write(this.uinType, 1);

	}

}
