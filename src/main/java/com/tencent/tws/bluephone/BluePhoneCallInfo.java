/*
 * Serializable holder for one call's caller name, number, Bluetooth address, number-location text
 * and photo name, exposed only through plain getters and setters with no validation.
 */
package com.tencent.tws.bluephone;

import java.io.Serializable;

public class BluePhoneCallInfo implements Serializable{
	/**
	 * The fixed ID keeps previously serialized instances readable; changing it makes Java
	 * serialization reject them.
	 */
	private static final long serialVersionUID = 3015786319504751845L;
	private String callerName; //名字
	private String callerNumber;//电话号码
	private String phoneBtAddress;//蓝牙地址
	private String callerAttribution;//归属地信息
	private String callerPhotoName; //号码对应的头像信息
	
	public String getCallerName() {
		return callerName;
	}
	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}
	public String getCallerNumber() {
		return callerNumber;
	}
	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}
	public String getPhoneBtAddress() {
		return phoneBtAddress;
	}
	public void setPhoneBtAddress(String phoneBtAddress) {
		this.phoneBtAddress = phoneBtAddress;
	}
	
	public String getCallerAttribution() {
		return callerAttribution;
	}
	public void setCallerAttribution(String callerAttribution) {
		this.callerAttribution = callerAttribution;
	}
	public String getCallerPhotoName() {
		return callerPhotoName;
	}
	public void setCallerPhotoName(String callerPhotoName) {
		this.callerPhotoName = callerPhotoName;
	}
}
