/*
 * Carries three strings describing a watch, its brand, device and a version, as a Jce struct under
 * tags 0, 1 and 2. Both sides treat every field as optional. writeTo skips any null string, and
 * readFrom leaves null for a tag it does not find, so a null field comes back as null after a
 * round trip. equals, clone and the display methods run over the same three fields.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WatchInfo extends JceStruct implements Cloneable
{
	private static final long serialVersionUID = 4869850917166415623L;

	public WatchInfo() {
    }

    public String className() {
        return ".WatchInfo";
    }

	public String fullClassName() {
		return "com.tencent.tws.music.WatchInfo";
	}

    /**
     * Starts empty, but the setter, the constructor and readFrom can all leave it null.
     */
    public String watchBrand = "";

    public String getWatchBrand() {
        return this.watchBrand;
    }

    public void setWatchBrand(String watchBrand) {
        this.watchBrand = watchBrand;
    }

    public String watchDevice = "";

    public String getWatchDevice() {
        return this.watchDevice;
    }

    public void setWatchDevice(String watchDevice) {
        this.watchDevice = watchDevice;
    }

    public String tosVersion = "";

    public String getTosVersion() {
        return this.tosVersion;
    }

    public void setTosVersion(String tosVersion) {
        this.tosVersion = tosVersion;
    }

    public WatchInfo(String watchBrand, String watchDevice, String tosVersion) {
        this.watchBrand = watchBrand;
        this.watchDevice = watchDevice;
        this.tosVersion = tosVersion;
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        // Any non-null argument is cast, so an object of another type throws ClassCastException.
        WatchInfo t = (WatchInfo) o;
        return (
                JceUtil.equals(this.watchBrand, t.watchBrand)
                &&  JceUtil.equals(this.watchDevice, t.watchDevice)
                &&  JceUtil.equals(this.tosVersion, t.tosVersion)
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
            // The shallow copy shares the three strings; since strings are immutable, this has no
            // visible effect on either object.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // A null string is not passed to the stream; its tag is simply left out.
        if (null != this.watchBrand) {
            _os.write(this.watchBrand, 0);
        }
        if (null != this.watchDevice) {
            _os.write(this.watchDevice, 1);
        }
        if (null != this.tosVersion) {
            _os.write(this.tosVersion, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Optional read: a missing tag 0 yields null here, not the empty-string default.
        this.watchBrand = _is.readString(0, false);
        this.watchDevice = _is.readString(1, false);
        this.tosVersion = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.watchBrand, "watchBrand");
        _ds.display(this.watchDevice, "watchDevice");
        _ds.display(this.tosVersion, "tosVersion");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The first two pass true so a separator follows them; tosVersion passes false as the last
        // one.
        _ds.displaySimple(this.watchBrand, true);
        _ds.displaySimple(this.watchDevice, true);
        _ds.displaySimple(this.tosVersion, false);
    }
}
