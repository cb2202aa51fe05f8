/*
 * Carries two required lists: the package names under tag 0 and the received WeChatMsgInfo entries
 * under tag 1. writeTo leaves out a null list, but readFrom requires both tags. An instance
 * written with either list null therefore fails to decode here.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Notify (cmd 8) of received WeChat messages, with the packages to broadcast them to.
 */
public final class WeChatMsgRecvNotify extends JceStruct {

	public ArrayList<String> vecPkgNameToNotify = null;
	public ArrayList<WeChatMsgInfo> vecWeChatMsgRecved = null;

	public WeChatMsgRecvNotify() {
	}

	public ArrayList<String> getVecPkgNameToNotify() {
		return vecPkgNameToNotify;
	}

	public ArrayList<WeChatMsgInfo> getVecWeChatMsgRecved() {
		return vecWeChatMsgRecved;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != vecPkgNameToNotify) {
			_os.write(vecPkgNameToNotify, 0);
		}
		if (null != vecWeChatMsgRecved) {
			_os.write(vecWeChatMsgRecved, 1);
		}
	}

	/**
	 * Each prototype list holds one element so that _is.read knows the element type to decode each
	 * entry as: a String here, and a WeChatMsgInfo below.
	 */
	static ArrayList<String> cache_vecPkgNameToNotify = new ArrayList<String>();
	static {
		cache_vecPkgNameToNotify.add("");
	}

	static ArrayList<WeChatMsgInfo> cache_vecWeChatMsgRecved = new ArrayList<WeChatMsgInfo>();
	static {
		cache_vecWeChatMsgRecved.add(new WeChatMsgInfo());
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream _is) {
		// Each of these unchecked casts relies on the stream returning a list of the same type as
		// the prototype it was given.
		this.vecPkgNameToNotify = (ArrayList<String>) _is.read(cache_vecPkgNameToNotify, 0, true);
		this.vecWeChatMsgRecved = (ArrayList<WeChatMsgInfo>) _is.read(cache_vecWeChatMsgRecved, 1, true);
	}
}
