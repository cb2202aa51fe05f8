/*
 * Bundles a byte index, an int result and four strings (network name, password, IP and port) into
 * a Jce struct. writeTo always emits the index and result under tags 0 and 1, and emits each
 * non-null string under tags 2 to 5. readFrom requires only tag 0 and treats the rest as optional,
 * so a null string on the writing side just leaves its tag out of the message. display and
 * displaySimple print the same six fields in tag order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WIFIConnect extends JceStruct implements Cloneable {

	public String className() {
		return "proto.WIFIConnect";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.WIFIConnect";
	}

	public byte index;
	public void setIndex(byte index) {
		this.index = index;
	}
	public byte getIndex() {
		return this.index;
	}

	public int result;
	public void setResult(int result) {
		this.result = result;
	}
	public int getResult() {
		return this.result;
	}	

	public String strWifiName;
	public void setStrWifiName(String strWifiName) {
		this.strWifiName = strWifiName;
	}
	public String getStrWifiName() {
		return this.strWifiName;
	}

	public String strWifiPwd;
	public void setStrWifiPwd(String strWifiPwd) {
		this.strWifiPwd = strWifiPwd;
	}
	public String getStrWifiPwd() {
		return this.strWifiPwd;
	}
	
	public String strWifiIP;
	public void setStrWifiIP(String strWifiIP) {
		this.strWifiIP = strWifiIP;
	}
	public String getStrWifiIP() {
		return this.strWifiIP;
	}	
	
	public String strWifiPort;
	public void setStrWifiPort(String strWifiPort) {
		this.strWifiPort = strWifiPort;
	}
	public String getStrWifiPort() {
		return this.strWifiPort;
	}	
	
	/**
	 * Every string starts empty rather than null, so a default instance writes all six tags.
	 */
	public WIFIConnect() {
		this.index = 0;
		this.result = 0;
		this.strWifiName = "";
		this.strWifiPwd = "";
		this.strWifiIP = "";
		this.strWifiPort = "";
	}

	/**
	 * Arguments are stored as given; writeTo skips any string passed as null.
	 */
	public WIFIConnect(byte index, int result, String strWifiName, String strWifiPwd,String strWifiIP,String strWifiPort) {
		this.index = index;
		this.result = result;
		this.strWifiName = strWifiName;
		this.strWifiPwd = strWifiPwd;
		this.strWifiIP = strWifiIP;
		this.strWifiPort = strWifiPort;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		WIFIConnect t = (WIFIConnect) o;
		return (JceUtil.equals(this.index, t.index)
				&& JceUtil.equals(this.result, t.result)
				&& JceUtil.equals(this.strWifiName, t.strWifiName)
				&& JceUtil.equals(this.strWifiPwd, t.strWifiPwd)
				&& JceUtil.equals(this.strWifiIP, t.strWifiIP)
				&& JceUtil.equals(this.strWifiPort, t.strWifiPort));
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
			// Every field is a primitive or an immutable String, so the shallow copy from
			// Object.clone shares nothing mutable with the original.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(index, 0);
		_os.write(result, 1);
		// A null string is not written, and readFrom marks tags 2 to 5 optional so that their
		// absence is accepted.
		if (null != strWifiName) {
			_os.write(strWifiName, 2);
		}
		if (null != strWifiPwd) {
			_os.write(strWifiPwd, 3);
		}
		if (null != strWifiIP) {
			_os.write(strWifiIP, 4);
		}
		if (null != strWifiPort) {
			_os.write(strWifiPort, 5);
		}
	}

	static int cache_result = 0;

	@Override
	public void readFrom(JceInputStream _is) {
		// Only the index tag is required. If tag 1 is absent, result keeps whatever value the
		// object already held, because the current field is passed as the default (0 on a freshly
		// constructed instance).
		this.index = _is.read(this.index, 0, true);
		this.result = _is.read(this.result, 1, false);
		this.strWifiName = _is.readString(2, false);
		this.strWifiPwd = _is.readString(3, false);
		this.strWifiIP = _is.readString(4, false);
		this.strWifiPort = _is.readString(5, false);	

	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.index, "index");
		_ds.display(this.result, "result");
		_ds.display(this.strWifiName, "strWifiName");
		_ds.display(this.strWifiPwd, "strWifiPwd");
		_ds.display(this.strWifiIP, "strWifiIP");
		_ds.display(this.strWifiPort, "strWifiPort");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every field except the port passes true, so separators fall between fields and never
		// after the last one.
		_ds.displaySimple(this.index, true);
		_ds.displaySimple(this.result, true);
		_ds.displaySimple(this.strWifiName, true);
		_ds.displaySimple(this.strWifiPwd, true);		
		_ds.displaySimple(this.strWifiIP, true);
		_ds.displaySimple(this.strWifiPort, false);
	}

}
