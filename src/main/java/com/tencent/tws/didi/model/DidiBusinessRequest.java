/*
 * Carries one request as a JCE struct: a request id, a command number and a request text. writeTo
 * and readFrom use tags 0, 1 and 2 in that order, with the first two required and the text
 * optional, so both sides must agree on these tags. equals compares all three fields, clone is
 * shallow, and display and displaySimple write the fields into a StringBuilder.
 */
package com.tencent.tws.didi.model;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 *网络请求和应答包结构定义
 *
 */
@SuppressWarnings("unused")
public final class DidiBusinessRequest extends JceStruct implements Cloneable
{
    /** 请求流水号 */
    public long requestId = 0L;
    /** 请求命令 */
    public int cmd = 0;
    /** 请求参数 */
    public String requestInfo = "";

    public long getRequestId()
    {
        return this.requestId;
    }

    public void setRequestId(long l)
    {
        this.requestId = l;
    }

    public int getCmd()
    {
        return this.cmd;
    }

    public void setCmd(int i)
    {
        this.cmd = i;
    }

    public String getRequestInfo()
    {
        return this.requestInfo;
    }

    public void setRequestInfo(String s)
    {
        this.requestInfo = s;
    }

    public DidiBusinessRequest()
    {
    }

    public DidiBusinessRequest(long l, int i, String s)
    {
        this.requestId = l;
        this.cmd = i;
        this.requestInfo = s;
    }

    /**
     * o must be a DidiBusinessRequest. It is cast without a type check, so any other type throws
     * ClassCastException.
     */
    public boolean equals(Object o)
    {
	    if(o == null)
	        return false;

	    DidiBusinessRequest t = (DidiBusinessRequest) o;
	    return (JceUtil.equals(this.requestId, t.requestId))
	        && (JceUtil.equals(this.cmd, t.cmd))
	        && (JceUtil.equals(this.requestInfo, t.requestInfo));
    }

    /**
     * Every instance hashes to 0 after a stack trace is printed. This stays consistent with
     * equals, because equal objects share that value.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy through Object.clone; the catch can't run because the class implements
     * Cloneable.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (final CloneNotSupportedException e)
        {
            assert false;//impossible
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.requestId, 0);
        _os.write(this.cmd, 1);
        // A null requestInfo writes no tag 2 at all, which readFrom accepts because it reads that
        // tag as optional.
        if (null != this.requestInfo)
            _os.write(this.requestInfo, 2);
    }

    public void readFrom(JceInputStream _is)
    {
        this.requestId = (_is.read(this.requestId, 0, true));
        this.cmd = (_is.read(this.cmd, 1, true));
        this.requestInfo = (_is.readString(2, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        final JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.requestId, "requestId");
        _ds.display(this.cmd, "cmd");
        _ds.display(this.requestInfo, "requestInfo");
    }

    public void displaySimple(StringBuilder o, int level)
    {
        final JceDisplayer _ds = new JceDisplayer(o, level);
        // The flag is true for each field but the last.
        _ds.displaySimple(this.requestId, true);
        _ds.displaySimple(this.cmd, true);
        _ds.displaySimple(this.requestInfo, false);
    }

	private static final long serialVersionUID = -3819720043796561267L;
	
	public String className() {
		return "model.DidiBusinessRequest";
	}
	public String fullClassName() {
		return "com.tencen.tws.didi.model.DidiBusinessRequest";
	}
}
