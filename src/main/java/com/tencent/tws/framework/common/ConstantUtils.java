/*
 * Status codes 1 to 8 shared by connection code, such as those connectRemoteDeviceIfDisconnect
 * returns, plus the string used to mark an invalid token.
 */
package com.tencent.tws.framework.common;

public class ConstantUtils {
	
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_DISCONNECTING = 3;
	public static final int STATE_NO_PAIRED_DEVICE = 4;
	public static final int STATE_DICONNECTED = 5;
	public static final int INTERNAL_ERR = 6;
	public static final int STATE_ACCOUNT_EXPIRE = 7;
	public static final int STATE_BT_DISABLE = 8;
	
	public static final String INVALID_TOKEN = "0";
}
