/*
 * Pairs a contact nickname (tag 0) with an int sync status (tag 1), and readFrom requires both
 * tags. writeTo leaves out a null nickname, so that instance cannot be read back.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Result (cmd 9022) of a contact's notification icon sync.
 */
public final class WechatNotificationIconSyncData extends JceStruct {

	public String contactNickName = "";
	public int syncStatus = 0;

	public WechatNotificationIconSyncData() {
	}

	public String getContactNickName() {
		return contactNickName;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != contactNickName) {
			_os.write(contactNickName, 0);
		}
		_os.write(syncStatus, 1);
	}

	public void readFrom(JceInputStream _is) {
		// If either tag is missing, readFrom throws.
		this.contactNickName = _is.read(contactNickName, 0, true);
		this.syncStatus = _is.read(syncStatus, 1, true);
	}
}
