package com.tencent.tws.api;

/**
 * Tws api名字
 */
public class TwsApiName {

	
	/**
	 * 定位API的名字
	 */
	public final static String LBS_API = "tws_lbs_api";

	/**
	 * 透传通道API的名字
	 */
	public final static String PASSTHROUGH_API = "tws_passthrough_api";
	
	/**
	 * 认证API的名字
	 */
	public final static String AUTH_API = "tws_auth_api";
	
	/**
	 * 通知API的名字
	 */
	public final static String NOTIFICATION_API = "tws_notification_api";
	
	/**
	 * 健康数据API的名字
	 */
	public final static String HEALTHKIT_API = "tws_healthkit_api";
	
	/**
	 * 文件传输API的名字
	 */
	public final static String FILE_TRANSFER_API = "tws_file_transfer_api";
	
}
