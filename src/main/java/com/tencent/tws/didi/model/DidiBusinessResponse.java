/*
 * Carries one reply as a JCE struct: the request id and command it answers, a result code and a
 * result text. writeTo and readFrom use tags 0 to 3, with the first three required and the text
 * optional, so the peer must use the same tags. RSP_SUCC and RSP_FAILED name the result codes 0
 * and -1, and a new instance starts with resultCode 0. equals compares all four fields, clone is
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
public final class DidiBusinessResponse extends JceStruct implements Cloneable
{
    public static final int RSP_SUCC = 0;
    public static final int RSP_FAILED = -1;
    /** 请求流水号 */
    public long requestId = 0L;
    /** 请求命令 */
    public int cmd = 0;
    /** 应答结果码 */
    public int resultCode = 0;
    /** 应答结果 */
    public String resultInfo = "";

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

    public int getResultCode()
    {
        return this.resultCode;
    }

    public void setResultCode(int code)
    {
        this.resultCode = code;
    }

    public String getResultInfo()
    {
        return this.resultInfo;
    }

    public void setResultInfo(String s)
    {
        this.resultInfo = s;
    }

    public DidiBusinessResponse()
    {
    }

    public DidiBusinessResponse(long l, int i, int j, String s)
    {
        this.requestId = l;
        this.cmd = i;
        this.resultCode = j;
        this.resultInfo = s;
    }

    /**
     * o must be a DidiBusinessResponse. The unchecked cast throws ClassCastException for any other
     * type.
     */
    public boolean equals(Object o)
    {
	    if(o == null)
	        return false;

	    DidiBusinessResponse t = (DidiBusinessResponse) o;
	    return (JceUtil.equals(this.requestId, t.requestId))
		    && (JceUtil.equals(this.cmd, t.cmd))
	        && (JceUtil.equals(this.resultCode, t.resultCode))
	        && (JceUtil.equals(this.resultInfo, t.resultInfo));
    }

    /**
     * Returns 0 for every instance after printing a stack trace, so equal objects always share a
     * hash.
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
        _os.write(this.resultCode, 2);
        // A null resultInfo skips tag 3, which matches readFrom reading that tag as optional.
        if (null != this.resultInfo)
            _os.write(this.resultInfo, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        this.requestId = (_is.read(this.requestId, 0, true));
        this.cmd = (_is.read(this.cmd, 1, true));
        this.resultCode = (_is.read(this.resultCode, 2, true));
        this.resultInfo = (_is.readString(3, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        final JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.requestId, "requestId");
        _ds.display(this.cmd, "cmd");
        _ds.display(this.resultCode, "resultCode");
        _ds.display(this.resultInfo, "resultInfo");
    }

    public void displaySimple(StringBuilder o, int level)
    {
        final JceDisplayer _ds = new JceDisplayer(o, level);
        // Every field but the last passes true.
        _ds.displaySimple(this.requestId, true);
        _ds.displaySimple(this.cmd, true);
        _ds.displaySimple(this.resultCode, true);
        _ds.displaySimple(this.resultInfo, false);
    }

	private static final long serialVersionUID = 9194569254240849830L;
	
	public String className() {
		return "model.DidiBusinessResponse";
	}
	public String fullClassName() {
		return "com.tencen.tws.didi.model.DidiBusinessResponse";
	}
}
