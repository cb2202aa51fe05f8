/*
 * Jce setup message for one file task, which also serves as the queued task record; clone gives a
 * shallow copy, and the setters let either side adjust it in place. writeTo skips null strings.
 * readFrom requires taskId and treats every other tag as optional, keeping the object's current
 * value when a tag is absent.
 */
package com.tencent.tws.filetransfermanager.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the receiving side to get ready for one file (command 5). dstFilePath is the sender's wish;
 * the receiver replaces it with the path it saves to.
 */
public final class FTSetupRequest extends JceStruct implements Cloneable {

	public long taskId = 0;
	public int transactionId = 0;
	public String fileName = "";
	public long fileSize = 0;
	public String srcFilePath = "";
	public String dstFilePath = "";
	public String checksum = "";
	/**
	 * True on a new object, and stays true when a message omits tag 7.
	 */
	public boolean autoTransferWhenConnected = true;
	/**
	 * Defaults to 1.5, which it keeps when tag 8 is absent.
	 */
	public float timesOfFileSizeRequired = 1.5f;

	public FTSetupRequest() {
	}

	/**
	 * autoTransferWhenConnected and timesOfFileSizeRequired keep their defaults, true and 1.5; set
	 * them afterwards if needed.
	 */
	public FTSetupRequest(long taskId, int transactionId, String fileName, long fileSize, String srcFilePath,
			String dstFilePath, String checksum) {
		this.taskId = taskId;
		this.transactionId = transactionId;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.srcFilePath = srcFilePath;
		this.dstFilePath = dstFilePath;
		this.checksum = checksum;
	}

	/**
	 * Requests are not pooled: the same object stays in the queue and with the sender until it is
	 * removed, so nothing is cleared here.
	 */
	public void recyle() {
	}

	@Override
	public Object clone() {
		// super.clone copies each field, so the copy shares the same Strings; those cannot change,
		// so reassigning a field in one copy does not affect the other.
		Object ret = null;
		try {
			ret = super.clone();
		} catch (CloneNotSupportedException ex) {
			// Unreachable, since the class implements Cloneable.
			assert false;
		}
		return ret;
	}

	public long getTaskId() {
		return taskId;
	}

	public int getTransactionId() {
		return transactionId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getSrcFilePath() {
		return srcFilePath;
	}

	public String getDstFilePath() {
		return dstFilePath;
	}

	public void setDstFilePath(String dstFilePath) {
		this.dstFilePath = dstFilePath;
	}

	public String getChecksum() {
		return checksum;
	}

	public boolean isAutoTransferWhenConnected() {
		return autoTransferWhenConnected;
	}

	public void setAutoTransferWhenConnected(boolean autoTransferWhenConnected) {
		this.autoTransferWhenConnected = autoTransferWhenConnected;
	}

	public float getTimesOfFileSizeRequired() {
		return timesOfFileSizeRequired;
	}

	public void setTimesOfFileSizeRequired(float timesOfFileSizeRequired) {
		this.timesOfFileSizeRequired = timesOfFileSizeRequired;
	}

	/**
	 * Null strings, such as a missing destination or checksum, are left out.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(taskId, 0);
		_os.write(transactionId, 1);
		if (null != fileName) {
			_os.write(fileName, 2);
		}
		_os.write(fileSize, 3);
		if (null != srcFilePath) {
			_os.write(srcFilePath, 4);
		}
		if (null != dstFilePath) {
			_os.write(dstFilePath, 5);
		}
		if (null != checksum) {
			_os.write(checksum, 6);
		}
		_os.write(autoTransferWhenConnected, 7);
		_os.write(timesOfFileSizeRequired, 8);
	}

	public void readFrom(JceInputStream _is) {
		// The true flag makes tag 0 mandatory: a message without taskId fails to decode, unlike
		// every other field here.
		this.taskId = _is.read(taskId, 0, true);
		this.transactionId = _is.read(transactionId, 1, false);
		// A string that writeTo left out because it was null comes back as the object's current
		// value, so a null is never reproduced on a fresh object.
		this.fileName = _is.read(fileName, 2, false);
		this.fileSize = _is.read(fileSize, 3, false);
		this.srcFilePath = _is.read(srcFilePath, 4, false);
		this.dstFilePath = _is.read(dstFilePath, 5, false);
		this.checksum = _is.read(checksum, 6, false);
		this.autoTransferWhenConnected = _is.read(autoTransferWhenConnected, 7, false);
		this.timesOfFileSizeRequired = _is.read(timesOfFileSizeRequired, 8, false);
	}
}
