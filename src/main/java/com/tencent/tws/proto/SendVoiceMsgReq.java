/*
 * Carries a voice message request: a TwsCallerToken, a recipient id string, an int audio format
 * and a byte array of audio data, serialized as JCE tags 0 to 3. writeTo writes them in tag order,
 * and readFrom reads all four as required fields. readFrom relies on two static objects created on
 * its first call: a TwsCallerToken and a one-byte array, which give the stream the type to decode
 * at tags 0 and 3. The audio array is held by reference, so it is not copied on construction, in
 * the setter or in clone.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SendVoiceMsgReq extends JceStruct implements Cloneable {

	public String className() {
		return "proto.SendVoiceMsgReq";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SendVoiceMsgReq";
	}

	public SendVoiceMsgReq() {
	}

	/**
	 * The array argument is stored as-is, so later changes the caller makes to it show through in
	 * this request.
	 */
	public SendVoiceMsgReq(TwsCallerToken oToken, String strToUserId, int nVoiceFormat, byte[] byteVoice) {
		this.oToken = oToken;
		this.strToUserId = strToUserId;
		this.nVoiceFormat = nVoiceFormat;
		this.byteVoice = byteVoice;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SendVoiceMsgReq other = (SendVoiceMsgReq)o;
		return (
			JceUtil.equals( this.oToken, other.oToken ) && 
			JceUtil.equals( this.strToUserId, other.strToUserId ) && 
			JceUtil.equals( this.nVoiceFormat, other.nVoiceFormat ) && 
			JceUtil.equals( this.byteVoice, other.byteVoice ));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shallow copy: the clone shares both oToken and the byteVoice array with the original.
	 */
	@Override
	public Object clone() {
		Object ret = null;
		try {
			ret = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return ret;
	}

	public TwsCallerToken getOToken() {
		return oToken;
	}

	public void setOToken(TwsCallerToken oToken) {
		this.oToken = oToken;
	}

	// 发给谁
	public String getStrToUserId() {
		return strToUserId;
	}

	// 发给谁
	public void setStrToUserId(String strToUserId) {
		this.strToUserId = strToUserId;
	}

	// 音频格式
	public int getNVoiceFormat() {
		return nVoiceFormat;
	}

	// 音频格式
	public void setNVoiceFormat(int nVoiceFormat) {
		this.nVoiceFormat = nVoiceFormat;
	}

	// 音频数据
	public byte[] getByteVoice() {
		return byteVoice;
	}

	// 音频数据
	public void setByteVoice(byte[] byteVoice) {
		this.byteVoice = byteVoice;
	}

	/**
	 * Tag order 0 to 3 must mirror readFrom.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(oToken, 0);
		_os.write(strToUserId, 1);
		_os.write(nVoiceFormat, 2);
		_os.write(byteVoice, 3);
	}

	/**
	 * Both statics are shared by all instances and created lazily in readFrom.
	 */
	static TwsCallerToken cache_oToken = null;
	static byte[] cache_byteVoice = null;

	public void readFrom(JceInputStream _is) {
		if ( null == cache_oToken ) {
			cache_oToken = new TwsCallerToken();
		}
		this.oToken = (TwsCallerToken) _is.read(cache_oToken, 0, true);
		this.strToUserId = _is.readString(1, true);
		this.nVoiceFormat = _is.read(nVoiceFormat, 2, true);
		// A one-element array is created once so the read call decodes tag 3 as a byte array; the
		// decoded array is what gets assigned to byteVoice.
		if ( null == cache_byteVoice ) {
			cache_byteVoice = new byte[] { (byte) 0 };
		}
		this.byteVoice = (byte[]) _is.read(cache_byteVoice, 3, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(oToken, "oToken");
		_ds.display(strToUserId, "strToUserId");
		_ds.display(nVoiceFormat, "nVoiceFormat");
		_ds.display(byteVoice, "byteVoice");
	}

	/**
	 * The last field passes false and the three before it pass true.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(oToken, true);
		_ds.displaySimple(strToUserId, true);
		_ds.displaySimple(nVoiceFormat, true);
		_ds.displaySimple(byteVoice, false);
	}

	public TwsCallerToken oToken = null;
	// 发给谁
	public String strToUserId = "";
	// 音频格式
	public int nVoiceFormat = 0;
	// 音频数据
	public byte[] byteVoice = null;
}
