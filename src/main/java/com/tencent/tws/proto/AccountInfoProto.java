/*
 * A two-field JCE message holding an account type as a plain int and an account id string,
 * serialized under tags 0 and 1. equals compares both fields, hashCode returns a constant, and
 * clone makes a shallow copy through Object.clone.
 */
package com.tencent.tws.proto;

public final class AccountInfoProto extends com.qq.taf.jce.JceStruct implements Cloneable
{
	public int enumAccountType = 0;
	public String strAccountId = "";

	public AccountInfoProto()
	{
	}

	public AccountInfoProto(int enumAccountType, String strAccountId)
	{
		this.enumAccountType = enumAccountType;
		this.strAccountId = strAccountId;
	}

	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		// Any non-null argument of another class fails this cast with ClassCastException rather
		// than yielding false.
		AccountInfoProto t = (AccountInfoProto) o;
		return (com.qq.taf.jce.JceUtil.equals(enumAccountType, t.enumAccountType))
		&& (com.qq.taf.jce.JceUtil.equals(strAccountId, t.strAccountId));
	}

	public int hashCode()
	{
		try
		{
			// The exception is built only to print a stack trace; the method returns 0 for every
			// instance.
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			assert false;	// impossible
		}
		return o;
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		_os.write(enumAccountType, 0);
		// The id is passed to the stream with no null check, unlike the optional name in
		// ANCSConnect.
		_os.write(strAccountId, 1);
	}

	static int cache_enumAccountType = 0;
	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		this.enumAccountType = _is.read(enumAccountType, 0, true);
		// Both tags are read with the flag true, mirroring writeTo, which always emits both.
		this.strAccountId = _is.readString(1, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(enumAccountType, "enumAccountType");
		_ds.display(strAccountId, "strAccountId");
	}


	public void displaySimple(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(enumAccountType, true);
		_ds.displaySimple(strAccountId, false);
	}
	public String className()
	{
		return "proto.AccountInfoProto";
	}
	public String fullClassName()
	{
		return "com.tencent.tws.proto.AccountInfoProto";
	}
	public int getEnumAccountType()
	{
		return this.enumAccountType;
	}
	public void setEnumAccountType(int enumAccountType)
	{
		this.enumAccountType = enumAccountType;
	}
	public String getStrAccountId()
	{
		return this.strAccountId;
	}
	public void setStrAccountId(String strAccountId)
	{
		this.strAccountId = strAccountId;
	}
}
