/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.tencent.tws.api;

/**
 * Thrown by an API call made before its service is bound (see TwsApiConnector.connectApi).
 */
public class TwsServiceUnbindedException extends Exception {
	public TwsServiceUnbindedException(String message) {
		super(message);
	}
}
