/*
 * Jce message that ends, cancels or pauses a task. The three-argument constructor leaves delete
 * false, so a cancel that should drop saved data needs setDelete(true) before sending.
 */
package com.tencent.tws.filetransfermanager.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A complete, cancel or pause request (command 3), told apart by msgId. On cancel, delete asks the
 * receiver to drop what it has saved so far.
 */
public final class FTEndRequest extends JceStruct {

	public String msgId = "";
	public long taskId = 0;
	public String fileName = "";
	public boolean delete = false;

	public FTEndRequest() {
	}

	public FTEndRequest(String msgId, long taskId, String fileName) {
		this.msgId = msgId;
		this.taskId = taskId;
		this.fileName = fileName;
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

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(msgId, 0);
		_os.write(taskId, 1);
		_os.write(fileName, 2);
		// A peer that omits tag 3 makes readFrom keep the current value, which is false on a new
		// object.
		_os.write(delete, 3);
	}

	public void readFrom(JceInputStream _is) {
		this.msgId = _is.read(msgId, 0, false);
		this.taskId = _is.read(taskId, 1, false);
		this.fileName = _is.read(fileName, 2, false);
		this.delete = _is.read(delete, 3, false);
	}
}
