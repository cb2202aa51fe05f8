/*
 * An empty JCE struct: writeTo and readFrom handle no fields, so all meaning lies in the command
 * it travels with.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Request (cmd 17) that the user gets the WeChat auth on the phone. It carries no field that is read.
 */
public final class NotifyUserGetWeChatAuthOnPhoneReq extends JceStruct {

	public NotifyUserGetWeChatAuthOnPhoneReq() {
	}

	public void writeTo(JceOutputStream _os) {
	}

	public void readFrom(JceInputStream _is) {
	}
}
