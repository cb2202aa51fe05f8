/*
 * Abstracts a connectable device: its kind, wrapped platform object and text form.
 */
package com.tencent.tws.framework.common;

public interface Device
{
	enum enumDeviceType
	{
		DEVICE_LOCAL, DEVICE_BLUETOOTH, 

		DEVIE_NULL
	}

	int hashCode();

	boolean equals(Object oDevice);

	enumDeviceType deviceType();

	Object deviceObj();
	
	String devString();
}
