/*
 * Mutable holder filled only through setters; it has no getters, so nothing is read from it in
 * this class. Fields stay null or 0 until set. appIcon keeps the array reference it is given, not
 * a copy.
 */
package com.tencent.tws.packagemanager.module;

/**
 * An APK file on local storage: its label, path, package, version and icon bytes.
 */
public class LocalAppItemInfo {
	private String appName;
	private String filePath;
	private String appPackageName;
	private String appVersionName;
	private int appVersionCode;
	private byte[] appIcon;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setAppIcon(byte[] appIcon) {
		this.appIcon = appIcon;
	}
}
