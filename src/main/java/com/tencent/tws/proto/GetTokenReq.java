/*
 * Holds a caller's appid, package name and signature MD5 as a request message, serialised field by
 * field through the JCE tag stream. writeTo and readFrom must agree on the tags 0, 1 and 2, and
 * readFrom marks all three as required. display and displaySimple print the same fields in tag
 * order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetTokenReq extends JceStruct implements Cloneable
{
    public String className()
    {
        return "TokenAPI_Proto.GetTokenReq";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.TokenAPI_Proto.GetTokenReq";
    }
    /**
     * Tag 0. Each string field starts as an empty string rather than null.
     */
    public String strAppid = "";

    public String strPkgName = "";

    public String strSignMd5 = "";

    public String getStrAppid()
    {
        return strAppid;
    }
    public void setStrAppid(String value)
    {
        this.strAppid = value;
    }
    public String getStrPkgName()
    {
        return strPkgName;
    }
    public void setStrPkgName(String value)
    {
        this.strPkgName = value;
    }
    public String getStrSignMd5()
    {
        return strSignMd5;
    }
    public void setStrSignMd5(String value)
    {
        this.strSignMd5 = value;
    }

    public GetTokenReq()
    {
    }

    public GetTokenReq(String strAppid, String strPkgName, String strSignMd5)
    {
        this.strAppid = strAppid;
        this.strPkgName = strPkgName;
        this.strSignMd5 = strSignMd5;
    }

    /**
     * Compares all three strings through JceUtil.equals, and a null argument yields false.
     */
    public boolean equals(Object oThat)
    {
        if(null == oThat)
        {
            return false;
        }
        GetTokenReq other = (GetTokenReq)oThat;
        return (
            JceUtil.equals(this.strAppid, other.strAppid) && 
            JceUtil.equals(this.strPkgName, other.strPkgName) && 
            JceUtil.equals(this.strSignMd5, other.strSignMd5)
        );
    }
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }
    /**
     * Object.clone makes a shallow copy, but strings are immutable, so sharing them does not
     * couple the copies. Cloneable is implemented, so the catch branch is not expected to run.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    /**
     * Tags must match those read in readFrom. Renumbering one side alone would make decoding place
     * values in the wrong fields.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(strAppid, 0);
        _os.write(strPkgName, 1);
        _os.write(strSignMd5, 2);
    }

    /**
     * Every read is required, so a stream lacking tag 0, 1 or 2 does not decode into this object.
     */
    public void readFrom(JceInputStream _is)
    {
        strAppid = _is.readString(0, true);
        strPkgName = _is.readString(1, true);
        strSignMd5 = _is.readString(2, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(strAppid, "strAppid");
        _ds.display(strPkgName, "strPkgName");
        _ds.display(strSignMd5, "strSignMd5");
    }

    /**
     * Passes true for every field but the last, which ends the compact list without a separator.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(strAppid, true);
        _ds.displaySimple(strPkgName, true);
        _ds.displaySimple(strSignMd5, false);
    }

}
