/*
 * Bundles an installed flag with eight login- and identity-related strings, encoded as JCE tags 0
 * to 8. Every tag is required when reading, so a stream that omits any of them fails to decode.
 * Defaults are true for the flag and empty strings for the rest. equals compares all nine fields
 * in tag order, and the display methods print them in that same order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StockRevReq extends JceStruct
        implements Cloneable
{

    public StockRevReq()
    {
        // The flag defaults to true, so a default-constructed request reports the app as installed
        // unless setIsInstalled(false) is called.
        isInstalled = true;
        loginState = "";
        loginType = "";
        userUin = "";
        openId = "";
        token = "";
        appId = "";
        g_openid = "";
        cookie = "";
    }

    /**
     * The arguments are stored as given, with no checks, so a null string passed here reaches
     * writeTo unchanged.
     */
    public StockRevReq(boolean isInstalled, String loginState, String loginType, String userUin, String openId, String token, String appId, String g_openid, String cookie)
    {
        this.isInstalled = true;
        this.loginState = "";
        this.loginType = "";
        this.userUin = "";
        this.openId = "";
        this.token = "";
        this.appId = "";
        this.g_openid = "";
        this.cookie = "";
        this.isInstalled = isInstalled;
        this.loginState = loginState;
        this.loginType = loginType;
        this.userUin = userUin;
        this.openId = openId;
        this.token = token;
        this.appId = appId;
        this.g_openid = g_openid;
        this.cookie = cookie;
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        StockRevReq stockrevreq = (StockRevReq)o;
        // The && chain stops at the first differing field, checking the flag first and cookie
        // last.
        return JceUtil.equals(isInstalled, stockrevreq.isInstalled) && JceUtil.equals(loginState, stockrevreq.loginState) && JceUtil.equals(loginType, stockrevreq.loginType) && JceUtil.equals(userUin, stockrevreq.userUin) && JceUtil.equals(openId, stockrevreq.openId) && JceUtil.equals(token, stockrevreq.token) && JceUtil.equals(appId, stockrevreq.appId) && JceUtil.equals(g_openid, stockrevreq.g_openid) && JceUtil.equals(cookie, stockrevreq.cookie);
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
        // Each field's tag number, not its place in this method, pairs it with readFrom. The
        // boolean goes under tag 0, and tags 1 to 8 carry the strings in declaration order.
        jceoutputstream.write(isInstalled, 0);
        jceoutputstream.write(loginState, 1);
        jceoutputstream.write(loginType, 2);
        jceoutputstream.write(userUin, 3);
        jceoutputstream.write(openId, 4);
        jceoutputstream.write(token, 5);
        jceoutputstream.write(appId, 6);
        jceoutputstream.write(g_openid, 7);
        jceoutputstream.write(cookie, 8);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The flag is read with the boolean overload, and the current value is passed in only
        // because the method signature requires it; the tag is required anyway.
        isInstalled = jceinputstream.read(isInstalled, 0, true);
        // readString is used with required set to true for every string, so the empty-string
        // defaults are never kept after a successful read.
        loginState = jceinputstream.readString(1, true);
        loginType = jceinputstream.readString(2, true);
        userUin = jceinputstream.readString(3, true);
        openId = jceinputstream.readString(4, true);
        token = jceinputstream.readString(5, true);
        appId = jceinputstream.readString(6, true);
        g_openid = jceinputstream.readString(7, true);
        cookie = jceinputstream.readString(8, true);
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        // Every field is printed with its name, the credential-like strings included.
        jcedisplayer.display(isInstalled, "isInstalled");
        jcedisplayer.display(loginState, "loginState");
        jcedisplayer.display(loginType, "loginType");
        jcedisplayer.display(userUin, "userUin");
        jcedisplayer.display(openId, "openId");
        jcedisplayer.display(token, "token");
        jcedisplayer.display(appId, "appId");
        jcedisplayer.display(g_openid, "g_openid");
        jcedisplayer.display(cookie, "cookie");
    }

    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(isInstalled, true);
        jcedisplayer.displaySimple(loginState, true);
        jcedisplayer.displaySimple(loginType, true);
        jcedisplayer.displaySimple(userUin, true);
        jcedisplayer.displaySimple(openId, true);
        jcedisplayer.displaySimple(token, true);
        jcedisplayer.displaySimple(appId, true);
        jcedisplayer.displaySimple(g_openid, true);
        // Only the final field passes false, marking the end of the list.
        jcedisplayer.displaySimple(cookie, false);
    }

    public boolean getIsInstalled()
    {
        return isInstalled;
    }

    public void setIsInstalled(boolean flag)
    {
        isInstalled = flag;
    }

    public String getLoginState()
    {
        return loginState;
    }

    public void setLoginState(String s)
    {
        loginState = s;
    }

    public String getLoginType()
    {
        return loginType;
    }

    public void setLoginType(String s)
    {
        loginType = s;
    }

    public String getUserUin()
    {
        return userUin;
    }

    public void setUserUin(String s)
    {
        userUin = s;
    }

    public String getOpenId()
    {
        return openId;
    }

    public void setOpenId(String s)
    {
        openId = s;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String s)
    {
        token = s;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String s)
    {
        appId = s;
    }

    public String getG_openid()
    {
        return g_openid;
    }

    public void setG_openid(String s)
    {
        g_openid = s;
    }

    public String getCookie()
    {
        return cookie;
    }

    public void setCookie(String s)
    {
        cookie = s;
    }

    public String className()
    {
        return "proto.StockRevReq";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.StockRevReq";
    }

    /**
     * The fields are public and the setters do no validation, so callers may assign them directly
     * with the same effect.
     */
    public boolean isInstalled;
    public String loginState;
    public String loginType;
    public String userUin;
    public String openId;
    public String token;
    public String appId;
    public String g_openid;
    public String cookie;
}
