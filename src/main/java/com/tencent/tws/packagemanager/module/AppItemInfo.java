/*
 * Describes one app for transfer as a Jce struct: name, package, version name and code, a type
 * flag and icon bytes. writeTo and readFrom pair the fields with tags 0 to 5. The version name
 * (tag 2) and the icon (tag 5) are optional: writeTo skips them when null and readFrom reads them
 * with the required flag off. The other four tags are always written and are read as required.
 */
package com.tencent.tws.packagemanager.module;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppItemInfo extends JceStruct implements Cloneable {

	private static final long serialVersionUID = -2007724736755851441L;

	/**
	 * flag defaults to 0, so an item that never sets it counts as APP_TYPE_INSTALL.
	 */
	public static final int APP_TYPE_INSTALL = 0;
	public static final int APP_TYPE_SYSTEM = 1;

	public String className() {
		return "AppItemInfo";
	}

	public String fullClassName() {
		return "com.tencent.tws.filetransfermanager.module.AppItemInfo";
	}

	/**
	 * app的名字
	 */
	public String appName = "";
	/**
	 * app的包名
	 */
	public String appPackageName = "";
	/**
	 * app的版本名
	 */
	public String appVersionName = "";
	/**
	 * app的版本号
	 */
	public int appVersionCode = 0;
	/**
	 * app的类型 APP_TYPE_INSTALL或者APP_TYPE_SYSTEM
	 */
	public int flag = 0;
	/**
	 * app的Icon
	 */
	public byte[] appIcon = null;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public byte[] getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(byte[] appIcon) {
		this.appIcon = appIcon;
	}

	public AppItemInfo() {
	}

	public AppItemInfo(String appName, String appPackageName,
			String appVersionName, int appVersionCode, int flag, byte[] appIcon) {
		this.appName = appName;
		this.appPackageName = appPackageName;
		this.appVersionName = appVersionName;
		this.appVersionCode = appVersionCode;
		this.flag = flag;
		this.appIcon = appIcon;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		AppItemInfo t = (AppItemInfo) o;
		// Compares all six fields through JceUtil.equals, the icon array included.
		return (JceUtil.equals(this.appName, t.appName)
				&& JceUtil.equals(this.appPackageName, t.appPackageName)
				&& JceUtil.equals(this.appVersionName, t.appVersionName)
				&& JceUtil.equals(this.appVersionCode, t.appVersionCode)
				&& JceUtil.equals(this.flag, t.flag) && JceUtil.equals(
					this.appIcon, t.appIcon));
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
			// Object.clone copies fields shallowly, so the clone and the original share the same
			// appIcon array, and changing its bytes in one shows in the other.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.appName, 0);
		_os.write(this.appPackageName, 1);
		// A null appVersionName or appIcon is left out of the stream instead of being written,
		// which is why readFrom treats tags 2 and 5 as optional.
		if (null != this.appVersionName) {
			_os.write(this.appVersionName, 2);
		}
		_os.write(this.appVersionCode, 3);
		_os.write(this.flag, 4);
		if (null != this.appIcon) {
			_os.write(this.appIcon, 5);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.appName = _is.readString(0, true);
		this.appPackageName = _is.readString(1, true);
		this.appVersionName = _is.readString(2, false);
		this.appVersionCode = _is.read(this.appVersionCode, 3, true);
		this.flag = _is.read(this.flag, 4, true);
		// cache_appIcon is a static array created once, on the first read, that holds a single
		// zero byte. Every instance shares it, and it is passed to read for tag 5.
		if (cache_appIcon == null) {
			cache_appIcon = new byte[1];
			cache_appIcon[0] = 0;
		}
		this.appIcon = _is.read(cache_appIcon, 5, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.appName, "appName");
		_ds.display(this.appPackageName, "appPackageName");
		_ds.display(this.appVersionName, "appVersionName");
		_ds.display(this.appVersionCode, "appVersionCode");
		_ds.display(this.flag, "flag");
		_ds.display(this.appIcon, "appIcon");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.appName, true);
		_ds.displaySimple(this.appPackageName, true);
		_ds.displaySimple(this.appVersionName, true);
		_ds.displaySimple(this.appVersionCode, true);
		_ds.displaySimple(this.flag, true);
		// The icon, as the last field, is the only entry passed false.
		_ds.displaySimple(this.appIcon, false);
	}

	/**
	 * Shared across all instances and set only by readFrom; it stays null until the first call.
	 */
	static byte[] cache_appIcon;
}
