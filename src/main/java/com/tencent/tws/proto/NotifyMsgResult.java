/*
 * Holds the reply to a sent message as a Jce struct: an InternalRespondHead under tag 0 and an int
 * error code under tag 1. readFrom needs both tags and decodes the head through a static prototype
 * instance that it creates on first use, and writeTo writes both fields in the same order. display
 * and displaySimple print both fields for logging.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

//回复发送结果
public final class NotifyMsgResult extends JceStruct implements  Cloneable {

    public String className()
    {
        return "proto.SendMsgP2WResult";
    }
    public String fullClassName()
    {
        return "com.tencent.tws.proto.SendMsgP2WResult";
    }

    public NotifyMsgResult() {
        super();
    }

    /**
     * Stores both arguments as given, so the head object is shared with the caller, not copied.
     */
    public NotifyMsgResult(InternalRespondHead oInternalRespondHead, int enumErrCode)
    {
        this.oInternalRespondHead = oInternalRespondHead;
        this.enumErrCode = enumErrCode;
    }

    /**
     * Returns false for null and otherwise casts the argument, so it must be a NotifyMsgResult;
     * the head is compared through JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        NotifyMsgResult that = (NotifyMsgResult)o;
        return (JceUtil.equals(this.oInternalRespondHead, that.oInternalRespondHead)
                && JceUtil.equals(this.enumErrCode, that.enumErrCode)
        );
    }

    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // The cast selects the JceStruct overload of write, so the head is encoded as a nested
        // struct under tag 0.
        _os.write((JceStruct)oInternalRespondHead, 0);
        _os.write(enumErrCode, 1);
    }

    /**
     * Static prototype for reading tag 0, shared by all instances and created lazily in readFrom.
     */
    static InternalRespondHead cache_oInternalRespondHead;
    static int cache_enumErrCode;

    public void readFrom(JceInputStream _is)
    {
        // Both tags are required, so a reply missing either the head or the error code fails to
        // decode.
        if (null == cache_oInternalRespondHead) {
            cache_oInternalRespondHead = new InternalRespondHead();
        }
        oInternalRespondHead = (InternalRespondHead) _is.read(cache_oInternalRespondHead, 0, true);
        enumErrCode = _is.read(enumErrCode, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(oInternalRespondHead, "oInternalRespondHead");
        _ds.display(enumErrCode, "enumErrCode");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(oInternalRespondHead, true);
        // Passing false on the last value leaves no separator after the error code.
        _ds.displaySimple(enumErrCode, false);
    }

    public InternalRespondHead oInternalRespondHead = null;
    public int enumErrCode = 0;

    public InternalRespondHead getOInternalRespondHead() {
        return oInternalRespondHead;
    }

    public void setOInternalRespondHead(InternalRespondHead oInternalRespondHead) {
        this.oInternalRespondHead = oInternalRespondHead;
    }

    public int getEnumErrCode() {
        return enumErrCode;
    }

    public void setEnumErrCode(int enumErrCode) {
        this.enumErrCode = enumErrCode;
    }
}
