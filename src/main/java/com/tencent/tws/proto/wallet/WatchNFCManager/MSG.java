/*
 * Pairs a header struct with an opaque byte body and converts the pair to and from Jce tagged
 * streams. writeTo and readFrom agree on tag 0 for the header and tag 1 for the body. The static
 * cache fields give readFrom the type prototypes it passes to the reader, and display and
 * displaySimple render the same two fields as text.
 */
package com.tencent.tws.proto.wallet.WatchNFCManager;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MSG extends JceStruct implements Cloneable {
	public String className() {
		return "WatchNFCManager.MSG";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.wallet.WatchNFCManager.MSG";
	}

	public MSG_HEADER stMsgHeader = null;
	public byte vByteBody[] = null;

	public MSG_HEADER getStMsgHeader() {
		return stMsgHeader;
	}

	public void setStMsgHeader(MSG_HEADER stMsgHeader) {
		this.stMsgHeader = stMsgHeader;
	}

	public byte[] getVByteBody() {
		return vByteBody;
	}

	public void setVByteBody(byte[] vByteBody) {
		this.vByteBody = vByteBody;
	}

	public MSG() {
	}

	public MSG(MSG_HEADER stMsgHeader, byte[] vByteBody) {
		this.stMsgHeader = stMsgHeader;
		this.vByteBody = vByteBody;
	}

	/**
	 * Compares the header and then the body through JceUtil; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		MSG p = (MSG) o;
		return (JceUtil.equals(this.stMsgHeader, p.stMsgHeader) && JceUtil
				.equals(this.vByteBody, p.vByteBody));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // impossible
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(stMsgHeader, 0);
		_os.write(vByteBody, 1);
	}

	/**
	 * Prototype instance passed to the reader in readFrom so it knows which struct type to decode
	 * at tag 0.
	 */
	static MSG_HEADER cache_stMsgHeader = new MSG_HEADER();

	static byte cache_vByteBody[] = null;
	static {
		// Serves only as the byte-array prototype handed to the reader for tag 1.
		cache_vByteBody = new byte[1];
		cache_vByteBody[0] = 0;
	}

	public void readFrom(JceInputStream _is) {
		// Both tags are passed as required (the final true), unlike the optional params tags in
		// the RPC structs.
		this.stMsgHeader = (MSG_HEADER) _is.read(cache_stMsgHeader, 0, true);
		this.vByteBody = _is.read(cache_vByteBody, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stMsgHeader, "stMsgHeader");
		_ds.display(vByteBody, "vByteBody");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The trailing flag is true for the header and false for the body, the last field.
		_ds.displaySimple(stMsgHeader, true);
		_ds.displaySimple(vByteBody, false);
	}
}
