/*
 * Holds one path-name string as a Jce struct so it can be written to a Jce byte stream and rebuilt
 * from one. writeTo puts pathName under tag 0 and readFrom takes it back from the same tag, so the
 * two methods must keep matching tag numbers. equals, clone and both display methods all work over
 * that single field.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MusicPathName extends JceStruct implements Cloneable
{
	private static final long serialVersionUID = -7892247044609391507L;

	public MusicPathName() {
    }

    public String className() {
        return ".music.MusicPathName";
    }

	public String fullClassName() {
		return "com.tencent.tws.music.MusicPathName";
	}

    public String pathName = "";

    public String getPathName() {
        return this.pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public MusicPathName(String pathName) {
        this.pathName = pathName;
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        // Any non-null argument is cast to this type, so passing another type throws
        // ClassCastException instead of returning false.
        MusicPathName t = (MusicPathName) o;
        return (
                JceUtil.equals(this.pathName, t.pathName)
        );
    }

    public int hashCode() {
        try {
            // Each call throws and catches its own exception only to print its stack trace, then
            // returns 0 for every instance.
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
        _os.write(this.pathName, 0);
    }

    public void readFrom(JceInputStream _is) {
        // The read is marked required, so a stream without tag 0 makes the read fail rather than
        // keep the old value.
        this.pathName = _is.readString(0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.pathName, "pathName");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.pathName, false);
    }
}
