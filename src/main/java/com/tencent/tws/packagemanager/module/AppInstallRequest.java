/*
 * Carries an app-install request as a Jce struct: a target file path plus the package name,
 * version code and certificate string of the APK, tagged with a message id. writeTo and readFrom
 * encode the five fields under tags 0 to 4 in one order, so both methods must change together and
 * the peer must use the same tags. display and displaySimple render the same fields.
 */
package com.tencent.tws.packagemanager.module;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppInstallRequest extends JceStruct implements Cloneable {

	private static final long serialVersionUID = -6638239365270010668L;

	/**
	 * Both names are fixed literals rather than derived from the Java class, so renaming or moving
	 * the class does not change them.
	 */
	public String className() {
		return "model.AppInstallRequest";
	}

	public String fullClassName() {
		return "model.model.AppInstallRequest";
	}

	/**
	 * The no-argument constructor keeps this install-request id, and the five-argument constructor
	 * overwrites it.
	 */
	public String msgId = "filetransfer-installapp-req";

	public String filePath = "";

	public String packageName = "";

	public int versionCode = 0;

	public String certification = "";

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public AppInstallRequest() {
	}

	public AppInstallRequest(String msgId, String filePath,
			String packageName, int versionCode, String certification) {
		this.msgId = msgId;
		this.filePath = filePath;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.certification = certification;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		AppInstallRequest t = (AppInstallRequest) o;
		// Compares all five fields through JceUtil.equals and stops at the first mismatch.
		return (JceUtil.equals(this.msgId, t.msgId)
				&& JceUtil.equals(this.filePath, t.filePath)
				&& JceUtil.equals(this.packageName, t.packageName)
				&& JceUtil.equals(this.versionCode, t.versionCode)
				&& JceUtil.equals(this.certification, t.certification));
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

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone gives a shallow copy; the fields declared here are Strings and an int,
			// so the copy shares no mutable data through them.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.msgId, 0);
		_os.write(this.filePath, 1);
		_os.write(this.packageName, 2);
		_os.write(this.versionCode, 3);
		_os.write(this.certification, 4);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Every tag is read with the required flag set. The tag numbers must match writeTo
		// exactly, for example versionCode is tag 3 on both sides.
		this.msgId = _is.readString(0, true);
		this.filePath = _is.readString(1, true);
		this.packageName = _is.readString(2, true);
		this.versionCode = _is.read(this.versionCode, 3, true);
		this.certification = _is.readString(4, true);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.msgId, "msgId");
		_ds.display(this.filePath, "filePath");
		_ds.display(this.packageName, "packageName");
		_ds.display(this.versionCode, "versionCode");
		_ds.display(this.certification, "certification");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.msgId, true);
		_ds.displaySimple(this.filePath, true);
		_ds.displaySimple(this.packageName, true);
		_ds.displaySimple(this.versionCode, true);
		// The flag is true for every field but the last. A new trailing field would take false,
		// and certification would switch to true.
		_ds.displaySimple(this.certification, false);
	}
}
