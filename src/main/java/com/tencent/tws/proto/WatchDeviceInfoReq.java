/*
 * Wraps a single int named magic as a one-field Jce struct. writeTo emits it under tag 0, readFrom
 * requires that tag, and equals, display and displaySimple all work on that one value.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WatchDeviceInfoReq extends JceStruct implements Cloneable {

	public String className() {
		return "proto.WatchDeviceInfoReq";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.WatchDeviceInfoReq";
	}

	public int magic;
	
	public void setMagic(int magic) {
		this.magic = magic;
	}

	public int getMagic() {
		return this.magic;
	}

	/**
	 * A default request carries 0 in its only field.
	 */
	public WatchDeviceInfoReq() {
		this.magic = 0;
	}

	public WatchDeviceInfoReq(int magic) {
		this.magic = magic;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		WatchDeviceInfoReq t = (WatchDeviceInfoReq) o;
		return (JceUtil.equals(this.magic, t.magic));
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
			// With one int field, the shallow copy from Object.clone is fully independent of the
			// original.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(magic, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Tag 0 is marked required, and the current value is passed as the default that the
		// stream's read signature takes.
		this.magic = _is.read(this.magic, 0, true);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.magic, "magic");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The flag is false because magic is the only field, so no separator follows it.
		_ds.displaySimple(this.magic, false);
	}

}
