/*
 * Holds one buffered outgoing message: target device, msg id, cmd, JCE body, send callback and
 * custom id. Device, cmd and custom id are fixed at construction. Id, body and callback have
 * setters, so a merge can overwrite them in place on the pack already queued.
 */
package com.tencent.tws.framework.common;

import com.qq.taf.jce.JceStruct;

/**
 * One non-realtime message waiting in MsgSenderMgr's buffer. Packs with the same cmd and custom id
 * merge: the newer one's id, content and callback replace the older one's.
 */
public class MsgBufferPack {

	private Device oDevice;
	private long lMsgId;
	private int nCmdId;
	private JceStruct oBusinessConent;
	private MsgSender.MsgSendCallBack oMsgSendCallBack;
	private int nCustomId;

	public MsgBufferPack(Device oDevice, long lMsgId, int nCmdId, JceStruct oBusinessConent,
			MsgSender.MsgSendCallBack oMsgSendCallBack, int nCustomId) {
		this.oDevice = oDevice;
		this.lMsgId = lMsgId;
		this.nCmdId = nCmdId;
		this.oBusinessConent = oBusinessConent;
		this.oMsgSendCallBack = oMsgSendCallBack;
		this.nCustomId = nCustomId;
	}

	public Device getoDevice() {
		return oDevice;
	}

	public long getlMsgId() {
		return lMsgId;
	}

	/**
	 * Overwritten on merge, so the id sent can differ from the one the first caller got back.
	 */
	public void setlMsgId(long lMsgId) {
		this.lMsgId = lMsgId;
	}

	public int getnCmdId() {
		return nCmdId;
	}

	public JceStruct getoBusinessConent() {
		return oBusinessConent;
	}

	/**
	 * The body is replaced, not combined; the older pack's content is dropped.
	 */
	public void setoBusinessConent(JceStruct oBusinessConent) {
		this.oBusinessConent = oBusinessConent;
	}

	public MsgSender.MsgSendCallBack getoMsgSendCallBack() {
		return oMsgSendCallBack;
	}

	public void setoMsgSendCallBack(MsgSender.MsgSendCallBack oMsgSendCallBack) {
		this.oMsgSendCallBack = oMsgSendCallBack;
	}

	public int getnCustomId() {
		return nCustomId;
	}
}
