package com.tencent.tws.api;

/**
 * lbs 返回的错误码.
 */
public class LbsResultCode {
	/**
	 * 成功
	 */
	public static final int RESULT_SUCCESS = 0;
	
	/**
	 * 失败，token 无效
	 */
	public static final int RESULT_FAIL_TOKEN_INVALID = 1;
	
	/**
	 * 失败，设备未连接
	 */
	public static final int RESULT_FAIL_DEVICE_NO_CONNECTED = 2;
	
	/**
	 * 失败，操作失败
	 */
	public static final int RESULT_FAIL_ERROR_LOGIC = 3;
	
	/**
	 * 失败，网络错误
	 */
	public static final int RESULT_FAIL_NETWORK_OFFLINE = 4;
}
