/*
 * Wraps a single command byte array in a JCE struct so it can be encoded and decoded on its own.
 * The array travels under tag 1 and is required when reading.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MusicCommand extends JceStruct implements Cloneable {

	public String className() {
		return ".music.MusicCommand";
	}

	public String fullClassName() {
		return "com.tencent.tws.music.MusicCommand";
	}

	private static final long serialVersionUID = -7728855906995279459L;

	/**
	 * phone command
	 */
	public byte command[] = null;
	
	public byte[] getCommand() {
		return command;
	}

	public void setCommand(byte[] command) {
		this.command = command;
	}

	public MusicCommand() {

	}

	public MusicCommand(byte[] command) {
		this.command = command;
	}

	/**
	 * Only null is rejected before the cast, and the command arrays are compared through
	 * JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		MusicCommand t = (MusicCommand) o;
		return (JceUtil.equals(this.command, t.command));
	}

	/**
	 * Prints a stack trace on every call and always returns 0.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// The command goes under tag 1, not tag 0, and readFrom must read it from the same tag.
		_os.write(this.command, 1);
	}

	/**
	 * A shared template array that tells the stream to decode tag 1 as bytes. It is created lazily
	 * on the first read.
	 */
	static byte[] cache_command;
	public void readFrom(JceInputStream _is) {
		if (null == cache_command) {
			cache_command = new byte[] { 0 };
		}
		this.command = (byte[]) _is.read(cache_command, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.command, "command");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.command, false);
	}
}
