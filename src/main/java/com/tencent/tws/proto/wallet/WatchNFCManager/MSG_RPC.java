/*
 * Describes one remote call as a method code plus optional input and output parameter structs,
 * serialized with Jce tags 0, 1 and 2. writeTo always emits the method code but omits either
 * params struct that is null. readFrom treats tag 0 as required and tags 1 and 2 as optional to
 * match. The static caches supply the struct prototypes that readFrom passes to the reader.
 */
package com.tencent.tws.proto.wallet.WatchNFCManager;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MSG_RPC extends JceStruct implements Cloneable {
	public String className() {
		return "WatchNFCManager.MSG_RPC";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.wallet.WatchNFCManager.MSG_RPC";
	}

	/**
	 * A plain int on the wire; nothing in this class checks it against any set of method codes.
	 */
	public int eMethod = 0;
	public MSG_RPC_PARAMS stInParams = null;
	public MSG_RPC_PARAMS stOutParams = null;

	public int getEMethod() {
		return eMethod;
	}

	public void setEMethod(int eMethod) {
		this.eMethod = eMethod;
	}

	public MSG_RPC_PARAMS getStInParams() {
		return stInParams;
	}

	public void setStInParams(MSG_RPC_PARAMS stInParams) {
		this.stInParams = stInParams;
	}

	public MSG_RPC_PARAMS getStOutParams() {
		return stOutParams;
	}

	public void setStOutParams(MSG_RPC_PARAMS stOutParams) {
		this.stOutParams = stOutParams;
	}

	public MSG_RPC() {
	}

	public MSG_RPC(int eMethod, MSG_RPC_PARAMS stInParams,
			MSG_RPC_PARAMS stOutParams) {
		this.eMethod = eMethod;
		this.stInParams = stInParams;
		this.stOutParams = stOutParams;
	}

	/**
	 * Compares the method code and both params structs through JceUtil; a null argument gives
	 * false.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		MSG_RPC p = (MSG_RPC) o;
		return (JceUtil.equals(this.eMethod, p.eMethod)
				&& JceUtil.equals(this.stInParams, p.stInParams) && JceUtil
					.equals(this.stOutParams, p.stOutParams));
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
		_os.write(eMethod, 0);
		// A null params struct leaves its tag absent; for example MSG_RPC(2, in, null) writes only
		// tags 0 and 1.
		if(null != this.stInParams) {
			_os.write(stInParams, 1);
		}
		if(null != this.stOutParams) {
			_os.write(stOutParams, 2);
		}
	}

	static int cache_eMethod = 0;
	static MSG_RPC_PARAMS cache_stInParams = new MSG_RPC_PARAMS();
	static MSG_RPC_PARAMS cache_stOutParams = new MSG_RPC_PARAMS();

	public void readFrom(JceInputStream _is) {
		this.eMethod = _is.read(eMethod, 0, true);
		// Tags 1 and 2 are read as optional, the counterpart to the null checks in writeTo, so a
		// call written without params still reads back.
		this.stInParams = (MSG_RPC_PARAMS) _is.read(cache_stInParams, 1, false);
		this.stOutParams = (MSG_RPC_PARAMS) _is.read(cache_stOutParams, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(eMethod, "eMethod");
		_ds.display(stInParams, "stInParams");
		_ds.display(stOutParams, "stOutParams");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(eMethod, true);
		_ds.displaySimple(stInParams, true);
		_ds.displaySimple(stOutParams, false);
	}
}
