/*
 * Carries a single package-name string, encoded under JCE tag 0 and required when decoded. It
 * defaults to an empty string, and the one-argument constructor replaces that with the caller's
 * value. equals and the display methods cover only this field.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StockSendReq extends JceStruct
        implements Cloneable
{

    public StockSendReq()
    {
        strPackageName = "";
    }

    public StockSendReq(String strPackageName)
    {
        this.strPackageName = "";
        this.strPackageName = strPackageName;
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        StockSendReq stocksendreq = (StockSendReq)o;
        // Equality depends only on the package name, compared through JceUtil, so two requests
        // naming the same package are equal.
        return JceUtil.equals(strPackageName, stocksendreq.strPackageName);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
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
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Tag 0 is the only tag, so readFrom and the peer must both use tag 0 for the package
        // name.
        jceoutputstream.write(strPackageName, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // A required read: a stream lacking tag 0 fails instead of keeping the empty default.
        strPackageName = jceinputstream.readString(0, true);
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(strPackageName, "strPackageName");
    }

    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        // false because this is the only field and therefore also the last.
        jcedisplayer.displaySimple(strPackageName, false);
    }

    public String getStrPackageName()
    {
        return strPackageName;
    }

    public void setStrPackageName(String s)
    {
        strPackageName = s;
    }

    public String className()
    {
        return "proto.StockSendReq";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.StockSendReq";
    }

    /**
     * Public and unvalidated, so it may hold null if set directly or through the constructor or
     * setter.
     */
    public String strPackageName;
}
