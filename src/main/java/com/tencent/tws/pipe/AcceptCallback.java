/*
 * Single-method callback with no arguments; the accepted connection is not passed.
 */
package com.tencent.tws.pipe;

/**
 * Told when a transport's server side has accepted a phone's connection.
 */
public interface AcceptCallback {
	void onAccepted();
}
