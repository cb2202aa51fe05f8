/*
 * Three listener methods, of which only onConnect hands over the connector.
 */
package com.tencent.tws.api;

/**
 * What TwsApiConnector.connectApi reports, on the main thread: the API connected, the service
 * went away, or the host's version of the API is older than this SDK's.
 */
public interface ITwsApiConnectCallBack {
	void onConnect(TwsApiConnector api);

	void onDisconnect();

	void onApiUncompatible();
}
