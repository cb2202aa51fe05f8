/*
 * Integer status codes for a connection attempt: zero means success, and each other value names
 * the stage that failed.
 */
package com.tencent.tws.wifi.connect;

public class ConnectStatus
{
	public final static int STATUS_SUCCESS     = 0;
	public final static int STATUS_BT_SEND_FAIL = 1;
	public final static int STATUS_BT_REV_FAIL = 2;
    public final static int STATUS_BUILD_AP_FAIL = 3;
    public final static int STATUS_CONNECT_AP_FAIL = 4;
    public final static int STATUS_SOCKET_FAIL = 5;
}
