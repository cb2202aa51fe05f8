/*
 * Carries the receiver's answer to a file-transfer setup as a JCE struct, written and read under
 * fixed tags 0 to 5. Only msgId is required when reading. Each optional read passes the field's
 * current value as its fallback, so a missing tag leaves the declared default on a new instance.
 */
package com.tencent.tws.filetransfermanager.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The receiver's answer to a setup request (command 7): result 0 with the offset to send from, or
 * 1 with a reason.
 */
public final class FTSetupResponse extends JceStruct {

	public String msgId = "";
	public String fileName = "";
	public long offset = 0;
	public int result = 0;
	public int reason = 0;
	public long taskId = 0;

	public FTSetupResponse() {
	}

	public FTSetupResponse(String msgId, String fileName, long offset, int result, int reason, long taskId) {
		this.msgId = msgId;
		this.fileName = fileName;
		this.offset = offset;
		this.result = result;
		this.reason = reason;
		this.taskId = taskId;
	}

	public String getFileName() {
		return fileName;
	}

	public long getOffset() {
		return offset;
	}

	public int getResult() {
		return result;
	}

	public int getReason() {
		return reason;
	}

	/**
	 * These tag numbers must stay the same as in readFrom and on the peer, or fields land in the
	 * wrong place.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(msgId, 0);
		_os.write(fileName, 1);
		_os.write(offset, 2);
		_os.write(result, 3);
		_os.write(reason, 4);
		_os.write(taskId, 5);
	}

	public void readFrom(JceInputStream _is) {
		// msgId is the one tag read as required; the rest may be missing from an older or shorter
		// message.
		this.msgId = _is.read(msgId, 0, true);
		this.fileName = _is.read(fileName, 1, false);
		this.offset = _is.read(offset, 2, false);
		this.result = _is.read(result, 3, false);
		this.reason = _is.read(reason, 4, false);
		this.taskId = _is.read(taskId, 5, false);
	}
}
