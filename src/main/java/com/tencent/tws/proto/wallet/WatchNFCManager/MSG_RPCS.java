/*
 * Batches several calls as three lists: method codes at Jce tag 0, input params at tag 1 and
 * output params at tag 2. writeTo always emits the code list and skips a params list that is null,
 * while readFrom requires tag 0 and treats the other two as optional. Nothing here ties list
 * positions together or checks that the lists have the same length. The static cache lists, each
 * filled with one element in a static block, are the prototypes readFrom hands to the reader.
 */
package com.tencent.tws.proto.wallet.WatchNFCManager;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MSG_RPCS extends JceStruct implements Cloneable {
	public String className() {
		return "WatchNFCManager.MSG_RPCS";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.wallet.WatchNFCManager.MSG_RPCS";
	}

	public ArrayList<Integer> veMethod = null;
	public ArrayList<MSG_RPC_PARAMS> vstInParams = null;
	public ArrayList<MSG_RPC_PARAMS> vstOutParams = null;

	public ArrayList<Integer> getVeMethod() {
		return veMethod;
	}

	public void setVeMethod(ArrayList<Integer> veMethod) {
		this.veMethod = veMethod;
	}

	public ArrayList<MSG_RPC_PARAMS> getVstInParams() {
		return vstInParams;
	}

	public void setVstInParams(ArrayList<MSG_RPC_PARAMS> vstInParams) {
		this.vstInParams = vstInParams;
	}

	public ArrayList<MSG_RPC_PARAMS> getVstOutParams() {
		return vstOutParams;
	}

	public void setVstOutParams(ArrayList<MSG_RPC_PARAMS> vstOutParams) {
		this.vstOutParams = vstOutParams;
	}

	public MSG_RPCS() {
	}

	public MSG_RPCS(ArrayList<Integer> veMethod,
			ArrayList<MSG_RPC_PARAMS> vstInParams,
			ArrayList<MSG_RPC_PARAMS> vstOutParams) {
		this.veMethod = veMethod;
		this.vstInParams = vstInParams;
		this.vstOutParams = vstOutParams;
	}

	/**
	 * Compares the three lists through JceUtil in tag order; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		MSG_RPCS p = (MSG_RPCS) o;
		return (JceUtil.equals(this.veMethod, p.veMethod)
				&& JceUtil.equals(this.vstInParams, p.vstInParams) && JceUtil
					.equals(this.vstOutParams, p.vstOutParams));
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
		// Only the two params lists are guarded; veMethod is written on every call, matching its
		// required read in readFrom.
		_os.write(veMethod, 0);
		if(null != this.vstInParams) {
			_os.write(vstInParams, 1);
		}
		if(null != this.vstOutParams) {
			_os.write(vstOutParams, 2);
		}
	}

	/**
	 * Each cache list holds exactly one element because the reader takes a list's element type
	 * from its prototype's entries; an empty cache would give it nothing to go by.
	 */
	static ArrayList<Integer> cache_veMethod = new ArrayList<Integer>();
	static {
		int _e0 = 0;
		// Autoboxed to Integer 0; this value only marks the element type and is never written out.
		cache_veMethod.add(_e0);
	}

	static ArrayList<MSG_RPC_PARAMS> cache_vstInParams = new ArrayList<MSG_RPC_PARAMS>();
	static {
		MSG_RPC_PARAMS _e0 = new MSG_RPC_PARAMS();
		cache_vstInParams.add(_e0);
	}

	static ArrayList<MSG_RPC_PARAMS> cache_vstOutParams = new ArrayList<MSG_RPC_PARAMS>();
	static {
		MSG_RPC_PARAMS _e0 = new MSG_RPC_PARAMS();
		cache_vstOutParams.add(_e0);
	}

	/**
	 * The casts restore the generic list types that the reader returns as plain objects; tags 1
	 * and 2 are optional, so a batch holding only method codes still reads back.
	 */
	public void readFrom(JceInputStream _is) {
		this.veMethod = (ArrayList<Integer>) _is
				.read(cache_veMethod, 0, true);
		this.vstInParams = (ArrayList<MSG_RPC_PARAMS>) _is.read(
				cache_vstInParams, 1, false);
		this.vstOutParams = (ArrayList<MSG_RPC_PARAMS>) _is.read(
				cache_vstOutParams, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(veMethod, "veMethod");
		_ds.display(vstInParams, "vstInParams");
		_ds.display(vstOutParams, "vstOutParams");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(veMethod, true);
		_ds.displaySimple(vstInParams, true);
		_ds.displaySimple(vstOutParams, false);
	}
}
