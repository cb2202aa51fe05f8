/*
 * Encodes a pair of values: a long at tag 0 and an int at tag 1. writeTo always emits both, and
 * readFrom requires both, so every encoded instance carries exactly these two tags. The default
 * constructor sets both to 0, and equals compares the two fields in tag order after rejecting
 * null.
 */
package com.tencent.tws.proto;

public final class CmdCanNotHandleInfo extends com.qq.taf.jce.JceStruct implements java.lang.Cloneable {

	public long lCmdIdRespondTo;

	public int nCmdCanNotHandle;

	public CmdCanNotHandleInfo() {
		this.lCmdIdRespondTo = 0L;

		this.nCmdCanNotHandle = 0;

	}

	/**
	 * Stores both values as given; no range check is applied to either.
	 */
	public CmdCanNotHandleInfo(long lCmdIdRespondTo, int nCmdCanNotHandle) {
		this.lCmdIdRespondTo = lCmdIdRespondTo;
		this.nCmdCanNotHandle = nCmdCanNotHandle;
	}

	public final boolean equals(final java.lang.Object o) {
		if (o == null) {
			return false;
		}
		CmdCanNotHandleInfo t = (CmdCanNotHandleInfo) o;
		return (com.qq.taf.jce.JceUtil.equals(this.lCmdIdRespondTo, t.lCmdIdRespondTo) && com.qq.taf.jce.JceUtil.equals(this.nCmdCanNotHandle, t.nCmdCanNotHandle));
	}

	public final int hashCode() {
		try {
			throw new java.lang.Exception("Need define key first!");
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public final java.lang.String className() {
		return "proto.CmdCanNotHandleInfo";
	}

	public final java.lang.String fullClassName() {
		return "com.tencent.tws.proto.CmdCanNotHandleInfo";
	}

	public final java.lang.Object clone() {
		java.lang.Object o = null;
		try {
			o = super.clone();
		} catch (java.lang.CloneNotSupportedException ex) {
			assert false; // never happen
		}
		return o;
	}

	public final long getLCmdIdRespondTo() {
		return lCmdIdRespondTo;
	}

	public final void setLCmdIdRespondTo(final long lCmdIdRespondTo) {
		this.lCmdIdRespondTo = lCmdIdRespondTo;
	}

	public final int getNCmdCanNotHandle() {
		return nCmdCanNotHandle;
	}

	public final void setNCmdCanNotHandle(final int nCmdCanNotHandle) {
		this.nCmdCanNotHandle = nCmdCanNotHandle;
	}

	/**
	 * Both fields are primitives, so there is no null case and both tags are always present in the
	 * output.
	 */
	public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.lCmdIdRespondTo, 0);
		_os.write(this.nCmdCanNotHandle, 1);
	}

	/**
	 * Both tags are marked required, so a payload that lacks either one cannot be read into this
	 * struct.
	 */
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.lCmdIdRespondTo = _is.read(lCmdIdRespondTo, 0, true);
		this.nCmdCanNotHandle = _is.read(nCmdCanNotHandle, 1, true);
	}

	public final void display(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(lCmdIdRespondTo, "lCmdIdRespondTo");
		_ds.display(nCmdCanNotHandle, "nCmdCanNotHandle");
	}

	/**
	 * The separator flag is true after the first value and false after the last, so output ends
	 * without a separator.
	 */
	public final void displaySimple(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(lCmdIdRespondTo, true);
		_ds.displaySimple(nCmdCanNotHandle, false);
	}
}
