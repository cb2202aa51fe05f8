/*
 * Describes one action as a JCE struct: an int id at tag 0, a name at tag 1 and an optional bitmap
 * byte array at tag 2. writeTo and readFrom use the same tag numbers, and the bitmap is the only
 * field that may be left out of the stream. QNotificationPostedNotify decodes lists of these,
 * using a default QAction as the element template.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QAction extends JceStruct implements Cloneable
{
	public String className()
    {
        return "proto.QAction";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.QAction";
    }

	public int iActionId = 0;
	public int getIActionId()
	{
		return iActionId;
	}
	public void setIActionId(int iActionId)
	{
		this.iActionId = iActionId;
	}

	public String strActionName = "";
	public String getStrActionName()
	{
		return strActionName;
	}
	public void setStrActionName(String strActionName)
	{
		this.strActionName = strActionName;
	}

	/**
	 * Null by default; a null bitmap is skipped on write, which is why readFrom treats tag 2 as
	 * optional.
	 */
	public byte[] byteBitmap = null;
	public byte[] getByteBitmap()
	{
		return byteBitmap;
	}
	public void setByteBitmap(byte[] byteBitmap)
	{
		this.byteBitmap = byteBitmap;
	}

	public QAction()
	{
	}

    public QAction(int iActionId, String strActionName, byte[] byteBitmap)
	{
		this.iActionId = iActionId;
		this.strActionName = strActionName;
		this.byteBitmap = byteBitmap;
	}

    @Override
	public boolean equals(Object o)
	{
		if (null == o)
            return false;

		QAction t = (QAction) o;
		
        return 
                JceUtil.equals(this.iActionId, t.iActionId) &&
                JceUtil.equals(this.strActionName, t.strActionName) &&
                JceUtil.equals(this.byteBitmap, t.byteBitmap);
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
	
    /**
     * Object.clone makes a shallow copy, so the clone shares the same byteBitmap array and changes
     * to its bytes show in both.
     */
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
		_os.write(this.iActionId, 0);
		_os.write(this.strActionName, 1);
		if (null != this.byteBitmap)
		{
			_os.write(this.byteBitmap, 2);
		}
	}
	
	/**
	 * Static and shared by all instances; built once on the first readFrom and passed only so the
	 * stream knows tag 2 holds a byte array.
	 */
	static byte []cache_byteBitmap;
			
	public void readFrom(JceInputStream _is)
	{
		this.iActionId = _is.read(this.iActionId, 0, true);
		this.strActionName = _is.readString(1, true);
		if (null == cache_byteBitmap)
		{
			cache_byteBitmap =  new byte[]{0};
		}
		// Tag 2 is optional because writeTo leaves it out when the bitmap is null.
		this.byteBitmap = _is.read(cache_byteBitmap, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iActionId, "iActionId");
		_ds.display(this.strActionName, "strActionName");
		_ds.display(this.byteBitmap, "byteBitmap");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iActionId, true);
		_ds.displaySimple(this.strActionName, true);
		_ds.displaySimple(this.byteBitmap, false);
	}
}
