/*
 * Callback that receives the error code of a topic unsubscribe request.
 */
package com.tencent.tws.api;

public interface UnSubscribeToTopicListener {
	public void cancelResponse(int errCode);
}
