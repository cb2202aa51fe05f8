/*
 * A one-field JCE message holding an animation type int under tag 0. It follows the same equals,
 * constant hashCode, shallow clone and display pattern as the other protocol structs.
 */
package com.tencent.tws.proto;

public final class AnimationPost extends com.qq.taf.jce.JceStruct implements Cloneable
{
	public int iAnimaType = 0;

	public AnimationPost()
	{
	}

	public AnimationPost(int iAnimaType)
	{
		this.iAnimaType = iAnimaType;
	}

	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		AnimationPost t = (AnimationPost) o;
		// The cast throws ClassCastException for a non-null argument of any other class.
		return (com.qq.taf.jce.JceUtil.equals(iAnimaType, t.iAnimaType));
	}

	public int hashCode()
	{
		try
		{
			// Returns 0 after printing a stack trace, so equal and unequal instances hash the
			// same.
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
		_os.write(iAnimaType, 0);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// Tag 0 is read as required, matching writeTo, which always writes it.
		this.iAnimaType = _is.read(iAnimaType, 0, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(iAnimaType, "iAnimaType");
	}


	public void displaySimple(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(iAnimaType, false);
	}
	public String className()
	{
		return "proto.AnimationPost";
	}
	public String fullClassName()
	{
		return "com.tencent.tws.proto.AnimationPost";
	}
	public int getIAnimaType()
	{
		return this.iAnimaType;
	}
	public void setIAnimaType(int iAnimaType)
	{
		this.iAnimaType = iAnimaType;
	}
}
