/*
 * An empty JCE struct: writeTo and readFrom touch no field, so it encodes with no content.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The device part of CalendaInfo (tag 6). No field of it is read.
 */
public final class DeviceInfo extends JceStruct {

	public DeviceInfo() {
	}

	public void writeTo(JceOutputStream _os) {
	}

	public void readFrom(JceInputStream _is) {
	}
}
