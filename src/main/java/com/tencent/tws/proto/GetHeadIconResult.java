/*
 * JCE struct of the reply header, the user's own open id and a list of head icon entries, at tags
 * 0 to 2.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Result (cmd 22) of a head icon request.
 */
public final class GetHeadIconResult extends JceStruct {

	public RespondHead oRespondHead = null;
	public String strSelfOpenId = "";
	public ArrayList<HeadIconInfo> vecHeadIconInfo = null;

	public GetHeadIconResult() {
	}

	public RespondHead getORespondHead() {
		return oRespondHead;
	}

	public String getStrSelfOpenId() {
		return strSelfOpenId;
	}

	public ArrayList<HeadIconInfo> getVecHeadIconInfo() {
		return vecHeadIconInfo;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != oRespondHead) {
			_os.write(oRespondHead, 0);
		}
		// Only the header is required on read, so the open id and the list may be left out when
		// they are null.
		if (null != strSelfOpenId) {
			_os.write(strSelfOpenId, 1);
		}
		if (null != vecHeadIconInfo) {
			_os.write(vecHeadIconInfo, 2);
		}
	}

	/**
	 * Shared header prototype for decoding.
	 */
	static RespondHead cache_oRespondHead = new RespondHead();

	/**
	 * The single element tells the stream which type to decode the list entries into.
	 */
	static ArrayList<HeadIconInfo> cache_vecHeadIconInfo = new ArrayList<HeadIconInfo>();
	static {
		cache_vecHeadIconInfo.add(new HeadIconInfo());
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream _is) {
		this.oRespondHead = (RespondHead) _is.read(cache_oRespondHead, 0, true);
		this.strSelfOpenId = _is.read(strSelfOpenId, 1, false);
		this.vecHeadIconInfo = (ArrayList<HeadIconInfo>) _is.read(cache_vecHeadIconInfo, 2, false);
	}
}
