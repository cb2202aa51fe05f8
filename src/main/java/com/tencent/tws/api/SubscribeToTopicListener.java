/*
 * One-method callback that delivers a subscription result code together with its payload string.
 */
package com.tencent.tws.api;

/**
 * Callback of a weather subscription; errCode is a WeatherPullResponseResult.
 */
public interface SubscribeToTopicListener {
	public void publishArrived(int errCode, String data);
}
