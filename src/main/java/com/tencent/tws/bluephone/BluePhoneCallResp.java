/*
 * JCE message that carries call details: number, name, contact and photo IDs, location text, four
 * extra strings and a message type. writeTo and readFrom use tags 0 to 9 in the same order, and
 * msgType is at tag 9, last, even though it is declared before the extra strings. Both
 * constructors set param1 to param4 to empty strings, and this class has no setters or getters for
 * them, so only readFrom can fill them. equals compares only the phone number, and hashCode
 * returns 0 for every instance. msgType carries values such as
 * BluephoneCommand.MSGTYPE_CONNECT_HEADSET (1000).
 */
package com.tencent.tws.bluephone;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class BluePhoneCallResp extends JceStruct implements Cloneable {

	public String className() {
		return "bluephone.BluePhoneCallResp";
	}

	public String fullClassName() {
		return "com.tencent.tws.bluephone.BluePhoneCallResp";
	}

	private String strPhoneCallNumber;
	private String name;
	/**
	 * Stored as long and encoded as a long at tag 2, although setContactId and setPhotoId accept
	 * only int values, which are widened.
	 */
	private long contactId;
	private long photoId;
	private String attribution;
	private int msgType;
	/**
	 * Extra string slots at tags 5 to 8, reachable only through the wire format.
	 */
	private String param1;
	private String param2;
	private String param3;
	private String param4;

	public String getStrPhoneCallNumber() {
		return strPhoneCallNumber;
	}

	public void setStrPhoneCallBackNumber(String strPhoneCallBackNumber) {
		this.strPhoneCallNumber = strPhoneCallBackNumber;
	}

	/**
	 * @see For {@link BluephoneCommand} define
	 * 
	 * @return
	 *         <li>{@link BluephoneCommand#MSGTYPE_CONNECT_HEADSET}</li>
	 *         <li>{@link BluephoneCommand#MSGTYPE_DISCONNECT_HEADSET}</li>
	 *         <li>{@link BluephoneCommand#MSGTYPE_DIALOUT_FAILD}</li>
	 */
	public int getMsgType() {
		return msgType;
	}

	/**
	 * @see For {@link BluephoneCommand} define
	 * 
	 * @param msgType
	 *            <li>{@link BluephoneCommand#MSGTYPE_CONNECT_HEADSET}</li>
	 *            <li>{@link BluephoneCommand#MSGTYPE_DISCONNECT_HEADSET}</li>
	 *            <li>{@link BluephoneCommand#MSGTYPE_DIALOUT_FAILD}</li>
	 */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public String getAttribution() {
		return attribution;
	}

	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}

	public BluePhoneCallResp() {

		// Every string starts empty and every number starts at 0, so a default instance can be
		// encoded without null fields.
		this.strPhoneCallNumber = "";
		this.name = "";
		this.contactId = 0;
		this.photoId = 0;
		this.attribution = "";
		this.msgType = 0;
		this.param1 = "";
		this.param2 = "";
		this.param3 = "";
		this.param4 = "";
	}

	/**
	 * The ID parameters are long here, unlike in the int setters; any string passed in is stored
	 * as is.
	 */
	public BluePhoneCallResp(String strPhoneCallBackNumber, String name, long contactId, long photoId,
			String attribution, int msgType) {

		this.strPhoneCallNumber = strPhoneCallBackNumber;
		this.name = name;
		this.contactId = contactId;
		this.photoId = photoId;
		this.attribution = attribution;
		this.msgType = msgType;
		this.param1 = "";
		this.param2 = "";
		this.param3 = "";
		this.param4 = "";
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		// Two responses with the same number are equal even if their names, IDs or message types
		// differ.
		BluePhoneCallResp t = (BluePhoneCallResp) o;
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

	/**
	 * The tag order here must match readFrom, and a peer that decodes this struct has to use the
	 * same numbers, for example msgType at 9.
	 */
	public void writeTo(JceOutputStream os) {
		os.write(strPhoneCallNumber, 0);
		os.write(name, 1);
		os.write(contactId, 2);
		os.write(photoId, 3);
		os.write(attribution, 4);
		os.write(param1, 5);
		os.write(param2, 6);
		os.write(param3, 7);
		os.write(param4, 8);
		os.write(msgType, 9);

	}

	public void readFrom(JceInputStream is) {

		// All ten tags are read as required, the same layout that writeTo produces.
		strPhoneCallNumber = is.readString(0, true);
		name = is.readString(1, true);
		// The current field value is passed along with the tag for the numeric reads.
		contactId = is.read(contactId, 2, true);
		photoId = is.read(photoId, 3, true);
		attribution = is.readString(4, true);

		param1 = is.readString(5, true);
		param2 = is.readString(6, true);
		param3 = is.readString(7, true);
		param4 = is.readString(8, true);

		msgType = is.read(msgType, 9, true);

	}

	/**
	 * display labels the number "strPhoneCallBackNumber", while displaySimple prints the values in
	 * tag order without labels.
	 */
	public void display(StringBuilder sb, int level) {
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(strPhoneCallNumber, "strPhoneCallBackNumber");
		_os.display(name, "name");
		_os.display(contactId, "contactId");
		_os.display(photoId, "photoId");
		_os.display(attribution, "attribution");
		_os.display(param1, "param1");
		_os.display(param2, "param2");
		_os.display(param3, "param3");
		_os.display(param4, "param4");
		_os.display(msgType, "msgType");
	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.displaySimple(strPhoneCallNumber, false);
		_os.displaySimple(name, false);
		_os.displaySimple(contactId, false);
		_os.displaySimple(photoId, false);
		_os.displaySimple(attribution, false);
		_os.displaySimple(param1, false);
		_os.displaySimple(param2, false);
		_os.displaySimple(param3, false);
		_os.displaySimple(param4, false);
		_os.displaySimple(msgType, false);

	}
}
