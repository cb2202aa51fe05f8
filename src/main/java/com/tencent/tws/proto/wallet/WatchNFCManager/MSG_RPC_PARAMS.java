package com.tencent.tws.proto.wallet.WatchNFCManager;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Parameter block of MSG_RPC and MSG_RPCS. No field of it is read.
 */
public final class MSG_RPC_PARAMS extends JceStruct {

	public MSG_RPC_PARAMS() {
	}

	public void writeTo(JceOutputStream _os) {
	}

	public void readFrom(JceInputStream _is) {
	}
}
