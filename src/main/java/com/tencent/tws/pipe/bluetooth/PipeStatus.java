package com.tencent.tws.pipe.bluetooth;

public class PipeStatus {
	private long id;
	private int status;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * For id 7 and status 2 this gives "id = 7, status = 2".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id = ").append(id);
		builder.append(", status = ").append(status);
		return builder.toString();	
	}
}
