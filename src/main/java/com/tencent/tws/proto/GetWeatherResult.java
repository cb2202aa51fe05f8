/*
 * Carries a weather result: caller token, payload bytes, an int result code, a request id and an
 * extra byte flag under tags 0–4. Every field is optional on read. writeTo leaves out the token
 * and the byte array when they are null, and always writes the three primitives. Two static cache
 * objects serve as type templates when decoding the struct and the array.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetWeatherResult extends JceStruct implements Cloneable
{

    public String className()
    {
        return "proto.GetWeatherResult";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.GetWeatherResult";
    }

    public TwsCallerToken oToken = null;
    /**
     * Opaque payload. Nothing in this class parses its contents.
     */
    public byte[] byteWeatherInfo = null;
    public int iResultCode = 0;
    public long lRequestId = 0L;
    /**
     * A single byte on tag 4, narrowed back with a (byte) cast in readFrom.
     */
    public byte mExtraFlag = 0;

    public TwsCallerToken getOToken()
    {
        return oToken;
    }
    public void setOToken(TwsCallerToken value)
    {
        this.oToken = value;
    }
    public byte[] getByteWeatherInfo()
    {
        return byteWeatherInfo;
    }
    public void setByteWeatherInfo(byte[] value)
    {
        this.byteWeatherInfo = value;
    }
    public int getIResultCode()
    {
        return iResultCode;
    }
    public void setIResultCode(int value)
    {
        this.iResultCode = value;
    }
    public long getLRequestId()
    {
        return lRequestId;
    }
    public void setLRequestId(long value)
    {
        this.lRequestId = value;
    }
    public byte getMExtraFlag()
    {
        return mExtraFlag;
    }
    public void setMExtraFlag(byte value)
    {
        this.mExtraFlag = value;
    }

    public GetWeatherResult()
    {
    }

    public GetWeatherResult(TwsCallerToken oToken, byte[] byteWeatherInfo, int iResultCode, long lRequestId, byte mExtraFlag)
    {
        this.oToken = oToken;
        this.byteWeatherInfo = byteWeatherInfo;
        this.iResultCode = iResultCode;
        this.lRequestId = lRequestId;
        this.mExtraFlag = mExtraFlag;
    }

    /**
     * Compares all five fields, including the nested token and the byte array, through
     * JceUtil.equals. A null argument gives false.
     */
    public boolean equals(Object oThat)
    {
        if(null == oThat)
        {
            return false;
        }
        GetWeatherResult other = (GetWeatherResult)oThat;
        return (
            JceUtil.equals(this.oToken, other.oToken) && 
            JceUtil.equals(this.byteWeatherInfo, other.byteWeatherInfo) && 
            JceUtil.equals(this.iResultCode, other.iResultCode) && 
            JceUtil.equals(this.lRequestId, other.lRequestId) && 
            JceUtil.equals(this.mExtraFlag, other.mExtraFlag)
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
     * Object.clone makes a shallow copy. The clone shares byteWeatherInfo and oToken with the
     * original, so writing into the array through one is seen through the other.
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
     * The null checks on oToken and byteWeatherInfo keep a partly filled result writable. The
     * primitive tags 2–4 are always present in the output.
     */
    public void writeTo(JceOutputStream _os)
    {
        if(null != oToken)
        {
            _os.write(oToken, 0);
        }
        if(null != byteWeatherInfo)
        {
            _os.write(byteWeatherInfo, 1);
        }
        _os.write(iResultCode, 2);
        _os.write(lRequestId, 3);
        _os.write(mExtraFlag, 4);
    }

    static TwsCallerToken cache_oToken = new TwsCallerToken();
    /**
     * A one-element array used only to tell the stream that tag 1 holds a byte array. The static
     * block sets its element to 0.
     */
    static byte[] cache_byteWeatherInfo = new byte[1];
    static
    {
        cache_byteWeatherInfo[0] = 0;
    }

    /**
     * Every read passes false for required, so a stream carrying only some of the tags 0–4 still
     * decodes. Primitive reads use the current field value as the type template.
     */
    public void readFrom(JceInputStream _is)
    {
        oToken = (TwsCallerToken) _is.read(cache_oToken, 0, false);
        byteWeatherInfo = _is.read(cache_byteWeatherInfo, 1, false);
        iResultCode = (int) _is.read(iResultCode, 2, false);
        lRequestId = (long) _is.read(lRequestId, 3, false);
        mExtraFlag = (byte) _is.read(mExtraFlag, 4, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(oToken, "oToken");
        _ds.display(byteWeatherInfo, "byteWeatherInfo");
        _ds.display(iResultCode, "iResultCode");
        _ds.display(lRequestId, "lRequestId");
        _ds.display(mExtraFlag, "mExtraFlag");
    }

    /**
     * Renders the five fields compactly in tag order. Only the last field, mExtraFlag, passes
     * false.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(oToken, true);
        _ds.displaySimple(byteWeatherInfo, true);
        _ds.displaySimple(iResultCode, true);
        _ds.displaySimple(lRequestId, true);
        _ds.displaySimple(mExtraFlag, false);
    }

}
