/*
 * Callback type through which pressure readings reach a listener.
 */
package com.tencent.tws.api;

/**
 * A pressure reading from BerometerManager: the value as text, and flags 0 when it is a number,
 * 1 when it is not.
 */
public interface Berometerlistener {
	public void BerometerResultReceive(String result, int flags);
}
