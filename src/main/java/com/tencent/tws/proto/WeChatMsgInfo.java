/*
 * Describes one received WeChat message as seventeen JCE tags, 0 to 16, and both writeTo and
 * readFrom visit them in ascending tag order. writeTo always writes the int and long fields, but
 * it leaves out any string, byte array or PcmVoiceData that is null. readFrom requires tags 0, 1,
 * 3 and 4 and treats every other tag as optional. As a result, a message written with a null
 * strMsgId or strFromUserId has no tag 0 or 1 and cannot be read back by this class.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One received WeChat message. A voice message (content type 2) carries its sound in
 * vecContentBytes; a voice type other than 1 is PCM, described by oPcmVoiceData.
 */
public final class WeChatMsgInfo extends JceStruct {

	public String strMsgId = "";
	public String strFromUserId = "";
	public String strFromUserNickName = "";
	public int nMsgType = 0;
	public int nContentType = 0;
	public String strContent = "";
	public int nReadState = 0;
	public long lCreateTime = 0;
	public String strSelfOpenId = "";
	public int nAlarmType = 0;
	public int nMsgFromType = 0;
	public int nPrivacyStatus = 0;
	public int nMsgSenderType = 0;
	public byte[] nMsgSenderIconBytes = null;
	public int nVoiceType = 0;
	public PcmVoiceData oPcmVoiceData = null;
	public byte[] vecContentBytes = null;

	public WeChatMsgInfo() {
	}

	public String getStrMsgId() {
		return strMsgId;
	}

	public String getStrFromUserId() {
		return strFromUserId;
	}

	public String getStrFromUserNickName() {
		return strFromUserNickName;
	}

	public int getNMsgType() {
		return nMsgType;
	}

	public int getNContentType() {
		return nContentType;
	}

	public String getStrContent() {
		return strContent;
	}

	public int getNReadState() {
		return nReadState;
	}

	public long getLCreateTime() {
		return lCreateTime;
	}

	public String getStrSelfOpenId() {
		return strSelfOpenId;
	}

	public int getNAlarmType() {
		return nAlarmType;
	}

	public int getNMsgFromType() {
		return nMsgFromType;
	}

	public int getNPrivacyStatus() {
		return nPrivacyStatus;
	}

	public int getNMsgSenderType() {
		return nMsgSenderType;
	}

	public byte[] getNMsgSenderIconBytes() {
		return nMsgSenderIconBytes;
	}

	public int getNVoiceType() {
		return nVoiceType;
	}

	public PcmVoiceData getOPcmVoiceData() {
		return oPcmVoiceData;
	}

	public byte[] getVecContentBytes() {
		return vecContentBytes;
	}

	/**
	 * The tag numbers used here must match those in readFrom one for one. Reusing a tag, or moving
	 * a field to another tag, breaks decoding for every peer that uses the other side's numbering.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != strMsgId) {
			_os.write(strMsgId, 0);
		}
		if (null != strFromUserId) {
			_os.write(strFromUserId, 1);
		}
		if (null != strFromUserNickName) {
			_os.write(strFromUserNickName, 2);
		}
		_os.write(nMsgType, 3);
		_os.write(nContentType, 4);
		if (null != strContent) {
			_os.write(strContent, 5);
		}
		_os.write(nReadState, 6);
		_os.write(lCreateTime, 7);
		if (null != strSelfOpenId) {
			_os.write(strSelfOpenId, 8);
		}
		_os.write(nAlarmType, 9);
		_os.write(nMsgFromType, 10);
		_os.write(nPrivacyStatus, 11);
		_os.write(nMsgSenderType, 12);
		if (null != nMsgSenderIconBytes) {
			_os.write(nMsgSenderIconBytes, 13);
		}
		_os.write(nVoiceType, 14);
		if (null != oPcmVoiceData) {
			_os.write(oPcmVoiceData, 15);
		}
		if (null != vecContentBytes) {
			_os.write(vecContentBytes, 16);
		}
	}

	/**
	 * These static values are passed to _is.read only so that it knows whether tags 13, 15 and 16
	 * hold a byte array or a PcmVoiceData.
	 */
	static byte[] cache_nMsgSenderIconBytes = new byte[0];

	static PcmVoiceData cache_oPcmVoiceData = new PcmVoiceData();

	static byte[] cache_vecContentBytes = new byte[0];

	public void readFrom(JceInputStream _is) {
		// Tags 0 and 1 are required: if either is missing, the stream throws and the instance is
		// left partly updated.
		this.strMsgId = _is.read(strMsgId, 0, true);
		this.strFromUserId = _is.read(strFromUserId, 1, true);
		// From here on each tag is optional, except tags 3 and 4. When an optional tag is missing,
		// no error is raised.
		this.strFromUserNickName = _is.read(strFromUserNickName, 2, false);
		this.nMsgType = _is.read(nMsgType, 3, true);
		this.nContentType = _is.read(nContentType, 4, true);
		this.strContent = _is.read(strContent, 5, false);
		this.nReadState = _is.read(nReadState, 6, false);
		this.lCreateTime = _is.read(lCreateTime, 7, false);
		this.strSelfOpenId = _is.read(strSelfOpenId, 8, false);
		this.nAlarmType = _is.read(nAlarmType, 9, false);
		this.nMsgFromType = _is.read(nMsgFromType, 10, false);
		this.nPrivacyStatus = _is.read(nPrivacyStatus, 11, false);
		this.nMsgSenderType = _is.read(nMsgSenderType, 12, false);
		this.nMsgSenderIconBytes = _is.read(cache_nMsgSenderIconBytes, 13, false);
		this.nVoiceType = _is.read(nVoiceType, 14, false);
		// The cast is needed because the struct overload of read returns the JceStruct type.
		this.oPcmVoiceData = (PcmVoiceData) _is.read(cache_oPcmVoiceData, 15, false);
		this.vecContentBytes = _is.read(cache_vecContentBytes, 16, false);
	}
}
