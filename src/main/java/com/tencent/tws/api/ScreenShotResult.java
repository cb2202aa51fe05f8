package com.tencent.tws.api;

/**
 * 
 * @ClassName: ScreenShotResult
 * @Description: 截屏回调结果
 */
public final class ScreenShotResult {
	/* 成功拿到回调 */
	public final static int SUCCESS_RESPONSE = 0;

	/* 设备断开 */
	public final static int DEVICE_DISCONNECT = 1;

	/* service died */
	public final static int SERVICE_BINDER_DIED = 2;

	/* 手表端做截屏时，超时 */
	public final static int WATCH_STORAGE_LANTANCY = 3;

	/* 手机端储存手表传递图片时，超时 */
	public final static int PHONE_STORAGE_LANTANCY = 4;
}
