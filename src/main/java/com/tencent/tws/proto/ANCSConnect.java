/*
 * A serializable message with a sub-command int, a one-byte index and a name string, written to
 * and read from a JCE stream under tags 0, 1 and 2 in that order. writeTo and readFrom must keep
 * the same tag numbers, and display and displaySimple render the same fields in the same order.
 */
package com.tencent.tws.proto;

public final class ANCSConnect extends com.qq.taf.jce.JceStruct implements Cloneable
{
	public int nSubcmd = 0;
	public byte index = 0;
	public String strName = "";

	public ANCSConnect()
	{
	}

	public ANCSConnect(int nSubcmd, byte index, String strName)
	{
		this.nSubcmd = nSubcmd;
		this.index = index;
		this.strName = strName;
	}

	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		// The cast has no type check, so comparing with an object of any other class throws
		// ClassCastException instead of returning false.
		ANCSConnect t = (ANCSConnect) o;
		return (com.qq.taf.jce.JceUtil.equals(nSubcmd, t.nSubcmd))
		&& (com.qq.taf.jce.JceUtil.equals(index, t.index))
		&& (com.qq.taf.jce.JceUtil.equals(strName, t.strName));
	}

	public int hashCode()
	{
		try
		{
			// Always prints a stack trace and returns 0, so every instance hashes alike and lands
			// in one bucket of a hash-based collection.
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
			// Object.clone gives a field-by-field copy; the two primitive fields and the immutable
			// String need no deeper copy.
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
		_os.write(nSubcmd, 0);
		_os.write(index, 1);
		// A null name is skipped, leaving tag 2 absent from the stream.
		if(null != strName)
		{
			_os.write(strName, 2);
		}
	}

	static int cache_nSubcmd = 0;
	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		this.nSubcmd = _is.read(nSubcmd, 0, true);
		this.index = _is.read(index, 1, true);
		// The name is read with the flag false, where tags 0 and 1 use true, which matches
		// writeTo's ability to omit tag 2.
		this.strName = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(nSubcmd, "nSubcmd");
		_ds.display(index, "index");
		_ds.display(strName, "strName");
	}


	public void displaySimple(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(nSubcmd, true);
		_ds.displaySimple(index, true);
		_ds.displaySimple(strName, false);
	}
	public String className()
	{
		return "proto.ANCSConnect";
	}
	public String fullClassName()
	{
		return "com.tencent.tws.proto.ANCSConnect";
	}
	public int getNSubcmd()
	{
		return this.nSubcmd;
	}
	public void setNSubcmd(int nSubcmd)
	{
		this.nSubcmd = nSubcmd;
	}
	public byte getIndex()
	{
		return this.index;
	}
	public void setIndex(byte index)
	{
		this.index = index;
	}
	public String getStrName()
	{
		return this.strName;
	}
	public void setStrName(String strName)
	{
		this.strName = strName;
	}
}
