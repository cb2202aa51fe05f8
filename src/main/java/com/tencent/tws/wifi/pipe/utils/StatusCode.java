/*
 * Integer result codes for pipe operations: 1 means success and the others name a failure, a
 * disconnect or a closed pipe.
 */
package com.tencent.tws.wifi.pipe.utils;

public class StatusCode {
    /** 失败 **/
    public static final int STATUS_FAIL = 0;
    /** 成功 **/
    public static final int STATUS_SUCESS = 1;
    /** 断开连接 **/
    public static final int STATUS_DISCONNECT_ACTIVE = 2;
    /**
     * Kept distinct from code 2 so handlers can tell the two disconnect kinds apart.
     */
    public static final int STATUS_DISCONNECT_INACTIVE = 3;
    /** 无线模块未打开 **/
    public static final int STATUS_FAIL_WIFI_UNENABLE = 4;
    /** 无线网络未连接 **/
    public static final int STATUS_FAIL_WIFI_UNCONNECT = 5;
    /** 管道已关闭 **/
    public static final int STATUS_PIPE_CLOSE = 6;
    /** 数据无效 **/
    public static final int STATUS_DATA_INVALID = 7;
    /** socket连接未建立 **/
    public static final int STATUS_SOCKET_CONNECT_FAIL = 8;
}
