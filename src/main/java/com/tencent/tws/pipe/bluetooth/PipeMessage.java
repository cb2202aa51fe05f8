package com.tencent.tws.pipe.bluetooth;

/**
 * Fields are package-private, so classes in this package can use them without the accessors.
 */
public class PipeMessage {
	long id;
	byte[] payload;
	int type;
	byte[] extra;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public byte[] getPayload() {
		return payload;
	}
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public byte[] getExtra() {
		return extra;
	}
	public void setExtra(byte[] extra) {
		this.extra = extra;
	}
}
