/*
 * Reports success synchronously from inside shakeHands. reset has no state to clear.
 */
package com.tencent.tws.framework.common;

/**
 * The plainest handshake: a device whose pipe has connected is taken as shaken hands at once, and
 * the result goes straight back to the callback that DevMgr registers.
 */
public class ShakeHandsLogic implements IShakeHandsLogic
{
	private IShakeHandResultCallBack m_oCallBack = null;

	@Override
	public void shakeHands(Device dev)
	{
		// Requires setShakeHandResultCallBack to have run first, since m_oCallBack starts null.
		m_oCallBack.onShakeHandSuc(dev);
	}

	@Override
	public void setShakeHandResultCallBack(IShakeHandResultCallBack cb)
	{
		m_oCallBack = cb;
	}

	@Override
	public void reset()
	{
	}
}
