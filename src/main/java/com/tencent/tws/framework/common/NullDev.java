/*
 * Null-object Device: has no underlying object, type DEVIE_NULL, and every instance equals every
 * other.
 */
package com.tencent.tws.framework.common;

public class NullDev implements Device
{
	@Override
	public boolean equals(Object otherObj)
	{
		if (otherObj != null && otherObj instanceof NullDev)
			return true;
		return false;
	}

	@Override
	public int hashCode()
	{
		// Every instance hashes to the same value, which matches equals treating all NullDev
		// instances as equal.
		return enumDeviceType.DEVIE_NULL.toString().hashCode();
	}

	@Override
	public enumDeviceType deviceType()
	{
		return enumDeviceType.DEVIE_NULL;
	}

	@Override
	public Object deviceObj()
	{
		return null;
	}

	@Override
	public String devString()
	{
		return "Null Device";
	}
}
