/*
 * Wraps a single long for JCE transport. It writes the long at tag 1, reads it back from tag 1 as
 * optional, and compares and displays that one field.
 */
package com.tencent.tws.proto;

public final class ConnectionHeartbeatInfo extends com.qq.taf.jce.JceStruct implements java.lang.Cloneable {

	public long lRspMsgId;

	/**
	 * A fresh instance holds 0, which is also the value left in place when readFrom finds no tag
	 * 1.
	 */
	public ConnectionHeartbeatInfo() {
		this.lRspMsgId = 0L;

	}

	public ConnectionHeartbeatInfo(long lRspMsgId) {
		this.lRspMsgId = lRspMsgId;
	}

	public final boolean equals(final java.lang.Object o) {
		if (o == null) {
			return false;
		}
		ConnectionHeartbeatInfo t = (ConnectionHeartbeatInfo) o;
		return (com.qq.taf.jce.JceUtil.equals(this.lRspMsgId, t.lRspMsgId));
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
		return "proto.ConnectionHeartbeatInfo";
	}

	public final java.lang.String fullClassName() {
		return "com.tencent.tws.proto.ConnectionHeartbeatInfo";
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

	public final long getLRspMsgId() {
		return lRspMsgId;
	}

	public final void setLRspMsgId(final long lRspMsgId) {
		this.lRspMsgId = lRspMsgId;
	}

	/**
	 * The only field uses tag 1, and no tag 0 exists in this struct. readFrom must keep using tag
	 * 1 to match.
	 */
	public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.lRspMsgId, 1);
	}

	/**
	 * Optional: the current value is passed as the fallback, so an absent tag leaves lRspMsgId
	 * unchanged.
	 */
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.lRspMsgId = _is.read(lRspMsgId, 1, false);
	}

	public final void display(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(lRspMsgId, "lRspMsgId");
	}

	public final void displaySimple(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(lRspMsgId, false);
	}
}
