/*
 * Wraps one byte array under JCE tag 0. writeTo leaves the tag out when the array is null, and
 * readFrom reads it as optional, so decoding never fails for want of it.
 */
package com.tencent.tws.proto.wallet.WatchNFCManager;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The parameter block of one RPC: its encoded arguments (in) or results (out) as bytes under tag 0.
 */
public final class MSG_RPC_PARAMS extends JceStruct implements Cloneable {
	public byte vByteParams[] = null;

	public MSG_RPC_PARAMS() {
	}

	/**
	 * Equality depends only on vByteParams, compared through JceUtil.equals, so two instances
	 * holding equal arrays are equal.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		MSG_RPC_PARAMS p = (MSG_RPC_PARAMS) o;
		return JceUtil.equals(this.vByteParams, p.vByteParams);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.vByteParams) {
			_os.write(vByteParams, 0);
		}
	}

	/**
	 * This one-byte array only tells _is.read that tag 0 holds bytes; its content is never used.
	 */
	static byte cache_vByteParams[] = new byte[1];

	public void readFrom(JceInputStream _is) {
		this.vByteParams = _is.read(cache_vByteParams, 0, false);
	}
}
