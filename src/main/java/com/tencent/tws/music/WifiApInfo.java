/*
 * Pairs an int result code with three access-point strings, ssid, password and securityType, as a
 * Jce struct under tags 0 to 3. The result is always written and is required on read. Each string
 * is written only when non-null and is read as optional, so an absent string tag comes back as
 * null. equals compares all four fields, and both display methods print all four.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WifiApInfo extends JceStruct implements Cloneable
{
	private static final long serialVersionUID = 829408173678772999L;

	public WifiApInfo() {
    }

    public String className() {
        return "music.WifiApInfo";
    }

	public String fullClassName() {
		return "com.tencent.tws.music.WifiApInfo";
	}

    /**
     * The only required field: readFrom fails on a stream that lacks tag 0.
     */
    public int result = 0;

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String ssid = "";

    public String getSsid() {
        return this.ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String password = "";

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String securityType = "";

    public String getSecurityType() {
        return this.securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public WifiApInfo(int result, String ssid, String password, String securityType) {
        this.result = result;
        this.ssid = ssid;
        this.password = password;
        this.securityType = securityType;
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        // Any non-null argument is cast, so an object of another type throws ClassCastException.
        WifiApInfo t = (WifiApInfo) o;
        return (
                JceUtil.equals(this.result, t.result)
                &&  JceUtil.equals(this.ssid, t.ssid)
                &&  JceUtil.equals(this.password, t.password)
                &&  JceUtil.equals(this.securityType, t.securityType)
        );
    }

    public int hashCode() {
        try {
            // Prints a stack trace on every call and then returns 0 for every instance.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Written unconditionally because an int can never be null, and readFrom insists on it.
        _os.write(this.result, 0);
        // Each string is skipped when null, which leaves its tag out of the stream.
        if (null != this.ssid) {
            _os.write(this.ssid, 1);
        }
        if (null != this.password) {
            _os.write(this.password, 2);
        }
        if (null != this.securityType) {
            _os.write(this.securityType, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        // With required set, the current result only selects the int type; a missing tag stops the
        // read.
        this.result = _is.read(this.result, 0, true);
        // A missing tag gives null; for example, a stream holding only tags 0 and 3 yields null
        // ssid and password but a filled securityType.
        this.ssid = _is.readString(1, false);
        this.password = _is.readString(2, false);
        this.securityType = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.result, "result");
        _ds.display(this.ssid, "ssid");
        // The password goes into the display output like any other field.
        _ds.display(this.password, "password");
        _ds.display(this.securityType, "securityType");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.result, true);
        _ds.displaySimple(this.ssid, true);
        _ds.displaySimple(this.password, true);
        _ds.displaySimple(this.securityType, false);
    }
}
