/*
 * Holds the outcome of a language sync: an InternalRespondHead and an int error code. These are
 * encoded as JCE tags 0 and 1, and both are required on read. Decoding the head relies on a static
 * InternalRespondHead template, created on the first readFrom call and then shared by every
 * instance. equals compares the head and the code through JceUtil, and the display methods print
 * both in tag order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SyncLanguageResult extends JceStruct
        implements Cloneable
{

    public SyncLanguageResult()
    {
        // The head defaults to null and the code to 0. Set a head before calling writeTo if the
        // peer expects tag 0.
        oInternalRespondHead = null;
        enumErrCode = 0;
    }

    public SyncLanguageResult(InternalRespondHead oInternalRespondHead, int enumErrCode)
    {
        this.oInternalRespondHead = null;
        this.enumErrCode = 0;
        this.oInternalRespondHead = oInternalRespondHead;
        this.enumErrCode = enumErrCode;
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        SyncLanguageResult synclanguageresult = (SyncLanguageResult)o;
        return JceUtil.equals(oInternalRespondHead, synclanguageresult.oInternalRespondHead) && JceUtil.equals(enumErrCode, synclanguageresult.enumErrCode);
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
        // The head is written as a nested structure under tag 0, followed by the int code under
        // tag 1.
        jceoutputstream.write(oInternalRespondHead, 0);
        jceoutputstream.write(enumErrCode, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The template is created only while the static field is null, so every later readFrom
        // reuses the same object to tell the stream which struct type to decode.
        if(null == cache_oInternalRespondHead)
            cache_oInternalRespondHead = new InternalRespondHead();
        // The struct returned by the stream, not the template itself, is stored in the field. Tag
        // 0 is required, so a stream without it fails.
        oInternalRespondHead = (InternalRespondHead)jceinputstream.read(cache_oInternalRespondHead, 0, true);
        // The current code is passed only because the method signature needs it; since the tag is
        // required, it is not kept on success.
        enumErrCode = jceinputstream.read(enumErrCode, 1, true);
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(oInternalRespondHead, "oInternalRespondHead");
        jcedisplayer.display(enumErrCode, "enumErrCode");
    }

    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(oInternalRespondHead, true);
        jcedisplayer.displaySimple(enumErrCode, false);
    }

    public InternalRespondHead getOInternalRespondHead()
    {
        return oInternalRespondHead;
    }

    public void setOInternalRespondHead(InternalRespondHead internalrespondhead)
    {
        oInternalRespondHead = internalrespondhead;
    }

    public int getEnumErrCode()
    {
        return enumErrCode;
    }

    public void setEnumErrCode(int n)
    {
        enumErrCode = n;
    }

    public String className()
    {
        return "proto.SyncLanguageResult";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.SyncLanguageResult";
    }

    public InternalRespondHead oInternalRespondHead;
    public int enumErrCode;
    /**
     * This field is static and shared across instances, so it is never a message's own head.
     */
    static InternalRespondHead cache_oInternalRespondHead;
    static int cache_enumErrCode;
}
