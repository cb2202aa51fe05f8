/*
 * Holds six numeric header fields and maps them one-to-one onto Jce tags 0 through 5, in
 * declaration order. writeTo emits every field unconditionally and readFrom requires every tag, so
 * a round trip restores all six values. The constructor, setters and equals cover the same six
 * fields. display lists each field by name, and displaySimple writes the bare values in the same
 * order.
 */
package com.tencent.tws.proto.wallet.WatchNFCManager;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MSG_HEADER extends JceStruct implements Cloneable {
	public String className() {
		return "WatchNFCManager.MSG_HEADER";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.wallet.WatchNFCManager.MSG_HEADER";
	}

	/**
	 * Plain ints and longs with no range checks; a fresh header writes zero for any field whose
	 * setter was never called.
	 */
	public int stType = 0;
	public long lId = 0L;
	public int stOrientation = 0;
	public long lTimeoutMillis = 0L;
	public long lTimeoutAtMillis = 0L;
	public int eState = 0;

	public int getStType() {
		return stType;
	}

	public void setStType(int stType) {
		this.stType = stType;
	}

	public long getLId() {
		return lId;
	}

	public void setLId(long lId) {
		this.lId = lId;
	}

	public int getStOrientation() {
		return stOrientation;
	}

	public void setStOrientation(int stOrientation) {
		this.stOrientation = stOrientation;
	}

	public long getLTimeoutMillis() {
		return lTimeoutMillis;
	}

	public void setLTimeoutMillis(long lTimeoutMillis) {
		this.lTimeoutMillis = lTimeoutMillis;
	}

	public long getLTimeoutAtMillis() {
		return lTimeoutAtMillis;
	}

	public void setLTimeoutAtMillis(long lTimeoutAtMillis) {
		this.lTimeoutAtMillis = lTimeoutAtMillis;
	}

	public int getEState() {
		return eState;
	}

	public void setEState(int eState) {
		this.eState = eState;
	}

	public MSG_HEADER() {
	}

	/**
	 * Sets all six fields in tag order; for example MSG_HEADER(1, 7L, 2, 0L, 0L, 0) writes stType
	 * 1 at tag 0, lId 7 at tag 1 and stOrientation 2 at tag 2.
	 */
	public MSG_HEADER(int stType, long lId, int stOrientation,
			long lTimeoutMillis, long lTimeoutAtMillis, int eState) {
		this.stType = stType;
		this.lId = lId;
		this.stOrientation = stOrientation;
		this.lTimeoutMillis = lTimeoutMillis;
		this.lTimeoutAtMillis = lTimeoutAtMillis;
		this.eState = eState;
	}

	/**
	 * Each field is compared by value through JceUtil, in the same order as the tags; a null
	 * argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		MSG_HEADER p = (MSG_HEADER) o;
		return (JceUtil.equals(this.stType, p.stType)
				&& JceUtil.equals(this.lId, p.lId)
				&& JceUtil.equals(this.stOrientation, p.stOrientation)
				&& JceUtil.equals(this.lTimeoutMillis, p.lTimeoutMillis)
				&& JceUtil.equals(this.lTimeoutAtMillis, p.lTimeoutAtMillis) && JceUtil
					.equals(this.eState, p.eState));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // impossible
		}
		return o;
	}

	/**
	 * These tag numbers are the wire layout: readFrom must use the same number for each field, and
	 * renumbering one would make a peer using the old layout decode values into the wrong fields.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(stType, 0);
		_os.write(lId, 1);
		_os.write(stOrientation, 2);
		_os.write(lTimeoutMillis, 3);
		_os.write(lTimeoutAtMillis, 4);
		_os.write(eState, 5);
	}

	static int cache_stType = 0;
	static int cache_stOrientation = 0;
	static int cache_eState = 0;

	/**
	 * Each read passes the field's current value, which tells the reader whether to decode an int
	 * or a long; all six tags are required.
	 */
	public void readFrom(JceInputStream _is) {
		this.stType = _is.read(stType, 0, true);
		this.lId = _is.read(lId, 1, true);
		this.stOrientation = _is.read(stOrientation, 2, true);
		this.lTimeoutMillis = _is.read(lTimeoutMillis, 3, true);
		this.lTimeoutAtMillis = _is.read(lTimeoutAtMillis, 4, true);
		this.eState = _is.read(eState, 5, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stType, "stType");
		_ds.display(lId, "lId");
		_ds.display(stOrientation, "stOrientation");
		_ds.display(lTimeoutMillis, "lTimeoutMillis");
		_ds.display(lTimeoutAtMillis, "lTimeoutAtMillis");
		_ds.display(eState, "eState");
	}

	/**
	 * Every field but eState passes true; eState, the last one, passes false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(stType, true);
		_ds.displaySimple(lId, true);
		_ds.displaySimple(stOrientation, true);
		_ds.displaySimple(lTimeoutMillis, true);
		_ds.displaySimple(lTimeoutAtMillis, true);
		_ds.displaySimple(eState, false);
	}
}
