/*
 * Jce struct for one action with four fields: an int id at tag 0, a name at tag 1, an optional
 * icon byte array at tag 2 and an int wear flag at tag 3. writeTo skips only a null byte array.
 * readFrom requires tags 0 and 1 and reads 2 and 3 as optional. SNotificationPostedNotify keeps a
 * list of these and uses a default-built SAction as the element template when decoding that list.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SAction extends JceStruct implements Cloneable {
	public String className() {
		return "proto.SAction";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SAction";
	}

	/**
	 * actionId
	 */
	public int iActionId = 0;

	public int getIActionId() {
		return iActionId;
	}

	public void setIActionId(int iActionId) {
		this.iActionId = iActionId;
	}

	/**
	 * 动作名称
	 */
	public String strActionName = "";

	public String getStrActionName() {
		return strActionName;
	}

	public void setStrActionName(String strActionName) {
		this.strActionName = strActionName;
	}

	/**
	 * 操作icon
	 */
	public byte[] byteBitmap = null;

	public byte[] getByteBitmap() {
		return byteBitmap;
	}

	public void setByteBitmap(byte[] byteBitmap) {
		this.byteBitmap = byteBitmap;
	}

	/**
	 * 操作是否为穿戴类型
	 */
	public int isWearAction = 0;

	public int getIsWearAction() {
		return isWearAction;
	}

	public void setIsWearAction(int isWearAction) {
		this.isWearAction = isWearAction;
	}

	public SAction() {
	}

	/**
	 * Stores the caller's byteBitmap reference itself rather than a copy. Later changes to that
	 * array therefore show up in this action and in what writeTo emits.
	 */
	public SAction(int iActionId, String strActionName, byte[] byteBitmap,
			int isWearAction) {
		this.iActionId = iActionId;
		this.strActionName = strActionName;
		this.byteBitmap = byteBitmap;
		this.isWearAction = isWearAction;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SAction t = (SAction) o;
		return (JceUtil.equals(this.iActionId, t.iActionId)
				&& JceUtil.equals(this.strActionName, t.strActionName)
				&& JceUtil.equals(this.byteBitmap, t.byteBitmap) && JceUtil
					.equals(this.isWearAction, t.isWearAction));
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
		_os.write(this.iActionId, 0);
		// The name is written without a null check and is read back as required tag 1, so it must
		// stay non-null, as the "" default keeps it.
		_os.write(this.strActionName, 1);
		// A null bitmap leaves tag 2 out of the stream, which readFrom tolerates because it reads
		// that tag as optional.
		if (null != this.byteBitmap) {
			_os.write(this.byteBitmap, 2);
		}
		// The wear flag is always written, even at its default of 0. On the read side tag 3 is
		// optional, so a stream lacking it still decodes.
		_os.write(this.isWearAction, 3);
	}

	/**
	 * A static one-byte array built once in the block below. It is passed to the reader for tag 2
	 * to indicate a byte-array field.
	 */
	static byte[] cache_byteBitmap;
	static {
		cache_byteBitmap = new byte[1];
		cache_byteBitmap[0] = 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Tags 0 and 1 are required, so a stream missing the id or name fails here before the
		// optional fields are tried.
		this.iActionId = _is.read(this.iActionId, 0, true);
		this.strActionName = _is.readString(1, true);
		this.byteBitmap = (byte[]) _is.read(cache_byteBitmap, 2, false);
		// The current value serves as the default when tag 3 is absent. For example, a freshly
		// constructed SAction keeps 0 if the stream carries no wear flag.
		this.isWearAction = _is.read(this.isWearAction, 3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iActionId, "iActionId");
		_ds.display(this.strActionName, "strActionName");
		_ds.display(this.byteBitmap, "byteBitmap");
		_ds.display(this.isWearAction, "isWearAction");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iActionId, true);
		_ds.displaySimple(this.strActionName, true);
		_ds.displaySimple(this.byteBitmap, true);
		_ds.displaySimple(this.isWearAction, false);
	}
}
