/*
 * Bundles a NotificationPostedNotify at tag 0 with a list of QAction entries at tag 1 as one JCE
 * struct. writeTo always writes the notification but writes the list only when it is non-null.
 * readFrom mirrors this by requiring tag 0 and treating tag 1 as optional. Decoding relies on two
 * static template objects that describe the nested types to the stream.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class QNotificationPostedNotify extends JceStruct implements Cloneable
{
	public String className()
    {
        return "proto.QNotificationPostedNotify";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.QNotificationPostedNotify";
    }

	public NotificationPostedNotify notify = null;
	public NotificationPostedNotify getNotify()
	{
		return notify;
	}
	public void setNotify(NotificationPostedNotify notify)
	{
		this.notify = notify;
	}

	public ArrayList<QAction> vecQAction = null;
	public ArrayList<QAction> getVecQAction()
	{
		return vecQAction;
	}
	public void setVecQAction(ArrayList<QAction> vecQAction)
	{
		this.vecQAction = vecQAction;
	}

	public QNotificationPostedNotify()
	{
	}

    public QNotificationPostedNotify(NotificationPostedNotify notify, ArrayList<QAction> vecQAction)
	{
		this.notify = notify;
		this.vecQAction = vecQAction;
	}

    @Override
	public boolean equals(Object o)
	{
		if (null == o)
            return false;

		QNotificationPostedNotify t = (QNotificationPostedNotify) o;
		
        return 
                JceUtil.equals(this.notify, t.notify) &&
                JceUtil.equals(this.vecQAction, t.vecQAction);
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
     * Shallow copy: the clone shares the same notify object and the same vecQAction list.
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
		_os.write(this.notify, 0);
		if (null != this.vecQAction)
		{
			_os.write(this.vecQAction, 1);
		}
	}
	
	/**
	 * Static templates shared by all instances and created on the first readFrom; they give the
	 * stream the nested types to decode, not values to keep.
	 */
	static NotificationPostedNotify cache_notify;
	static ArrayList<QAction> cache_vecQAction;
			
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_notify)
		{
			cache_notify = new NotificationPostedNotify();
		}
		this.notify = (NotificationPostedNotify) _is.read(cache_notify, 0, true);
		if (null == cache_vecQAction)
		{
			// The list holds one default QAction whose type serves as the template for each
			// decoded entry of tag 1.
			cache_vecQAction = new ArrayList<QAction>();
			QAction _cache_vecQAction = new QAction();
			cache_vecQAction.add(_cache_vecQAction);
		}
		this.vecQAction = (ArrayList<QAction>) _is.read(cache_vecQAction, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.notify, "notify");
		_ds.display(this.vecQAction, "vecQAction");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.notify, true);
		_ds.displaySimple(this.vecQAction, false);
	}
}
