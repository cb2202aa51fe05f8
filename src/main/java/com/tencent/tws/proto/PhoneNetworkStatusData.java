/*
 * Wraps a single int network status code as a JCE struct, encoding it under tag 0 in writeTo and
 * decoding the same tag in readFrom. Nothing here limits the range of the value. Getters, setters,
 * constructors, equals and the display methods all act on that one field.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PhoneNetworkStatusData extends JceStruct implements Cloneable
{
	public String className()
    {
        return "proto.PhoneNetworkStatusData";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.PhoneNetworkStatusData";
    }

	/**
	 * Defaults to 0, which is also what an instance built with the no-argument constructor
	 * encodes.
	 */
	public int intNetworkStatus = 0;
	public int getIntNetworkStatus()
	{
		return intNetworkStatus;
	}
	public void setIntNetworkStatus(int intNetworkStatus)
	{
		this.intNetworkStatus = intNetworkStatus;
	}

	public PhoneNetworkStatusData()
	{
	}

    public PhoneNetworkStatusData(int intNetworkStatus)
	{
		this.intNetworkStatus = intNetworkStatus;
	}

    @Override
	public boolean equals(Object o)
	{
		if (null == o)
            return false;

		PhoneNetworkStatusData t = (PhoneNetworkStatusData) o;
		
        return 
                JceUtil.equals(this.intNetworkStatus, t.intNetworkStatus);
    }

    @Override
    public int hashCode()
    {
    	try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return 0;
    }
	
    @Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		} catch (CloneNotSupportedException ex)
		{
			assert false; // 不可能
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Written every time, since an int cannot be null; 0 is sent like any other value.
		_os.write(this.intNetworkStatus, 0);
	}
			
	public void readFrom(JceInputStream _is)
	{
		// The current value is passed as the type template; with the tag required, a missing tag 0
		// is an error rather than a fallback to that value.
		this.intNetworkStatus = _is.read(this.intNetworkStatus, 0, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		new JceDisplayer(_os, _level).display(this.intNetworkStatus, "intNetworkStatus");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		new JceDisplayer(_os, _level).displaySimple(this.intNetworkStatus, false);
	}
}
