/*
 * Jce header struct naming the request being answered, as a long command id, and a package name to
 * route the reply to. Both fields are written unconditionally under tags 0 and 1, and both are
 * required on read. RegRecvMsgResult nests this struct at its tag 0. Equality compares both fields
 * through JceUtil.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 回复公共信息
 */
public final class RespondHead extends JceStruct implements Cloneable {
	public String className() {
		return "proto.RespondHead";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.RespondHead";
	}

	/**
	 * 回复哪个请求
	 */
	public long CmdIdRespondTo = 0;

	public long getCmdIdRespondTo() {
		return CmdIdRespondTo;
	}

	public void setCmdIdRespondTo(long CmdIdRespondTo) {
		this.CmdIdRespondTo = CmdIdRespondTo;
	}

	/**
	 * 如果不为空，指要回复给指定的包名
	 */
	public String strPkgNameRespondTo = "";

	public String getStrPkgNameRespondTo() {
		return strPkgNameRespondTo;
	}

	public void setStrPkgNameRespondTo(String strPkgNameRespondTo) {
		this.strPkgNameRespondTo = strPkgNameRespondTo;
	}

	public RespondHead() {
	}

	public RespondHead(long CmdIdRespondTo, String strPkgNameRespondTo) {
		this.CmdIdRespondTo = CmdIdRespondTo;
		this.strPkgNameRespondTo = strPkgNameRespondTo;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		RespondHead t = (RespondHead) o;
		return (JceUtil.equals(this.CmdIdRespondTo, t.CmdIdRespondTo) && JceUtil
				.equals(this.strPkgNameRespondTo, t.strPkgNameRespondTo));
	}

	public int hashCode() {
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
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Tags must match readFrom: the id under tag 0, then the package name under tag 1. For
		// example, an id of 42 with name "" round-trips as 42 and "".
		_os.write(this.CmdIdRespondTo, 0);
		// Written without a null check, so strPkgNameRespondTo must stay non-null, as its ""
		// default keeps it. An empty string is still written and read back as empty.
		_os.write(this.strPkgNameRespondTo, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.CmdIdRespondTo = _is.read(this.CmdIdRespondTo, 0, true);
		// Required read: a stream lacking tag 1 fails instead of falling back to the "" default,
		// so the writer must always emit both tags.
		this.strPkgNameRespondTo = _is.readString(1, true);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.CmdIdRespondTo, "CmdIdRespondTo");
		_ds.display(this.strPkgNameRespondTo, "strPkgNameRespondTo");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.CmdIdRespondTo, true);
		// false marks the final field, as in every displaySimple here.
		_ds.displaySimple(this.strPkgNameRespondTo, false);
	}
}
