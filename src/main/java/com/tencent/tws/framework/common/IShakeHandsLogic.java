/*
 * Runs a handshake with a device, reports through a settable callback, and can be reset.
 */
package com.tencent.tws.framework.common;

public interface IShakeHandsLogic
{
	public void shakeHands(Device dev);
	public void setShakeHandResultCallBack(IShakeHandResultCallBack cb);
	public void reset();
}
