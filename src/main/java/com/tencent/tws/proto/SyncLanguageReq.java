/*
 * Carries a language string and a country string, encoded as JCE tags 0 and 1 and both required on
 * read. For example, new SyncLanguageReq("en", "US") writes "en" under tag 0 and then "US" under
 * tag 1, and readFrom restores them to the same fields. equals compares both strings through
 * JceUtil, and the display methods print them in tag order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SyncLanguageReq extends JceStruct
        implements Cloneable
{

    public SyncLanguageReq()
    {
        language = "";
        country = "";
    }

    /**
     * Both fields are set to empty strings and then overwritten, so only the arguments, null
     * included, end up stored.
     */
    public SyncLanguageReq(String language, String country)
    {
        this.language = "";
        this.country = "";
        this.language = language;
        this.country = country;
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        SyncLanguageReq synclanguagereq = (SyncLanguageReq)o;
        return JceUtil.equals(language, synclanguagereq.language) && JceUtil.equals(country, synclanguagereq.country);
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
        // Tag 0 must stay the language and tag 1 the country to match readFrom and the receiving
        // side.
        jceoutputstream.write(language, 0);
        jceoutputstream.write(country, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Both reads are required, so a stream carrying only one of the two tags fails to decode.
        language = jceinputstream.readString(0, true);
        country = jceinputstream.readString(1, true);
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(language, "language");
        jcedisplayer.display(country, "country");
    }

    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(language, true);
        // The flag is true before the last field and false on it, marking the end of the list.
        jcedisplayer.displaySimple(country, false);
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String s)
    {
        language = s;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String s)
    {
        country = s;
    }

    public String className()
    {
        return "proto.SyncLanguageReq";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.SyncLanguageReq";
    }

    public String language;
    public String country;
}
