/*
 * Jce message that pairs a chunk header with its bytes: msgId and taskId at tags 0 and 1, the
 * FTChunk at tag 2 and the raw data at tag 3, all optional when read.
 */
package com.tencent.tws.filetransfermanager.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One chunk of file data (command 12) with its FTChunk description.
 */
public final class FTChunkRequest extends JceStruct {

	public String msgId = "";
	public long taskId = 0;
	public FTChunk ftStatus = null;
	public byte[] fileData = null;

	/**
	 * Templates that tell readFrom which type to decode at tags 2 and 3; they are shared static
	 * instances.
	 */
	static FTChunk cache_ftStatus = new FTChunk();
	static byte[] cache_fileData = new byte[0];

	public FTChunkRequest() {
	}

	public FTChunkRequest(String msgId, long taskId, FTChunk ftStatus, byte[] fileData) {
		this.msgId = msgId;
		this.taskId = taskId;
		this.ftStatus = ftStatus;
		this.fileData = fileData;
	}

	public FTChunk getFtStatus() {
		return ftStatus;
	}

	public byte[] getFileData() {
		return fileData;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(msgId, 0);
		_os.write(taskId, 1);
		// Null parts are left out, so a reader of this message must cope with a missing header or
		// payload.
		if (null != ftStatus) {
			_os.write(ftStatus, 2);
		}
		if (null != fileData) {
			_os.write(fileData, 3);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.msgId = _is.read(msgId, 0, false);
		this.taskId = _is.read(taskId, 1, false);
		this.ftStatus = (FTChunk) _is.read(cache_ftStatus, 2, false);
		this.fileData = _is.read(cache_fileData, 3, false);
	}
}
