/*
 * Carries one string, the callback phone number, as a JCE struct. writeTo encodes it under tag 0
 * and readFrom decodes tag 0 back into the field, so both methods must keep the same tag number.
 * The accessors, constructors, equals and display methods all work on that single field, and clone
 * gives a field-for-field copy.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PhoneCallBackReq extends JceStruct implements Cloneable
{
	public String className()
    {
        return "proto.PhoneCallBackReq";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.PhoneCallBackReq";
    }

	/**
	 * Starts as the empty string rather than null, so a default-constructed request still passes
	 * the null check in writeTo and writes tag 0.
	 */
	public String strPhoneCallBackNumber = "";
	public String getStrPhoneCallBackNumber()
	{
		return strPhoneCallBackNumber;
	}

	public void setStrPhoneCallBackNumber(String strPhoneCallBackNumber)
	{
		this.strPhoneCallBackNumber = strPhoneCallBackNumber;
	}

	public PhoneCallBackReq()
	{
	}

    public PhoneCallBackReq(String strPhoneCallBackNumber)
	{
		this.strPhoneCallBackNumber = strPhoneCallBackNumber;
	}

    @Override
	public boolean equals(Object o)
	{
		if (null == o)
            return false;

		PhoneCallBackReq t = (PhoneCallBackReq) o;
		
        return 
                JceUtil.equals(this.strPhoneCallBackNumber, t.strPhoneCallBackNumber);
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
		// A null number writes nothing for tag 0; any other value, the empty string included, is
		// written.
		if (null != this.strPhoneCallBackNumber)
		{
			_os.write(this.strPhoneCallBackNumber, 0);
		}
	}
			
	public void readFrom(JceInputStream _is)
	{
		// The true flag marks tag 0 as required, so decoding fails if the stream lacks it instead
		// of keeping the old value.
		this.strPhoneCallBackNumber = _is.readString(0, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		new JceDisplayer(_os, _level).display(this.strPhoneCallBackNumber, "strPhoneCallBackNumber");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		new JceDisplayer(_os, _level).displaySimple(this.strPhoneCallBackNumber, false);
	}
}
