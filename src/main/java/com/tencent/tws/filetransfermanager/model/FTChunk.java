/*
 * Jce-serialized chunk header carried inside each chunk message. writeTo and readFrom use tags 0
 * to 4 in the same order, and every tag is optional on read, so a missing tag leaves that field at
 * its current value.
 */
package com.tencent.tws.filetransfermanager.model;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Where one chunk of a file belongs: the file, the sender's offset and the chunk's size.
 */
public final class FTChunk extends JceStruct {

	public int transactionId = 0;
	public String fileName = "";
	public long fileSize = 0;
	/**
	 * An int, so an offset can reach at most 2147483647, while fileSize is a long.
	 */
	public int offset = 0;
	public int size = 0;

	public FTChunk() {
	}

	public FTChunk(int transactionId, String fileName, long fileSize, int offset, int size) {
		this.transactionId = transactionId;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.offset = offset;
		this.size = size;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(transactionId, 0);
		_os.write(fileName, 1);
		_os.write(fileSize, 2);
		_os.write(offset, 3);
		_os.write(size, 4);
	}

	public void readFrom(JceInputStream _is) {
		this.transactionId = _is.read(transactionId, 0, false);
		this.fileName = _is.read(fileName, 1, false);
		this.fileSize = _is.read(fileSize, 2, false);
		this.offset = _is.read(offset, 3, false);
		this.size = _is.read(size, 4, false);
	}
}
