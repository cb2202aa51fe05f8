/*
 * Holds one int power value as a JCE struct, with tag 0 on both the write and the read side. The
 * value is stored as given, with no range or unit check, and equals compares only that field.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PowerValueData extends JceStruct implements Cloneable
{
	public String className()
    {
        return "proto.PowerValueData";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.proto.PowerValueData";
    }

	/**
	 * Starts at 0; the setter and the one-argument constructor overwrite it without validation.
	 */
	public int intPowerValue = 0;
	public int getIntPowerValue()
	{
		return intPowerValue;
	}
	public void setIntPowerValue(int intPowerValue)
	{
		this.intPowerValue = intPowerValue;
	}

	public PowerValueData()
	{
	}

    public PowerValueData(int intPowerValue)
	{
		this.intPowerValue = intPowerValue;
	}

    @Override
	public boolean equals(Object o)
	{
		if (null == o)
            return false;

		PowerValueData t = (PowerValueData) o;
		
        return 
                JceUtil.equals(this.intPowerValue, t.intPowerValue);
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
		// Always written, so a reader expecting required tag 0 finds it even when the value is 0.
		_os.write(this.intPowerValue, 0);
	}
			
	public void readFrom(JceInputStream _is)
	{
		// Required read: an absent tag 0 makes decoding fail instead of keeping the old value.
		this.intPowerValue = _is.read(this.intPowerValue, 0, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		new JceDisplayer(_os, _level).display(this.intPowerValue, "intPowerValue");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		new JceDisplayer(_os, _level).displaySimple(this.intPowerValue, false);
	}
}
