/*
 * Wraps a RespondHead under tag 0 and a TwsAuthRegAppResult under tag 1. writeTo leaves out a null
 * member, but readFrom requires both tags, so an instance written with either member null cannot
 * be decoded back by this class.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply (cmd 2101) to an app's auth registration request.
 */
public final class TwsAuthReqAppRespond extends JceStruct {

	public RespondHead oRespHead = null;
	public TwsAuthRegAppResult oResult = null;

	public TwsAuthReqAppRespond() {
	}

	public RespondHead getORespHead() {
		return oRespHead;
	}

	public TwsAuthRegAppResult getOResult() {
		return oResult;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != oRespHead) {
			_os.write(oRespHead, 0);
		}
		if (null != oResult) {
			_os.write(oResult, 1);
		}
	}

	/**
	 * These static instances are only passed to _is.read to tell it which struct type to decode
	 * under each tag; they are shared by every instance of this class.
	 */
	static RespondHead cache_oRespHead = new RespondHead();

	static TwsAuthRegAppResult cache_oResult = new TwsAuthRegAppResult();

	public void readFrom(JceInputStream _is) {
		this.oRespHead = (RespondHead) _is.read(cache_oRespHead, 0, true);
		this.oResult = (TwsAuthRegAppResult) _is.read(cache_oResult, 1, true);
	}
}
