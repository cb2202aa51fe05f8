/*
 * Identifies a removed notification as a JCE struct with four fields: an int id at tag 0, a
 * package name at tag 1, a tag string at tag 2 and a trigger action id at tag 3. writeTo emits all
 * four in tag order and readFrom requires all four back, so the two methods must keep the same
 * numbering. equals compares all four fields in that order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QNotificationRemovedNotify extends JceStruct implements Cloneable
{
	public String className()
    {
        return "proto.QNotificationRemovedNotify";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.QNotificationRemovedNotify";
    }

	public int intId = 0;
	public int getIntId()
	{
		return intId;
	}
	public void setIntId(int intId)
	{
		this.intId = intId;
	}

	public String strPackageName = "";
	public String getStrPackageName()
	{
		return strPackageName;
	}
	public void setStrPackageName(String strPackageName)
	{
		this.strPackageName = strPackageName;
	}

	public String strTag = "";
	public String getStrTag()
	{
		return strTag;
	}
	public void setStrTag(String strTag)
	{
		this.strTag = strTag;
	}

	/**
	 * Defaults to 0 like intId; writeTo sends it even when it was never set.
	 */
	public int intTriggerActionId = 0;
	public int getIntTriggerActionId()
	{
		return intTriggerActionId;
	}
	public void setIntTriggerActionId(int intTriggerActionId)
	{
		this.intTriggerActionId = intTriggerActionId;
	}

	public QNotificationRemovedNotify()
	{
	}

    public QNotificationRemovedNotify(int intId, String strPackageName, String strTag, int intTriggerActionId)
	{
		this.intId = intId;
		this.strPackageName = strPackageName;
		this.strTag = strTag;
		this.intTriggerActionId = intTriggerActionId;
	}

    @Override
	public boolean equals(Object o)
	{
		if (null == o)
            return false;

		QNotificationRemovedNotify t = (QNotificationRemovedNotify) o;
		
        return 
                JceUtil.equals(this.intId, t.intId) &&
                JceUtil.equals(this.strPackageName, t.strPackageName) &&
                JceUtil.equals(this.strTag, t.strTag) &&
                JceUtil.equals(this.intTriggerActionId, t.intTriggerActionId);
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
		_os.write(this.intId, 0);
		// Both strings start as empty strings, not null, and are written with no null check,
		// unlike QAction's optional bitmap.
		_os.write(this.strPackageName, 1);
		_os.write(this.strTag, 2);
		_os.write(this.intTriggerActionId, 3);
	}
			
	public void readFrom(JceInputStream _is)
	{
		// Each read passes the current field as the type template and marks the tag required, so a
		// stream missing any of tags 0 to 3 fails to decode rather than keeping a default.
		this.intId = _is.read(this.intId, 0, true);
		this.strPackageName = _is.readString(1, true);
		this.strTag = _is.readString(2, true);
		this.intTriggerActionId = _is.read(this.intTriggerActionId, 3, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.intId, "intId");
		_ds.display(this.strPackageName, "strPackageName");
		_ds.display(this.strTag, "strTag");
		_ds.display(this.intTriggerActionId, "intTriggerActionId");
	}

	/**
	 * Passes true after every field but the last, following the same field order as display.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.intId, true);
		_ds.displaySimple(this.strPackageName, true);
		_ds.displaySimple(this.strTag, true);
		_ds.displaySimple(this.intTriggerActionId, false);
	}
}
