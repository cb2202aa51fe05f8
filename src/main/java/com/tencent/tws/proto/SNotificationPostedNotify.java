/*
 * Bundles a required NotificationPostedNotify at tag 0 with an optional list of SAction entries at
 * tag 1 and an optional list of further NotificationPostedNotify pages at tag 2. writeTo omits
 * null lists. readFrom decodes each tag through static template objects. Each template list holds
 * one default element, from which the reader takes the element type. Equality compares all three
 * fields through JceUtil.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 扩展通知信息
 */
public final class SNotificationPostedNotify extends JceStruct implements Cloneable {
	public String className() {
		return "proto.SNotificationPostedNotify";
	}

	public String fullClassName() {
		return "com.tencent.tws.proto.SNotificationPostedNotify";
	}

	/**
	 * 消息体
	 */
	public NotificationPostedNotify notify = null;

	public NotificationPostedNotify getNotify() {
		return notify;
	}

	public void setNotify(NotificationPostedNotify notify) {
		this.notify = notify;
	}

	/**
	 * 消息操作list
	 */
	public ArrayList<SAction> vecSAction = null;

	public ArrayList<SAction> getVecSAction() {
		return vecSAction;
	}

	public void setVecSAction(ArrayList<SAction> vecSAction) {
		this.vecSAction = vecSAction;
	}

	/**
	 * 消息被合并之后的list
	 */
	public ArrayList<NotificationPostedNotify> vecPages = null;

	public ArrayList<NotificationPostedNotify> getVecPages() {
		return vecPages;
	}

	public void setVecPages(ArrayList<NotificationPostedNotify> vecPages) {
		this.vecPages = vecPages;
	}

	public SNotificationPostedNotify() {
	}

	public SNotificationPostedNotify(NotificationPostedNotify notify,
			ArrayList<SAction> vecSAction,
			ArrayList<NotificationPostedNotify> vecPages) {
		this.notify = notify;
		this.vecSAction = vecSAction;
		this.vecPages = vecPages;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SNotificationPostedNotify t = (SNotificationPostedNotify) o;
		return (JceUtil.equals(this.notify, t.notify)
				&& JceUtil.equals(this.vecSAction, t.vecSAction) && JceUtil
					.equals(this.vecPages, t.vecPages));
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
		// Written without a null check. Tag 0 is required when reading, so notify must be set
		// before serializing.
		_os.write(this.notify, 0);
		// A null list is left out of the stream, while an empty non-null list is still written.
		// After a round trip these two cases can come back differently.
		if (null != this.vecSAction) {
			_os.write(this.vecSAction, 1);
		}
		if (null != this.vecPages) {
			_os.write(this.vecPages, 2);
		}
	}

	/**
	 * Built eagerly at class load, unlike the lazily created templates in RegRecvMsgReq and
	 * RegRecvMsgResult.
	 */
	static NotificationPostedNotify cache_notify = new NotificationPostedNotify();
	static ArrayList<SAction> cache_vecSAction;
	static ArrayList<NotificationPostedNotify> cache_vecPages;

	static {
		// The single default SAction is the element template for tag 1. An empty template list
		// would give the reader no element to decode entries with.
		cache_vecSAction = new ArrayList<SAction>();
		SAction temp = new SAction();
		cache_vecSAction.add(temp);

		// The same one-element template pattern applies to the pages list at tag 2.
		cache_vecPages = new ArrayList<NotificationPostedNotify>();
		NotificationPostedNotify temp1 = new NotificationPostedNotify();
		cache_vecPages.add(temp1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.notify = (NotificationPostedNotify) _is.read(cache_notify, 0,
				true);
		// Unchecked cast from the reader's result. Tag 1 is optional, so a stream without an
		// action list still decodes.
		this.vecSAction = (ArrayList<SAction>) _is.read(cache_vecSAction, 1,
				false);
		// Tag 2 is also optional. The pages list is decoded with NotificationPostedNotify
		// elements, taken from the template's single entry.
		this.vecPages = (ArrayList<NotificationPostedNotify>) _is.read(
				cache_vecPages, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.notify, "notify");
		_ds.display(this.vecSAction, "vecSAction");
		_ds.display(this.vecPages, "vecPages");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.notify, true);
		_ds.displaySimple(this.vecSAction, true);
		// false only on the final field, keeping the separator pattern used across these structs.
		_ds.displaySimple(this.vecPages, false);
	}
}
