/*
 * Singleton Device for the local side. It reports type DEVICE_LOCAL and no underlying device
 * object. Every LocalDevice counts as equal to every other.
 */
package com.tencent.tws.framework.common;

public class LocalDevice implements Device
{
    /**
     * Not volatile; getInstance relies on the double-checked lock on g_lock for creation.
     */
    private static LocalDevice g_instance = null;
    private static Object g_lock = new Object();

    public static LocalDevice getInstance()
    {
        if(g_instance == null)
        {
            synchronized (g_lock)
            {
                if(g_instance == null)
                {
                    g_instance = new LocalDevice();
                }
            }
        }
        return g_instance;
    }

    @Override
    public enumDeviceType deviceType()
    {
        return enumDeviceType.DEVICE_LOCAL;
    }

    @Override
    public Object deviceObj()
    {
        return null;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }

        // The instanceof test alone already rejects null, and any LocalDevice instance is
        // accepted, not only this one.
        if(obj != null && obj instanceof LocalDevice)
        {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the enum constant's name, so all LocalDevice instances, which equals treats as
        // equal, share one hash code.
        return enumDeviceType.DEVICE_LOCAL.toString().hashCode();
    }

    @Override
    public String devString()
    {
        return "LocalDevice";
    }
}
