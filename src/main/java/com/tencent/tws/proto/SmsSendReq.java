/*
 * Carries a request to send an SMS, holding a number string and a content string. The request is
 * encoded as JCE tags 0 and 1, and both tags are required when it is read back. Both fields start
 * as empty strings, and the two-argument constructor then replaces them with the caller's values,
 * including null. equals compares both strings through JceUtil, and the display methods print them
 * in tag order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SmsSendReq extends JceStruct
        implements Cloneable
{

    public SmsSendReq()
    {
        strSmsNumber = "";
        strSmsContent = "";
    }

    public SmsSendReq(String strSmsNumber, String strSmsContent)
    {
        this.strSmsNumber = "";
        this.strSmsContent = "";
        this.strSmsNumber = strSmsNumber;
        this.strSmsContent = strSmsContent;
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        SmsSendReq smssendreq = (SmsSendReq)o;
        return JceUtil.equals(strSmsNumber, smssendreq.strSmsNumber) && JceUtil.equals(strSmsContent, smssendreq.strSmsContent);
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
        // The tag numbers must match readFrom and the receiving side. Swapping tags 0 and 1 would
        // make the number and content trade places on decode.
        jceoutputstream.write(strSmsNumber, 0);
        jceoutputstream.write(strSmsContent, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Because both reads are required, a stream missing either tag fails instead of keeping
        // the empty-string defaults.
        strSmsNumber = jceinputstream.readString(0, true);
        strSmsContent = jceinputstream.readString(1, true);
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(strSmsNumber, "strSmsNumber");
        jcedisplayer.display(strSmsContent, "strSmsContent");
    }

    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(strSmsNumber, true);
        // Only the last field gets false, marking the end of the field list.
        jcedisplayer.displaySimple(strSmsContent, false);
    }

    public String getStrSmsNumber()
    {
        return strSmsNumber;
    }

    public void setStrSmsNumber(String s)
    {
        strSmsNumber = s;
    }

    public String getStrSmsContent()
    {
        return strSmsContent;
    }

    public void setStrSmsContent(String s)
    {
        strSmsContent = s;
    }

    public String className()
    {
        return "proto.SmsSendReq";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.SmsSendReq";
    }

    public String strSmsNumber;
    public String strSmsContent;
}
