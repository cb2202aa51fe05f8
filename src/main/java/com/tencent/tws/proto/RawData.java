/*
 * Wraps one optional string, bmpPhoto, as a Jce struct. writeTo emits it under tag 1 only when it
 * is non-null. readFrom reads tag 1 as optional, so a stream that lacks it still decodes. Equality
 * compares the string through JceUtil.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 消息体结构
 */
public final class RawData extends JceStruct implements Cloneable {
	/**
	 * className and fullClassName return string literals rather than anything derived from the
	 * class, so they must be edited by hand if the class is renamed or moved.
	 */
	public String className() {
		return "proto.RawData";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.RawData";
	}

	/**
	 * 头像图片信息
	 */
	public String bmpPhoto = "";

	public String getBmpPhoto() {
		return bmpPhoto;
	}

	public void setBmpPhoto(String bmpPhoto) {
		this.bmpPhoto = bmpPhoto;
	}

	public RawData() {
	}

	public RawData(String bmpPhoto) {
		this.bmpPhoto = bmpPhoto;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		RawData t = (RawData) o;
		return (JceUtil.equals(this.bmpPhoto, t.bmpPhoto));
	}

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
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Skipping a null photo leaves tag 1 out of the stream entirely, which the optional read
		// below accepts.
		if (null != this.bmpPhoto) {
			_os.write(this.bmpPhoto, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The tag here must stay equal to the one used in writeTo, or the photo is silently lost
		// on a round trip, since the read is not required.
		this.bmpPhoto = _is.readString(1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.bmpPhoto, "bmpPhoto");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// displaySimple passes false only for the final field, the same pattern every struct here
		// follows.
		_ds.displaySimple(this.bmpPhoto, false);
	}
}
