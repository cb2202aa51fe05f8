/*
 * Carries a weather request: a nested TwsCallerToken struct, a city name, a request id and a
 * language code under tags 0–3. readFrom requires the token and the city but treats the id and the
 * language as optional. The static cache_oToken tells the stream which struct type to build for
 * tag 0.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetWeatherReq extends JceStruct implements Cloneable
{

    public String className()
    {
        return "proto.GetWeatherReq";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.GetWeatherReq";
    }
    /**
     * Starts null, unlike the string fields, and writeTo writes it on tag 0 without the null check
     * that strLanguageCode gets.
     */
    public TwsCallerToken oToken = null;

    public String strCityName = "";

    public long lRequestId = 0L;

    public String strLanguageCode = "";

    public TwsCallerToken getOToken()
    {
        return oToken;
    }
    public void setOToken(TwsCallerToken value)
    {
        this.oToken = value;
    }
    public String getStrCityName()
    {
        return strCityName;
    }
    public void setStrCityName(String value)
    {
        this.strCityName = value;
    }
    public long getLRequestId()
    {
        return lRequestId;
    }
    public void setLRequestId(long value)
    {
        this.lRequestId = value;
    }
    public String getStrLanguageCode()
    {
        return strLanguageCode;
    }
    public void setStrLanguageCode(String value)
    {
        this.strLanguageCode = value;
    }

    public GetWeatherReq()
    {
    }

    public GetWeatherReq(TwsCallerToken oToken, String strCityName, long lRequestId, String strLanguageCode)
    {
        this.oToken = oToken;
        this.strCityName = strCityName;
        this.lRequestId = lRequestId;
        this.strLanguageCode = strLanguageCode;
    }

    /**
     * The nested token is compared through JceUtil.equals along with the three plain fields. A
     * null argument gives false.
     */
    public boolean equals(Object oThat)
    {
        if(null == oThat)
        {
            return false;
        }
        GetWeatherReq other = (GetWeatherReq)oThat;
        return (
            JceUtil.equals(this.oToken, other.oToken) && 
            JceUtil.equals(this.strCityName, other.strCityName) && 
            JceUtil.equals(this.lRequestId, other.lRequestId) && 
            JceUtil.equals(this.strLanguageCode, other.strLanguageCode)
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
     * Object.clone makes a shallow copy, so the clone and the original share the same
     * TwsCallerToken object.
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
     * Tags 0–2 are written unconditionally. Tag 3 is written only when the language code is
     * non-null, which matches its optional read.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(oToken, 0);
        _os.write(strCityName, 1);
        _os.write(lRequestId, 2);
        if(null != strLanguageCode)
        {
            _os.write(strLanguageCode, 3);
        }
    }

    /**
     * Static instance passed to read as the template for the nested struct on tag 0. All
     * GetWeatherReq objects use it.
     */
    static TwsCallerToken cache_oToken = new TwsCallerToken();

    /**
     * The token and city are required (true). The request id and language are optional (false),
     * and the id passes its current value as the long template before being cast back.
     */
    public void readFrom(JceInputStream _is)
    {
        oToken = (TwsCallerToken) _is.read(cache_oToken, 0, true);
        strCityName = _is.readString(1, true);
        lRequestId = (long) _is.read(lRequestId, 2, false);
        strLanguageCode = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(oToken, "oToken");
        _ds.display(strCityName, "strCityName");
        _ds.display(lRequestId, "lRequestId");
        _ds.display(strLanguageCode, "strLanguageCode");
    }

    /**
     * Every field but the last passes true, and the final language code passes false to end the
     * compact list.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(oToken, true);
        _ds.displaySimple(strCityName, true);
        _ds.displaySimple(lRequestId, true);
        _ds.displaySimple(strLanguageCode, false);
    }

}
