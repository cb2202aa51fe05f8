/*
 * Reports a handshake's outcome: the device on success, a connected flag on failure.
 */
package com.tencent.tws.framework.common;

public interface IShakeHandResultCallBack
{
	public void onShakeHandSuc(Device dev);
	public void onShakeHandFail(boolean bConnected);
}
