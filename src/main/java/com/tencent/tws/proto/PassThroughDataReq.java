/*
 * JCE struct of the receiver's name and signature, the sender's name and the raw payload, at tags
 * 0 to 3.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Pass-through data from an app on one device to an app on the other. The receiver's
 * signature MD5 must match the installed receiver's for the data to be delivered.
 */
public final class PassThroughDataReq extends JceStruct {

	public String strReceiverName = "";
	public String strReceiverSignature = "";
	public String strSenderName = "";
	public byte[] byteData = null;

	public PassThroughDataReq() {
	}

	/**
	 * The byte array is stored as given, so later changes the caller makes to it show in the
	 * message.
	 */
	public PassThroughDataReq(String strReceiverName, String strReceiverSignature, String strSenderName, byte[] byteData) {
		this.strReceiverName = strReceiverName;
		this.strReceiverSignature = strReceiverSignature;
		this.strSenderName = strSenderName;
		this.byteData = byteData;
	}

	public String getStrReceiverName() {
		return strReceiverName;
	}

	public String getStrReceiverSignature() {
		return strReceiverSignature;
	}

	public String getStrSenderName() {
		return strSenderName;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getByteData() {
		return byteData;
	}

	/**
	 * Each null field is skipped, yet readFrom requires all four tags, so every field must be set
	 * before sending.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != strReceiverName) {
			_os.write(strReceiverName, 0);
		}
		if (null != strReceiverSignature) {
			_os.write(strReceiverSignature, 1);
		}
		if (null != strSenderName) {
			_os.write(strSenderName, 2);
		}
		if (null != byteData) {
			_os.write(byteData, 3);
		}
	}

	/**
	 * Empty array passed as the byte-array prototype when reading tag 3.
	 */
	static byte[] cache_byteData = new byte[0];

	public void readFrom(JceInputStream _is) {
		this.strReceiverName = _is.read(strReceiverName, 0, true);
		this.strReceiverSignature = _is.read(strReceiverSignature, 1, true);
		this.strSenderName = _is.read(strSenderName, 2, true);
		this.byteData = _is.read(cache_byteData, 3, true);
	}
}
