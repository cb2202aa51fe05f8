/*
 * A JCE message carrying one long and two int fields for an alarm alert, written and read in tag
 * order 0, 1, 2, with every tag required on read. The long takes tag 0, so writeTo and readFrom
 * must keep it first. Adding a field means giving it a new tag in both methods, and adding it to
 * display and displaySimple.
 */
package com.tencent.tws.proto;

public final class AlarmAlertReq extends com.qq.taf.jce.JceStruct implements Cloneable
{
	public long longAlarmAlertTime = 0L;
	public int intMsgType = 0;
	public int intAlarmType = 0;

	public AlarmAlertReq()
	{
	}

	public AlarmAlertReq(long longAlarmAlertTime, int intMsgType, int intAlarmType)
	{
		this.longAlarmAlertTime = longAlarmAlertTime;
		this.intMsgType = intMsgType;
		this.intAlarmType = intAlarmType;
	}

	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		// The unchecked cast makes a call with an object of another type throw rather than return
		// false; only null returns false.
		AlarmAlertReq t = (AlarmAlertReq) o;
		return (com.qq.taf.jce.JceUtil.equals(longAlarmAlertTime, t.longAlarmAlertTime))
		&& (com.qq.taf.jce.JceUtil.equals(intMsgType, t.intMsgType))
		&& (com.qq.taf.jce.JceUtil.equals(intAlarmType, t.intAlarmType));
	}

	public int hashCode()
	{
		try
		{
			// Prints a stack trace on each call and returns 0, so instances give no useful hash
			// spread.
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
			// The shallow copy is complete because all three fields are primitives.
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
		_os.write(longAlarmAlertTime, 0);
		_os.write(intMsgType, 1);
		_os.write(intAlarmType, 2);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// Each read passes the current field value as its first argument, and Java picks the read
		// overload by that argument's type: long here, int for the next two.
		this.longAlarmAlertTime = _is.read(longAlarmAlertTime, 0, true);
		this.intMsgType = _is.read(intMsgType, 1, true);
		this.intAlarmType = _is.read(intAlarmType, 2, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(longAlarmAlertTime, "longAlarmAlertTime");
		_ds.display(intMsgType, "intMsgType");
		_ds.display(intAlarmType, "intAlarmType");
	}


	public void displaySimple(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(longAlarmAlertTime, true);
		_ds.displaySimple(intMsgType, true);
		_ds.displaySimple(intAlarmType, false);
	}
	public String className()
	{
		return "proto.AlarmAlertReq";
	}
	public String fullClassName()
	{
		return "com.tencent.tws.proto.AlarmAlertReq";
	}
	public long getLongAlarmAlertTime()
	{
		return this.longAlarmAlertTime;
	}
	public void setLongAlarmAlertTime(long longAlarmAlertTime)
	{
		this.longAlarmAlertTime = longAlarmAlertTime;
	}
	public int getIntMsgType()
	{
		return this.intMsgType;
	}
	public void setIntMsgType(int intMsgType)
	{
		this.intMsgType = intMsgType;
	}
	public int getIntAlarmType()
	{
		return this.intAlarmType;
	}
	public void setIntAlarmType(int intAlarmType)
	{
		this.intAlarmType = intAlarmType;
	}
}
