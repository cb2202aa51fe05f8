/*
 * JCE message that carries a single phone number under tag 0. writeTo and readFrom use the same
 * tag, the display methods print it under the label "strPhoneCallBackNumber", and equals compares
 * only that number.
 */
package com.tencent.tws.bluephone;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BluePhoneCallReq extends JceStruct implements Cloneable {

	public String className() {
		return "bluephone.BluePhoneCallReq";
	}

	public String fullClassName() {
		return "com.tencent.tws.bluephone.BluePhoneCallReq";
	}

	/**
	 * The setter and the constructor parameter are named strPhoneCallBackNumber, but both assign
	 * this field.
	 */
	public String strPhoneCallNumber;

	public String getStrPhoneCallNumber() {
		return strPhoneCallNumber;
	}

	public void setStrPhoneCallBackNumber(String strPhoneCallBackNumber) {
		this.strPhoneCallNumber = strPhoneCallBackNumber;
	}

	public BluePhoneCallReq() {

		// The no-argument constructor starts with an empty string so that writeTo has a value to
		// encode.
		this.strPhoneCallNumber = "";
	}

	public BluePhoneCallReq(String strPhoneCallBackNumber) {

		this.strPhoneCallNumber = strPhoneCallBackNumber;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		// The cast assumes o is a BluePhoneCallReq; equality then depends only on the number.
		BluePhoneCallReq t = (BluePhoneCallReq) o;
		return (JceUtil.equals(this.strPhoneCallNumber, t.strPhoneCallNumber));

	}

	/**
	 * No key is defined for this struct, so hashing is not supported.
	 */
	@SuppressWarnings("unused")
	public int hashCode() {
		// Every instance hashes to 0, and each call prints a stack trace.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;

		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream os) {
		os.write(strPhoneCallNumber, 0);
	}

	public void readFrom(JceInputStream is) {

		// The second argument marks tag 0 as required, matching the tag that writeTo uses.
		strPhoneCallNumber = is.readString(0, true);
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(strPhoneCallNumber, "strPhoneCallBackNumber");
	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.displaySimple(strPhoneCallNumber, false);

	}
}
