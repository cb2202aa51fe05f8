/*
 * Jce message that answers an end request or reports an error; tags 0 to 4 are mirrored in writeTo
 * and readFrom.
 */
package com.tencent.tws.filetransfermanager.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A complete, cancel, pause or error response (command 4), told apart by msgId: result 0 on
 * success, else 1 with a reason.
 */
public final class FTEndResponse extends JceStruct {

	public String msgId = "";
	public long taskId = 0;
	public String fileName = "";
	public int result = 0;
	/**
	 * Holds meaning only when result is 1; on success it stays at its default of 0.
	 */
	public int reason = 0;

	public FTEndResponse() {
	}

	public FTEndResponse(String msgId, long taskId, String fileName, int result, int reason) {
		this.msgId = msgId;
		this.taskId = taskId;
		this.fileName = fileName;
		this.result = result;
		this.reason = reason;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getTaskId() {
		return taskId;
	}

	public String getFileName() {
		return fileName;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getReason() {
		return reason;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(msgId, 0);
		_os.write(taskId, 1);
		_os.write(fileName, 2);
		_os.write(result, 3);
		_os.write(reason, 4);
	}

	public void readFrom(JceInputStream _is) {
		this.msgId = _is.read(msgId, 0, false);
		this.taskId = _is.read(taskId, 1, false);
		this.fileName = _is.read(fileName, 2, false);
		// An absent tag keeps the field's current value, 0 on a fresh object, which reads as
		// success.
		this.result = _is.read(result, 3, false);
		this.reason = _is.read(reason, 4, false);
	}
}
