/*
 * Holds a text message request: a TwsCallerToken struct plus two strings, the recipient id and the
 * message body, serialized as JCE tags 0, 1 and 2. writeTo writes them in tag order. readFrom
 * reads all three as required fields and decodes tag 0 with a shared static TwsCallerToken as the
 * type to read. The strings start empty and the token starts null until a constructor, setter or
 * readFrom fills them.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SendTextMsgReq extends JceStruct implements Cloneable {

	public String className() {
		return "proto.SendTextMsgReq";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SendTextMsgReq";
	}

	public SendTextMsgReq() {
	}

	public SendTextMsgReq(TwsCallerToken oToken, String strToUserId, String strMsgContent) {
		this.oToken = oToken;
		this.strToUserId = strToUserId;
		this.strMsgContent = strMsgContent;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SendTextMsgReq other = (SendTextMsgReq)o;
		return (
			JceUtil.equals( this.oToken, other.oToken ) && 
			JceUtil.equals( this.strToUserId, other.strToUserId ) && 
			JceUtil.equals( this.strMsgContent, other.strMsgContent ));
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
	 * Shallow copy: the clone keeps the same oToken object as the original.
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

	// 消息内容
	public String getStrMsgContent() {
		return strMsgContent;
	}

	// 消息内容
	public void setStrMsgContent(String strMsgContent) {
		this.strMsgContent = strMsgContent;
	}

	/**
	 * Tag order 0, 1, 2 must mirror readFrom.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(oToken, 0);
		_os.write(strToUserId, 1);
		_os.write(strMsgContent, 2);
	}

	/**
	 * Created once on the first readFrom and shared by all instances as the struct type handed to
	 * the stream for tag 0.
	 */
	static TwsCallerToken cache_oToken = null;

	public void readFrom(JceInputStream _is) {
		if ( null == cache_oToken ) {
			cache_oToken = new TwsCallerToken();
		}
		this.oToken = (TwsCallerToken) _is.read(cache_oToken, 0, true);
		// readString is used for both string tags, and the true argument marks each as required.
		this.strToUserId = _is.readString(1, true);
		this.strMsgContent = _is.readString(2, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(oToken, "oToken");
		_ds.display(strToUserId, "strToUserId");
		_ds.display(strMsgContent, "strMsgContent");
	}

	/**
	 * Only the final field passes false; earlier ones pass true.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(oToken, true);
		_ds.displaySimple(strToUserId, true);
		_ds.displaySimple(strMsgContent, false);
	}

	/**
	 * null until set, unlike the two strings, which default to empty.
	 */
	public TwsCallerToken oToken = null;
	// 发给谁
	public String strToUserId = "";
	// 消息内容
	public String strMsgContent = "";
}
