/*
 * Wraps one received frame's bytes and reads its header on demand. parse must run before msgId or
 * cmd return real values, as both start at 0. The JCE body is read straight from the shared array
 * at offset 12, without copying it.
 */
package com.tencent.tws.framework.common;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import com.qq.taf.jce.JceInputStream;

/**
 * One message frame: [8-byte msg id][4-byte cmd][JCE body], both numbers big-endian, as
 * MsgSender writes it.
 */
public class TwsMsg {

	/**
	 * 8 bytes of msg id plus 4 bytes of cmd.
	 */
	private static final int CONTENT_POS = 12;

	private final byte[] m_arrMsgByte;
	private long m_lMsgId;
	private int m_nCmd;

	public TwsMsg(byte[] msgByte) {
		m_arrMsgByte = msgByte;
	}

	/**
	 * A frame shorter than 12 bytes makes readLong or readInt throw EOFException, an IOException.
	 */
	public void parse() throws IOException {
		DataInputStream oInput = new DataInputStream(new ByteArrayInputStream(m_arrMsgByte));
		m_lMsgId = oInput.readLong();
		m_nCmd = oInput.readInt();
	}

	public long msgId() {
		return m_lMsgId;
	}

	public int cmd() {
		return m_nCmd;
	}

	/**
	 * Changes only the cached cmd; the bytes in m_arrMsgByte still hold the parsed value.
	 */
	public void setCmd(int nCmd) {
		m_nCmd = nCmd;
	}

	public byte[] msgByte() {
		return m_arrMsgByte;
	}

	public int startPosOfContent() {
		return CONTENT_POS;
	}

	public JceInputStream getInputStreamUTF8() {
		JceInputStream oInput = new JceInputStream(m_arrMsgByte, CONTENT_POS);
		// Strings in the body are decoded as UTF-8.
		oInput.setServerEncoding("UTF8");
		return oInput;
	}
}
