/*
 * Jce message sent back after a chunk is written. Tags 0 to 3 appear in the same order in writeTo
 * and readFrom, and each is optional when read.
 */
package com.tencent.tws.filetransfermanager.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The receiver's progress after writing a chunk (command 2): percent done and bytes saved.
 */
public final class FTChunkResponse extends JceStruct {

	public long taskId = 0;
	public String fileName = "";
	/**
	 * Percent done, e.g. 512 of 1024 bytes saved gives 50, with offset 512.
	 */
	public long progress = 0;
	public long offset = 0;

	public FTChunkResponse() {
	}

	public FTChunkResponse(long taskId, String fileName, long progress, long offset) {
		this.taskId = taskId;
		this.fileName = fileName;
		this.progress = progress;
		this.offset = offset;
	}

	public long getTaskId() {
		return taskId;
	}

	public String getFileName() {
		return fileName;
	}

	public long getProgress() {
		return progress;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(taskId, 0);
		_os.write(fileName, 1);
		_os.write(progress, 2);
		_os.write(offset, 3);
	}

	public void readFrom(JceInputStream _is) {
		this.taskId = _is.read(taskId, 0, false);
		this.fileName = _is.read(fileName, 1, false);
		this.progress = _is.read(progress, 2, false);
		this.offset = _is.read(offset, 3, false);
	}
}
