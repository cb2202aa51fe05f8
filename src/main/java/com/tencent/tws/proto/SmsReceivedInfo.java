/*
 * A JCE struct with no fields: writeTo emits nothing and readFrom consumes nothing, so it always
 * encodes as an empty struct.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One entry of SmsReceivedNotify. No field of it is read.
 */
public final class SmsReceivedInfo extends JceStruct {

	public SmsReceivedInfo() {
	}

	public void writeTo(JceOutputStream _os) {
	}

	public void readFrom(JceInputStream _is) {
	}
}
