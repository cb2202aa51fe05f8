/*
 * Carries the answer to an app-install request as a Jce struct: message id, file path, package
 * name, whether the app is installed, whether its certificate matched, and a version number.
 * writeTo and readFrom map the six fields to tags 0 to 5 in one fixed order that both ends must
 * share. The getters and setters expose the same public fields, and display and displaySimple
 * print them.
 */
package com.tencent.tws.packagemanager.module;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppInstallResponse extends JceStruct implements Cloneable {

	private static final long serialVersionUID = -5055141488901025579L;

	public String className() {
		return "model.AppInstallResponse";
	}

	public String fullClassName() {
		return "model.model.AppInstallResponse";
	}

	/**
	 * The no-argument constructor keeps this response id, the empty strings and the boolean and
	 * int defaults. The six-argument constructor replaces all of them.
	 */
	public String msgId = "filetransfer-installapp-rsp";

	public String filePath = "";

	public String packageName = "";

	public boolean isInstalled = false;

	/**
	 * Unlike isInstalled, this starts true, so a response built without setting it reports a
	 * match.
	 */
	public boolean isCertMatched = true;

	public int version = 0;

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

	public boolean getIsInstalled() {
		return isInstalled;
	}

	public void setIsInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public boolean getIsCertMatched() {
		return isCertMatched;
	}

	public void setIsCertMatched(boolean isCertMatched) {
		this.isCertMatched = isCertMatched;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public AppInstallResponse() {
	}

	public AppInstallResponse(String msgId, String filePath,
			String packageName, boolean isInstalled, boolean isCertMatched,
			int version) {
		this.msgId = msgId;
		this.filePath = filePath;
		this.packageName = packageName;
		this.isInstalled = isInstalled;
		this.isCertMatched = isCertMatched;
		this.version = version;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		AppInstallResponse t = (AppInstallResponse) o;
		// All six fields must match through JceUtil.equals, including both booleans.
		return (JceUtil.equals(this.msgId, t.msgId)
				&& JceUtil.equals(this.filePath, t.filePath)
				&& JceUtil.equals(this.packageName, t.packageName)
				&& JceUtil.equals(this.isInstalled, t.isInstalled)
				&& JceUtil.equals(this.isCertMatched, t.isCertMatched) && JceUtil
				.equals(this.version, t.version));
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
			// Object.clone copies fields shallowly; with only Strings, booleans and an int
			// declared here, the copy and the original share no mutable data through them.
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
		// The booleans go out under tags 3 and 4 and the int under tag 5. readFrom passes the
		// current field value as the first argument of each matching read.
		_os.write(this.isInstalled, 3);
		_os.write(this.isCertMatched, 4);
		_os.write(this.version, 5);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Each tag is read as required, in the same order and with the same numbers that writeTo
		// uses.
		this.msgId = _is.readString(0, true);
		this.filePath = _is.readString(1, true);
		this.packageName = _is.readString(2, true);
		this.isInstalled = _is.read(this.isInstalled, 3, true);
		this.isCertMatched = _is.read(this.isCertMatched, 4, true);
		this.version = _is.read(this.version, 5, true);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.msgId, "msgId");
		_ds.display(this.filePath, "filePath");
		_ds.display(this.packageName, "packageName");
		_ds.display(this.isInstalled, "isInstalled");
		_ds.display(this.isCertMatched, "isCertMatched");
		_ds.display(this.version, "version");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.msgId, true);
		_ds.displaySimple(this.filePath, true);
		_ds.displaySimple(this.packageName, true);
		_ds.displaySimple(this.isInstalled, true);
		_ds.displaySimple(this.isCertMatched, true);
		// Only the last entry passes false. Adding a field after version means moving that false
		// to the new field.
		_ds.displaySimple(this.version, false);
	}
}
