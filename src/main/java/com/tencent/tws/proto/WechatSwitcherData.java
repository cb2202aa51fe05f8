/*
 * A single required int under tag 0. readFrom throws when the tag is absent, and writeTo always
 * writes the value, including 0.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Sync (cmd 9020) of the WeChat switch.
 */
public final class WechatSwitcherData extends JceStruct {

	public int wechatSdkEnable = 0;

	public WechatSwitcherData() {
	}

	public int getWechatSdkEnable() {
		return wechatSdkEnable;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(wechatSdkEnable, 0);
	}

	public void readFrom(JceInputStream _is) {
		this.wechatSdkEnable = _is.read(wechatSdkEnable, 0, true);
	}
}
